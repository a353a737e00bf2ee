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
public final class a_2 implements OnCompleteListener<Void> {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public a_2(Object owner, int i, Object first, Object second) {
        this.a = i;
        this.b = owner;
        this.c = first;
        this.d = second;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        switch (this.a) {
            case 4: {
                ProfileNameDialog dialog = (ProfileNameDialog) this.b;
                // The save button was disabled when the request was sent.
                ((MaterialButton) this.c).setEnabled(true);
                if (dialog.getActivity() == null || dialog.getActivity().isFinishing()) {
                    return;
                }
                if (task.isSuccessful()) {
                    // ProfileFragment's receiver shows the new name.
                    Intent intent = new Intent("a_profile");
                    intent.setPackage(dialog.getActivity().getPackageName());
                    intent.putExtra("command", "cmd_profile_updated");
                    dialog.getActivity().sendBroadcast(intent);
                    dialog.dismiss();
                } else {
                    ((TextInputEditText) this.d).setError(task.getException().getMessage());
                }
                return;
            }
        }
    }
}
