/*
 * Shows one indeterminate, non-cancelable loading dialog over the given activity and dismisses it
 * later. The `loadingDialog` field is the only state: `showLoadingDialog` fills it and
 * `dismissLoadingDialog` clears it.
 */
package app.events;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.R;

public final class LoadingDialogHelper {
    
    public final Activity activity;
    /**
     * Null whenever no dialog is up, which is the signal both methods check.
     */
    public AlertDialog loadingDialog;
    
    public LoadingDialogHelper(final FragmentActivity activity) {
        this.activity = activity;
    }
    
    public final void showLoadingDialog() {
        // A second call while a dialog exists does nothing, so repeated calls never stack dialogs.
        if (loadingDialog != null) return;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_loading, null);
        ProgressBar progressBar = layout.findViewById(R.id.DIALOG_PROGRESS);
        progressBar.setIndeterminate(true);
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        dialogBuilder.setMessage(activity.getString(R.string.loading));
        // Back presses and outside taps cannot close it, so `dismissLoadingDialog` is the only way
        // it goes away.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(layout);
        loadingDialog = dialogBuilder.show();
    }
    
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even if the dialog was already hidden, so the next `showLoadingDialog` builds a
        // fresh one.
        loadingDialog = null;
    }
}
