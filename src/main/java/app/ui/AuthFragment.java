/*
 * Sign-in screen that offers Google, Apple and e-mail-link sign-in through Firebase Auth.
 * onViewCreated reads the isDialog argument, creates the loading helper and auth instance, and
 * hands the four buttons to AuthClickListener with modes 0 to 3. It also builds the e-mail link
 * settings, the Google client and the Apple provider builder that those listeners use. The public
 * fields stay null until onViewCreated has run, so no listener or startAppleSignIn call may happen
 * before the view exists. Results come back through SignInCallbacks: mode 0 for the launcher, and
 * modes 2 and 3 for Apple success and failure.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.events.LoadingDialogHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;
import com.elvitec.remotelgtvs.R;

import java.util.Locale;

public class AuthFragment extends Fragment {

  public boolean isDialog;
  public GoogleSignInClient googleClient;
  public OAuthProvider.Builder appleProvider;
  public LoadingDialogHelper loader;
  public FirebaseAuth auth;
  public ActionCodeSettings actionCodeSettings;
  /**
   * The launcher is registered in a field initializer, so registration happens while the fragment
   * is being constructed, as registerForActivityResult requires. Any result it receives is passed
   * to SignInCallbacks mode 0.
   */
  public final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(), new SignInCallbacks(this, 0));

  /**
   * Stores isDialog in the arguments Bundle, which onViewCreated reads back later.
   */
  public static AuthFragment newInstance(boolean isDialog) {
    Bundle args = new Bundle();
    args.putBoolean("isDialog", isDialog);
    AuthFragment fragment = new AuthFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Inside a dialog host, the parent manager's back stack is popped synchronously. Otherwise the
   * activity's own back handling runs. Nothing happens once the activity is gone or finishing.
   */
  public final void goBack() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      if (isDialog) {
        getParentFragmentManager().popBackStackImmediate();
      } else {
        getActivity().onBackPressed();
      }
    }
  }

  /**
   * The loading dialog is shown before the asynchronous provider flow starts. Success and failure
   * are then handled by SignInCallbacks with modes 2 and 3.
   */
  public final void startAppleSignIn(OAuthProvider.Builder provider) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      loader.showLoadingDialog();
      auth.startActivityForSignInWithProvider(getActivity(), provider.build())
          .addOnSuccessListener(new SignInCallbacks(this, 2))
          .addOnFailureListener(new SignInCallbacks(this, 3));
    }
  }

  @Override
  public final View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_auth, container, false);
  }

  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getArguments is dereferenced directly, so the fragment must be created through newInstance.
    // A fragment with no arguments would throw here.
    this.isDialog = this.getArguments().getBoolean("isDialog", false);
    this.loader = new LoadingDialogHelper(getActivity());
    this.auth = FirebaseAuth.getInstance();
    final TextView SETTINGS_BACK = view.findViewById(R.id.SETTINGS_BACK);
    final MaterialButton SIGN_IN_GOOGLE = view.findViewById(R.id.SIGN_IN_GOOGLE);
    final MaterialButton SIGN_IN_APPLE = view.findViewById(R.id.SIGN_IN_APPLE);
    final MaterialButton SIGN_IN_EMAIL = view.findViewById(R.id.SIGN_IN_EMAIL);
    // Modes 0, 1 and 2 are the Google, Apple and e-mail sign-in buttons, and mode 3 is the back
    // control.
    SIGN_IN_GOOGLE.setOnClickListener(new AuthClickListener(this, 0));
    SIGN_IN_APPLE.setOnClickListener(new AuthClickListener(this, 1));
    SIGN_IN_EMAIL.setOnClickListener(new AuthClickListener(this, 2));
    SETTINGS_BACK.setOnClickListener(new AuthClickListener(this, 3));
    // Settings for the e-mail sign-in link, handled inside the app
    this.actionCodeSettings =
        ActionCodeSettings.newBuilder()
            .setUrl("https://links.example/email_login")
            .setHandleCodeInApp(true)
            .setIOSBundleId("Example.TvRemote")
            .setAndroidPackageName(getActivity().getPackageName(), true, "1")
            .build();
    // requestIdToken with the web client id makes the Google sign-in result carry an ID token, and
    // requestEmail adds the account's address.
    final GoogleSignInOptions gso =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build();
    this.googleClient = GoogleSignIn.getClient(getActivity(), gso);
    this.appleProvider = OAuthProvider.newBuilder("apple.com");
    // The email and name scopes are requested from Apple. The locale parameter is the device's
    // language code, such as "en".
    final ChannelList scopes = new ChannelList();
    scopes.add("email");
    scopes.add("name");
    this.appleProvider.addCustomParameter("locale", Locale.getDefault().getLanguage());
    this.appleProvider.setScopes(scopes);
  }
}
