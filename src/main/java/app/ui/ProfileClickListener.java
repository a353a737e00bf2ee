/*
 * Routes clicks on the profile screen by action code. Code 0 opens the name dialog, 1 signs out of
 * Firebase and goes back, and 2 asks for confirmation before deleting the account. Any other code
 * only goes back. Codes 0 and 2 and the default check that the activity is present and not
 * finishing, but code 1 signs out without that check.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.R;

public final class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Fragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    Bundle args = new Bundle();
                    ProfileNameDialog dialog = new ProfileNameDialog();
                    dialog.setArguments(args);
                    // The dialog gets an empty arguments bundle and is shown under the tag
                    // FragmentProfileName in the activity's fragment manager.
                    dialog.show(fragment.getActivity().getSupportFragmentManager(), "FragmentProfileName");
                    return;
                }
                return;
            case 1:
                ProfileFragment fragment2 = this.fragment;
                // Sign-out happens before goBack, so there is no current Firebase user by the time
                // the screen is left.
                FirebaseAuth.getInstance().signOut();
                fragment2.goBack();
                return;
            case 2:
                ProfileFragment fragment3 = this.fragment;
                if (fragment3.getActivity() != null && !fragment3.getActivity().isFinishing()) {
                    // Cancel has no listener and only dismisses the dialog. The positive button
                    // hands over to DeleteAccountListener with action 0, which starts the
                    // deletion.
                    new MaterialAlertDialogBuilder(fragment3.getActivity()).setTitle(R.string.profile_delete_title).setMessage(R.string.profile_delete_message).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.profile_delete_ok, new DeleteAccountListener(fragment3, 0)).show();
                    return;
                }
                return;
            default:
                ProfileFragment fragment4 = this.fragment;
                if (fragment4.getActivity() != null && !fragment4.getActivity().isFinishing()) {
                    fragment4.goBack();
                    return;
                }
                return;
        }
    }
}
