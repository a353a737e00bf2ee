/*
 * Runs one of five dialog-confirm actions for a screen or adapter: start an Intent, delete an app
 * or a favourite channel from the current TV's saved list, or pass typed text on. target and extra
 * are stored untyped and cast only at click time, so a wrong pairing fails when the button is
 * pressed, not when the listener is built.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

import java.util.List;

/**
 * Dialog button handler. The action fixes the types of target and extra: 0 MainFragment and
 * Intent, 1 AppListAdapter and AppInfo, 2 FavoritesAdapter and ChannelInfo, 3
 * NavigationPageTwoFragment and EditText, any other value TrackPadFragment and EditText. A
 * mismatch throws ClassCastException.
 */
public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public AlertDialogClickListener(Object target, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.action) {
            case 0:
                MainFragment mainFragment = (MainFragment) target;
                if (mainFragment.getActivity() != null && !mainFragment.getActivity().isFinishing()) {
                    // Starts the Intent only while the activity is alive; otherwise the click does
                    // nothing.
                    mainFragment.getActivity().startActivity((Intent) extra);
                    return;
                }
                return;
            case 1:
                AppListAdapter appListAdapter = (AppListAdapter) target;
                Fragment appsFragment = appListAdapter.f;
                // The TV id is read before the list changes, and the saved apps are keyed by this
                // id, so the deletion affects only the current TV.
                long appsDeviceId = ((AppTv) appsFragment.getActivity().getApplication()).getPreferences().getCurrentTvId();
                // apps is the adapter's own list, so the removal below changes what the adapter
                // holds even before the save.
                List<AppInfo> apps = appListAdapter.apps;
                AppInfo appInfo = (AppInfo) extra;
                // Entries match by orderId, not identity, and only the first match is removed.
                // With no match, the list is saved unchanged.
                for (int appIndex = 0; appIndex < apps.size(); appIndex++) {
                    // Example: with entries of orderId 3, 5, 5 and an appInfo of orderId 5, only
                    // the entry at index 1 is removed, which leaves 3, 5.
                    if (apps.get(appIndex).getOrderId() == appInfo.getOrderId()) {
                        apps.remove(appIndex);
                        break;
                    }
                }
                ((AppTv) appsFragment.getActivity().getApplication()).getPreferences().saveApps(appsDeviceId, apps);
                // apps was changed in place, so this assigns the same list back.
                appListAdapter.apps = apps;
                // Both refresh calls run after the save, so the view reflects the list that was
                // just stored.
                appListAdapter.refreshApps();
                appListAdapter.notifyDataSetChanged();
                return;
            case 2:
                FavoritesAdapter favoritesAdapter = (FavoritesAdapter) target;
                Fragment channelsFragment = favoritesAdapter.fragment;
                // As in the app branch, the id is read through the fragment's activity; a fragment
                // with no activity throws NullPointerException here.
                long channelsDeviceId = ((AppTv) channelsFragment.getActivity().getApplication()).getPreferences().getCurrentTvId();
                List<ChannelInfo> channels = favoritesAdapter.channels;
                ChannelInfo channelInfo = (ChannelInfo) extra;
                // Same rule as the app list: only the first orderId match is removed.
                for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {
                    if (channels.get(channelIndex).getOrderId() == channelInfo.getOrderId()) {
                        channels.remove(channelIndex);
                        break;
                    }
                }
                ((AppTv) channelsFragment.getActivity().getApplication()).getPreferences().saveChannels(channelsDeviceId, channels);
                // setChannels gets the same list that was edited in place and saved.
                favoritesAdapter.setChannels(channels);
                return;
            case 3:
                NavigationPageTwoFragment navigationPageTwoFragment = (NavigationPageTwoFragment) target;
                // Throws NullPointerException if the target is null, before the text is read.
                navigationPageTwoFragment.getClass();
                // The text is read at click time, so it is whatever the EditText holds when the
                // button is pressed.
                navigationPageTwoFragment.showToastThenRefresh(((EditText)extra).getText().toString());
                return;
            // Every action outside 0 to 3 lands here, so any such value needs a TrackPadFragment
            // target and an EditText extra.
            default:
                TrackPadFragment trackPadFragment = (TrackPadFragment) target;
                // Throws NullPointerException if the target is null, before the text is read.
                trackPadFragment.getClass();
                trackPadFragment.sendText(((EditText)extra).getText().toString());
                return;
        }
    }
}
