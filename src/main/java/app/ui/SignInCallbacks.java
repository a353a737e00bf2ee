/*
 * Carries Google and email-link sign-in results back to AuthFragment. onActivityResult takes the
 * Google account from the launcher result and turns its id token into a Firebase credential. It
 * then registers a kind-4 instance of this class for that sign-in's completion. onComplete
 * dismisses the loader and either goes back on success or shows a toast on failure, and kind 1
 * also removes the p_login extra. onSuccess and onFailure handle a task result directly.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GoogleAuthProvider;

public final class SignInCallbacks implements ActivityResultCallback, OnCompleteListener, OnSuccessListener, OnFailureListener {
	public final int kind;
	public final AuthFragment fragment;

	public SignInCallbacks(AuthFragment fragment, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onActivityResult(Object signIn) {
		ActivityResult result = (ActivityResult) signIn;
		AuthFragment fragment = this.fragment;

		// A result code other than RESULT_OK, such as a cancelled picker, is ignored without any
		// message.
		if (result.getResultCode() == Activity.RESULT_OK) {
			Intent data = result.getData();
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

			try {
				// Google Sign In was successful, authenticate with Firebase
				GoogleSignInAccount account = task.getResult(ApiException.class);
				Log.d("FragmentSettingsAuth", "firebaseAuthWithGoogle:" + account.getId());

				String idToken = account.getIdToken();

				if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
					// Auth with firebase
					AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

					// Registering with the activity ties the listener to its lifecycle, so it is
					// removed when the activity stops.
					fragment.auth.signInWithCredential(credential)
							.addOnCompleteListener(fragment.getActivity(), new SignInCallbacks(fragment, 4));
				}

				// Shown once the credential sign-in has started; the kind-4 onComplete dismisses
				// it.
				fragment.loader.showLoadingDialog();
			}
			catch (ApiException e) {
				// Google Sign In failed
				Log.w("FragmentSettingsAuth", "Google sign in failed", e);
			}
		}
	}

	@Override
	public void onComplete(Task task) {
		AuthFragment fragment = this.fragment;

		switch (kind) {
			case 1:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				fragment.loader.dismissLoadingDialog();
				// The p_login extra is removed from the activity's intent before the outcome is
				// checked, so this happens on both success and failure.
				fragment.getActivity().getIntent().removeExtra("p_login");

				if (task.isSuccessful()) {
					Log.d("FragmentSettingsAuth", "Successfully signed in with email link!");
					AuthResult result = (AuthResult) task.getResult();

					result.getAdditionalUserInfo().isNewUser();

					fragment.goBack();
				}
				else {
					Log.e("FragmentSettingsAuth", "Error signing in with email link", task.getException());
					Toast.makeText(fragment.getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Kind 4 from onActivityResult arrives here; on success goBack runs before the loader
			// is dismissed.
			default:
				if (task.isSuccessful()) {
					// Sign in success, update UI with the signed-in user's information
					Log.d("FragmentSettingsAuth", "signInWithCredential:success");
					AuthResult result = (AuthResult) task.getResult();

					result.getAdditionalUserInfo().isNewUser();

					fragment.goBack();
					fragment.loader.dismissLoadingDialog();
				}
				else {
					// If sign in fails, display a message to the user.
					Log.w("FragmentSettingsAuth", "signInWithCredential:failure", task.getException());
					fragment.loader.dismissLoadingDialog();
					Toast.makeText(fragment.getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onFailure(Exception exception) {
		fragment.loader.dismissLoadingDialog();
		Log.w("FragmentSettingsAuth", "activitySignIn:onFailure", exception);
	}

	@Override
	public void onSuccess(Object result) {
		AuthResult authResult = (AuthResult) result;
		AuthFragment fragment = this.fragment;
		Log.d("FragmentSettingsAuth", "activitySignIn:onSuccess:" + authResult.getUser());
		authResult.getAdditionalUserInfo().isNewUser();

		fragment.goBack();
		fragment.loader.dismissLoadingDialog();

	}
}
