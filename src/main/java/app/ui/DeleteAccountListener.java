/*
 * Answers the account-deletion dialog on the profile screen. Action 0 shows a loading dialog and
 * asks Firebase to delete the current user, handing completion to a ResultCallback built with the
 * fragment and code 24. Any other action signs out and goes back.
 */
package app.ui;

import android.content.DialogInterface;

import com.google.firebase.auth.FirebaseAuth;

public final class DeleteAccountListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public DeleteAccountListener(ProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                ProfileFragment fragment = this.fragment;
                fragment.helper.showLoadingDialog();
                // Deletion completes asynchronously, so this returns while the loading dialog is
                // still showing.
                FirebaseAuth.getInstance().getCurrentUser().delete().addOnCompleteListener(new androidx.core.view.inputmethod.ResultCallback(fragment, 24));
                return;
            default:
                FirebaseAuth.getInstance().signOut();
                this.fragment.goBack();
                return;
        }
    }
}
