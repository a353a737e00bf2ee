/*
 * Turns broadcast commands into work on a NavigationPageTwoFragment: opening a channels dialog,
 * filling missing channel icons, refreshing shortcuts, or recolouring the sleep timer icon. The
 * command is first mapped to a number and then dispatched. Exceptions are caught for each action,
 * so a bad broadcast or a detached host ends the call quietly. The channels dialog stores its
 * adapter on the host, and the icon command needs that adapter later.
 */
package app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

/**
 * Maps the "command" extra of a broadcast to an action on NavigationPageTwoFragment.
 */
public final class NavigationPageTwoReceiver extends BroadcastReceiver {

    /**
     * Held as a strong reference, so the fragment stays reachable for as long as this receiver is.
     */
    public final NavigationPageTwoFragment host;

    public NavigationPageTwoReceiver(NavigationPageTwoFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0: channels, 1: channel icons, 2: shortcuts, 3: sleep timer
        int fragment = -1;
        try {
            // A missing "command" makes the string switch throw, and the broadcast is ignored. An
            // unknown command leaves -1, which matches no case below.
            switch (intent.getStringExtra("command")) {
                case "channels":
                    // Each command maps to exactly one number, so at most one action runs per
                    // broadcast.
                    fragment = 0;
                    break;
                case "channels_icon":
                    fragment = 1;
                    break;
                case "shortcuts":
                    fragment = 2;
                    break;
                case "timer_upd":
                    fragment = 3;
                    break;
            }
        } catch (Exception e) {
            return;
        }

        // Each "channels" broadcast builds and shows a new dialog. Any failure, such as a host
        // without an activity, is swallowed and no dialog appears.
        if (fragment == 0) {
            try {
                // fill channels dialog with tv data
                Dialog channelsDialog;
                TextView channelSearch;
                RecyclerView channelsRecycler;


                // The view is inflated with a null parent because the dialog, not a view group,
                // will hold it.
                View channelsDialogView = host.getActivity().getLayoutInflater().inflate(R.layout.dialog_channels, null);
                channelSearch = channelsDialogView.findViewById(R.id.DIALOG_SEARCH);
                channelsRecycler = channelsDialogView.findViewById(R.id.DIALOG_RECYCLER);

                final RecyclerView.LayoutManager channelsLayoutManager = new LinearLayoutManager(host.getActivity());
                channelsRecycler.setLayoutManager(channelsLayoutManager);
                channelsDialog = new MaterialAlertDialogBuilder(host.getActivity())
                        .setView(channelsDialogView)
                        .setCancelable(true)
                        .create();
                // Lets the device lock normally while the dialog is up, even with a keep-screen-on
                // window.
                channelsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                channelsDialog.show();

                // The dismiss listener is attached after show, and it still covers this dialog's
                // later dismissal.
                channelsDialog.setOnDismissListener(new DismissListener(NavigationPageTwoReceiver.this, 4));

                final long currentTvId = ((AppTv) host.getActivity().getApplication()).getPreferences().getCurrentTvId();
                // The adapter starts from loadCachedChannels for the current TV id, read once when
                // the dialog opens.
                ChannelListAdapter channelListAdapter = new ChannelListAdapter(NavigationPageTwoReceiver.this, host.getActivity(), ((AppTv) host.getActivity().getApplication()).getPreferences().loadCachedChannels(currentTvId));
                // Kept on the host so a later "channels_icon" broadcast can fill icons. Until the
                // first channels dialog it is null, and case 1 does nothing.
                host.channelListAdapter = channelListAdapter;
                // Each dialog gets its own adapter and its own search watcher, so only
                // host.channelListAdapter carries over between dialogs.
                channelsRecycler.setAdapter(channelListAdapter);

                // add channel search listener
                channelSearch.addTextChangedListener(new ChannelFilterWatcher(NavigationPageTwoReceiver.this));

            } catch (Exception e) {
            }
        } else {
            switch (fragment) {
                case 1:
                    try {
                        if (host.channelListAdapter != null) {
                            host.channelListAdapter.fillMissingIcons();
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 2:
                    try {
                        // A failure in updateShortcuts is swallowed like in the other branches,
                        // and the shortcuts stay as they were.
                        host.updateShortcuts();
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                    try {
                        // The timer icon takes the accent colour while the saved sleep flag is on,
                        // and the plain icon colour otherwise.
                        if (((AppTv) host.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_tv_sleep", false)) {
                            // A missing pref_tv_sleep reads as false, so the drawable_i filter is
                            // used.
                            host.sleep_accent.setColorFilter(host.drawable_a);
                        } else {
                            host.sleep_accent.setColorFilter(host.drawable_i);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
