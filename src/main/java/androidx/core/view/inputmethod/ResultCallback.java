/*
 * Connects two callback interfaces to fragment actions. A boolean activity result can schedule a
 * connect step on a ConnectFragment. A finished task closes a ProfileFragment's loading dialog and
 * then either navigates back or opens a dialog whose positive button continues the deletion flow.
 */
package androidx.core.view.inputmethod;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.R;

import app.ui.ConnectFragment;
import app.ui.ConnectTimeoutRunnable;
import app.ui.DeleteAccountListener;
import app.ui.ProfileFragment;

/**
 * One class stands in for many callback interfaces. The tag picks the branch in methods that
 * switch on it, and target is the object each branch acts on. Methods with no switch ignore the tag, so the
 * tag only matters for interfaces whose method branches on it.
 */
public final class ResultCallback implements OnCompleteListener, ActivityResultCallback {
    /**
     * Branch tag, never range-checked. A tag that no case names falls into that method's default
     * branch, which then casts target to the default branch's type.
     */
    public final int tag;
    /**
     * Each branch casts this to its own type. A target that does not match the tag fails with
     * ClassCastException when the callback fires, not at construction.
     */
    public final Object target;

    /**
     * Both values are stored as given, with no null or type check.
     */
    public ResultCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        // Unboxing throws NullPointerException if the result is null.
        Boolean granted = (Boolean) result;
        ConnectFragment connectFragment = (ConnectFragment) this.target;
        // Throws NullPointerException here when the fragment is null, before the result is
        // examined.
        connectFragment.getClass();
        // Only a true result schedules the runnable, and false does nothing. Posting defers the
        // runnable to the fragment's handler instead of running it inside this callback.
        if (granted.booleanValue()) {
            connectFragment.handler.post(new ConnectTimeoutRunnable(connectFragment, 1));
        }
    }

    @Override
    public void onComplete(Task task) {
        // Every tag treats b as a ProfileFragment.
        switch (this.tag) {
            default:
                ProfileFragment profileFragment = (ProfileFragment) this.target;
                // The helper is hidden before the outcome is checked, so it goes away on both
                // success and failure.
                profileFragment.helper.dismissLoadingDialog();
                // On success no dialog is shown; the fragment only navigates back.
                if (task.isSuccessful()) {
                    profileFragment.goBack();
                    return;
                } else {
                    // On failure the dialog's positive button hands off to DeleteAccountListener.
                    // The negative button has a null listener, so clicking it only dismisses the
                    // dialog.
                    new MaterialAlertDialogBuilder(profileFragment.getActivity()).setTitle(R.string.profile_delete_title).setMessage(R.string.profile_delete_security).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.profile_delete_security_ok, new DeleteAccountListener(profileFragment, 1)).show();
                    return;
                }
        }
    }
}
