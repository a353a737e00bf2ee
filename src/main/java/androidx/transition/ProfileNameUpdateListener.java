/*
 * Handles the outcome of a profile name update for a name dialog. It re-enables the save button,
 * then either broadcasts the change and closes the dialog or shows the error on the name field.
 * Only tag 4 does anything.
 */
package androidx.transition;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.ProfileNameDialog;

/**
 * Completion listener of the profile name update. Tag 4 takes the dialog, its save button and
 * the name field.
 */
public final class ProfileNameUpdateListener implements OnCompleteListener<Void> {
    public final int tag;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * first must be the MaterialButton and second the TextInputEditText; other types throw
     * ClassCastException in onComplete.
     */
    public ProfileNameUpdateListener(Object owner, int tag, Object first, Object second) {
        this.tag = tag;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        switch (this.tag) {
            case 4: {
                // The save button is re-enabled before the activity check, so this happens even
                // when the activity is gone or finishing.
                ProfileNameDialog dialog = (ProfileNameDialog) this.owner;
                // The save button was disabled when the request was sent.
                ((MaterialButton) this.first).setEnabled(true);
                if (dialog.getActivity() == null || dialog.getActivity().isFinishing()) {
                    return;
                }
                if (task.isSuccessful()) {
                    // ProfileFragment's receiver shows the new name.
                    Intent intent = new Intent("a_profile");
                    intent.setPackage(dialog.getActivity().getPackageName());
                    intent.putExtra("command", "cmd_profile_updated");
                    dialog.getActivity().sendBroadcast(intent);
                    // The dialog closes only on success. On failure it stays open with the message
                    // shown as the field's error.
                    dialog.dismiss();
                } else {
                    ((TextInputEditText) this.second).setError(task.getException().getMessage());
                }
                return;
            }
        }
    }
}
