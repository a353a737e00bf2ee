/*
 * Reacts to broadcasts for RemoteNavigationFragment. It either redraws the mute controls from the
 * saved mute state or opens a dialog that lists the cached input sources. The command string is
 * first mapped to a branch index and then acted on, all inside one try block that swallows
 * failures. Work runs only while the fragment's activity is present and not finishing.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

/**
 * Handles "action_tv" broadcasts registered by RemoteNavigationFragment. The "command" extra
 * selects the work: "mute_upd" refreshes the mute controls and "sources" opens the sources dialog.
 */
public final class RemoteNavigationReceiver extends BroadcastReceiver {
    /**
     * The receiver reads the fragment's colours and mute views directly, so they must be set
     * before mute_upd arrives, or the update is dropped by the catch.
     */
    public final RemoteNavigationFragment fragment;

    public RemoteNavigationReceiver(RemoteNavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Copied once to a local; every branch reads the fragment through this copy.
        RemoteNavigationFragment fragment = this.fragment;
        // Any exception ends the update silently. A missing "command" extra throws at hashCode()
        // and lands here.
        try {
            // Every branch reaches views or the application through the activity, so nothing runs
            // once it is gone or finishing.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                String command = intent.getStringExtra("command");
                // Map the command extra to a branch: 0 = mute update, 1 = sources dialog
                int hashCode = command.hashCode();
                int i = -1;
                // The hash only narrows the choice; equals() still has to match. An unknown
                // command leaves i at -1.
                if (hashCode != -2021876808) {
                    if (hashCode == 868717059 && command.equals("mute_upd")) {
                        i = 0;
                    }
                } else if (command.equals("sources")) {
                    i = 1;
                }
                // With i at -1 neither branch runs, and the method returns without change.
                if (i != 0) {
                    if (i == 1) {
                        // A new sources dialog is built for each broadcast. Its view is inflated
                        // with no parent because the dialog holds it.
                        View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_sources, null);
                        RecyclerView recyclerView = dialogView.findViewById(R.id.DIALOG_RECYCLER);
                        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                        AlertDialog dialog = new MaterialAlertDialogBuilder(fragment.getActivity()).setView(dialogView).setCancelable(true).create();
                        // Uses the same lock-while-screen-on flag as the channels dialog, so the
                        // device can still lock while this dialog is shown.
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                        dialog.show();
                        dialog.setOnDismissListener(new DismissListener(this, 2));
                        // The adapter receives the dialog itself and starts from
                        // loadCachedSources, read once when the dialog opens.
                        recyclerView.setAdapter(new InputInfoCallback(this, ((AppTv) fragment.getActivity().getApplication()).getPreferences().loadCachedSources(), dialog, 0));
                    }
                    // Both the sources branch and the unknown-command case return here, so only an
                    // index of 0 reaches the mute code below.
                    return;
                }
                intent.getBooleanExtra("p_mute", false);
                int tintColor = fragment.iconColor;
                // Mute state is read from preferences, not from the intent. Muted gives the accent
                // tint, the mute-off icon and shape type 1. This mirrors onViewCreated, so keep
                // the two in step.
                if (((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted()) {
                    tintColor = fragment.accentColor;
                }
                fragment.muteAccent.setImageTintList(ColorStateList.valueOf(tintColor));
                fragment.muteIcon.setImageResource(((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted() ? R.drawable.ic_remote_volume_mute_off : R.drawable.ic_remote_volume);
                // When not muted, the controls get iconColor, the ic_remote_volume icon and shape
                // type 0.
                int shapeType = 0;
                if (((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted()) {
                    shapeType = 1;
                }
                fragment.muteButton.setShapeType(shapeType);
            }
        } catch (Exception e) {
        }
    }
}
