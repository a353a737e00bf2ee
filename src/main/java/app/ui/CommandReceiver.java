/*
 * Turns "command" broadcasts into updates on a MainTabletFragment. onReceive first maps each known
 * command string to a code, then a second switch acts on that code. Connection commands refresh
 * the device label, mute updates redraw the volume controls from stored preferences, "sources"
 * opens a dialog of cached inputs, and the remaining commands relayout or refresh the app lists.
 * Any exception thrown while handling a command, including a missing command extra, is caught and
 * dropped.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class CommandReceiver extends BroadcastReceiver {
    public final MainTabletFragment fragment;

    public CommandReceiver(MainTabletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // If the extra is absent, s is null and the string switch throws; the outer catch
            // swallows that.
            String s = intent.getStringExtra("command");
            // Unknown command strings keep -1, which matches no case, so they do nothing.
            int code = -1;
            switch (s) {
                case "tv_ready":
                    code = 0;
                    break;
                case "connect":
                    code = 1;
                    break;
                case "volume_upd":
                    code = 2;
                    break;
                case "mute_upd":
                    code = 3;
                    break;
                case "sources":
                    code = 4;
                    break;
                case "orientation_change":
                    code = 5;
                    break;
                case "apps":
                    code = 6;
                    break;
            }
            switch (code) {
                case 0:
                // "tv_ready" and "connect" share this branch; the label is updated even when the
                // activity is finishing, but the mute enable is sent only to a live activity.
                case 1: {
                    Log.i("FragmentMainTablet", "TV_CONNECT");
                    fragment.updateDeviceLabel();
                    if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
                        Log.i("FragmentMainTablet", "refresh");
                        AppHelper.sendMuseEnable(fragment.getActivity());
                    }
                    break;
                }
                case 2: {
                    intent.getFloatExtra("p_vol", 0.0F);
                    break;
                }
                case 3: {
                    intent.getBooleanExtra("p_mute", false);
                    // The muted state comes from the stored preferences, not from the broadcast:
                    // muted gives the accent tint, the mute-off icon and shape type 1, unmuted
                    // gives the remote icon color, the plain volume icon and shape type 0.
                    fragment.volumeAccentView.setImageTintList(ColorStateList.valueOf(((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted() ? fragment.accentColor : fragment.remoteIconColor));
                    fragment.volumeIconView.setImageResource(((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted() ? R.drawable.ic_remote_volume_mute_off : R.drawable.ic_remote_volume);
                    fragment.volumeMuteButton.setShapeType(((AppTv) fragment.getActivity().getApplication()).getPreferences().isMuted() ? 1 : 0);
                    break;
                }
                case 4: {
                    View rootView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_sources, null);
                    RecyclerView dialogRecycler = rootView.findViewById(R.id.DIALOG_RECYCLER);
                    dialogRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
                    AlertDialog d = new MaterialAlertDialogBuilder(fragment.getActivity()).setView(rootView).setCancelable(true).create();
                    // The flag lets the screen lock while the sources dialog keeps it on.
                    d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                    d.show();
                    d.setOnDismissListener(new DismissListener(this, 6));
                    // The adapter is set after show() and is given the cached source list plus the
                    // dialog d, so it can act on the dialog that displays it.
                    dialogRecycler.setAdapter(new InputInfoCallback(this, ((AppTv) fragment.getActivity().getApplication()).getPreferences().loadCachedSources(), d, 1));
                    break;
                }
                case 5: {
                    fragment.updateOrientationLayout();
                    break;
                }
                case 6: {
                    Log.i("FragmentMainTablet", "UPD_APPS");
                    // "apps" refreshes the fragment's app lists, for example after favorites
                    // change elsewhere.
                    fragment.refreshAppLists();
                    break;
                }
            }
        } catch (Exception ex) {
            //ignore
        }
    }
}
