/*
 * Resolves a sign-in that was already in progress when the OAuth button was pressed. A result with
 * a user ends the flow with goBack. A failure, or a result without a user, starts a fresh sign-in
 * through startAppleSignIn with the same provider builder.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.OAuthProvider;

/**
 * AuthClickListener creates two instances, one registered for success and one for failure.
 */
public final class PendingAuthListener implements OnSuccessListener, OnFailureListener {
	public final AuthFragment fragment;
	public final OAuthProvider.Builder provider;

	public PendingAuthListener(AuthFragment fragment, OAuthProvider.Builder provider) {
		super();
		this.fragment = fragment;
		this.provider = provider;
	}

	@Override
	public void onFailure(Exception exception) {
		AuthFragment fragment = this.fragment;

		Log.w("FragmentSettingsAuth", "checkPending:onFailure", exception);
		fragment.startAppleSignIn(provider);
	}

	@Override
	public void onSuccess(Object result) {
		AuthResult authResult = (AuthResult) result;
		AuthFragment fragment = this.fragment;

		Log.d("FragmentSettingsAuth", "checkPending:onSuccess:" + authResult);
		if (authResult.getUser() != null) {
			authResult.getAdditionalUserInfo().isNewUser();

			fragment.goBack();
		}
		else {
			fragment.startAppleSignIn(provider);
		}
	}
}
