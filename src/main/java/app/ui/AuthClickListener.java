/*
 * Dispatches clicks on the auth screen to one of four actions chosen by kind: Google sign-in,
 * resuming or starting the OAuth provider sign-in, an email dialog, or leaving the screen. Each
 * action reads state held by AuthFragment (googleClient, signInLauncher, appleProvider, auth,
 * isDialog), so the fragment must set these up before any click arrives. Results return through
 * SignInCallbacks, PendingAuthListener and the confirm-button listener.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.OAuthProvider;
import com.elvitec.remotelgtvs.R;

public final class AuthClickListener implements View.OnClickListener {
	/**
	 * Picks the action in onClick: 0 Google, 1 OAuth provider, 2 email dialog, and any other value
	 * goes back.
	 */
	public final int kind;
	public final AuthFragment fragment;

	public AuthClickListener(AuthFragment fragment, int kind) {
		super();
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		AuthFragment fragment = this.fragment;

		switch (kind) {
			case 0:
				Intent signInIntent = fragment.googleClient.getSignInIntent();
				fragment.signInLauncher.launch(signInIntent);
				break;
			case 1:
				OAuthProvider.Builder provider = fragment.appleProvider;

				// Stops when the fragment is detached or its activity is closing, because the
				// later steps need a live activity.
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				// A sign-in already in flight is picked up instead of starting another;
				// PendingAuthListener either goes back or restarts the flow with the same
				// provider.
				Task<AuthResult> pending = fragment.auth.getPendingAuthResult();

				if (pending != null) {
					pending
							.addOnSuccessListener(new PendingAuthListener(fragment, provider))
							.addOnFailureListener(new PendingAuthListener(fragment, provider));
				}
				else {
					// There's no pending result so you need to start the sign-in flow.
					Log.d("FragmentSettingsAuth", "pending: null");
					fragment.startAppleSignIn(provider);
				}
				break;
			case 2:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				LayoutInflater dialogInflater = fragment.getActivity().getLayoutInflater();
				View dialogContainer = dialogInflater.inflate(R.layout.dialog_email_edit, null);
				TextInputEditText textEdit = dialogContainer.findViewById(R.id.DIAlOG_TEXT);

				AlertDialog dialog = new MaterialAlertDialogBuilder(fragment.getActivity())
						.setTitle(R.string.settings_auth_email)
						.setMessage(R.string.auth_email_text)
						.setView(dialogContainer)
						.setPositiveButton(R.string.auth_email_sign, new EmptyDialogClickListener())
						.setNegativeButton(android.R.string.cancel, new EmptyDialogClickListener())
						.create();

				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				dialog.show();

				// The positive button gets its real listener only after show(), because the button
				// exists only once the dialog is shown. This keeps a click from closing the dialog
				// on its own, and the new listener receives the dialog and the text field.
				Button confirmButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				confirmButton.setOnClickListener(new com.firebase.ui.auth.ui.idp.ViewsClickListener(fragment, 3, textEdit, dialog));
				break;
			default:
				if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
					return;
				}

				// Inside a dialog host the fragment pops its parent manager's back stack at once;
				// otherwise the activity's back handling closes the screen.
				if (fragment.isDialog) {
					fragment.getParentFragmentManager().popBackStackImmediate();
				}
				else {
					fragment.getActivity().onBackPressed();
				}
				break;
		}
	}
}
