/*
 * Handles taps on the connection screens' buttons, with one listener class serving four buttons
 * chosen by the action code fixed at construction. Each branch first checks that the fragment is
 * still attached to a live activity, then casts it to ActivityConnect. Depending on the code, it
 * advances the activity's pager by one page, requests the notification permission, resets the
 * connection or finishes setup. The permission branch advances the pager itself only when the
 * permission is already held or not needed; otherwise the fragment's permissionLauncher takes
 * over.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import app.handlers.ActivityConnectTask;

public final class ConnectClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 goes to the next page, 1 asks for notification permission
     * and then goes to the next page, 2 resets, and any other value finishes.
     */
    public final int action;
    public final ConnectFragment field;

    public ConnectClickListener(ConnectFragment field, int action) {
        this.action = action;
        this.field = field;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ConnectFragment frag = field;
                // getActivity() is null once the fragment is detached, and the cast below needs a
                // real activity; a finishing activity is skipped as well.
                if (frag.getActivity() != null && !frag.getActivity().isFinishing()) {
                    ActivityConnect activity = (ActivityConnect) frag.getActivity();
                    // Smooth-scrolls one page forward, so from page 1 the pager lands on page 2.
                    activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
                }
                break;
            case 1:
                ConnectFragment frag2 = field;
                if (frag2.getActivity() != null && !frag2.getActivity().isFinishing()) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on
                    // older versions, or when it is already granted, the else branch moves on at
                    // once.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                            && ContextCompat.checkSelfPermission(frag2.getActivity(),
                            android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, a dialog explains the request
                        // first and only its positive button launches it; cancel leaves the user
                        // on this page.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(frag2.getActivity(),
                                android.Manifest.permission.POST_NOTIFICATIONS)) {
                            new MaterialAlertDialogBuilder(frag2.getActivity())
                                    .setTitle(R.string.connect_notification_permission_title)
                                    .setMessage(R.string.connect_notification_permission_message)
                                    .setPositiveButton(R.string.connect_notification_permission_ok, (dialog, which) -> frag2.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS))
                                    .setNegativeButton(R.string.connect_notification_permission_cancel, null)
                                    .show();
                        } else {
                            frag2.permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                        }
                    } else {
                        ActivityConnect activity = (ActivityConnect) frag2.getActivity();
                        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
                    }
                }
                break;
            case 2:
                ConnectFragment frag3 = field;
                if (frag3.getActivity() != null && !frag3.getActivity().isFinishing()) {
                    ((ActivityConnect) frag3.getActivity()).resetConnection();
                }
                break;
            default:
                ConnectFragment frag4 = field;
                if (frag4.getActivity() != null && !frag4.getActivity().isFinishing()) {
                    ActivityConnect activity = (ActivityConnect) frag4.getActivity();
                    // With a device waiting to connect, the work runs on a new thread through
                    // ActivityConnectTask action 3; otherwise the activity finishes and opens the
                    // main screen with null.
                    if (activity.pendingDevice != null) {
                        new Thread(new ActivityConnectTask(activity, 3)).start();
                    } else {
                        activity.finishAndOpenMain(null);
                    }
                }
                break;
        }
    }
}
