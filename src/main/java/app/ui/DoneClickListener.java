/*
 * Handles the Done button of the add-apps and add-channels pickers by appending the adapter's
 * selected items to the saved list for listId and then leaving the screen. Kind 0 treats the
 * fragment as AppsListFragment and saves apps; every other kind treats it as AllChannelsFragment
 * and saves channels. Both paths read the list from preferences, stamp order ids, save it back and
 * then navigate, so the fragment type must match the kind or the cast throws.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

import java.util.ArrayList;
import java.util.List;

public final class DoneClickListener implements View.OnClickListener{

    public final int kind;
    public final Fragment fragment;
    public final long listId;
    /**
     * True pops the parent fragment manager's back stack; false calls the activity's
     * onBackPressed.
     */
    public final boolean popBackStack;

    public DoneClickListener(Fragment fragment, long listId, boolean popBackStack, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.listId = listId;
        this.popBackStack = popBackStack;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                saveSelectedApps(this.fragment, this.listId, this.popBackStack, v);
                return;
            default:
                saveSelectedChannels(this.fragment, this.listId, this.popBackStack, v);
                return;
        }
    }

    private void saveSelectedChannels(Fragment fragment, long listId, boolean popBackStack, View view) {
        AllChannelsFragment allChannelsFragment = (AllChannelsFragment) fragment;
        // Nothing is saved when the fragment is detached or its activity is finishing, since the
        // preferences are reached through the activity's application.
        if (allChannelsFragment.getActivity() == null || allChannelsFragment.getActivity().isFinishing()) {
            return;
        }
        List<ChannelInfo> channels = ((AppTv) allChannelsFragment.getActivity().getApplication()).getPreferences().getChannels(listId);
        ArrayList<ChannelInfo> selected = allChannelsFragment.adapter.selected;
        long time = System.currentTimeMillis();
        // Each selected item gets orderId time + i, distinct and rising in selection order; with
        // time 1000 and three picks the items get 1000, 1001 and 1002. The selected objects
        // themselves are modified.
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).setOrderId(i + time);
            channels.add(selected.get(i));
        }
        ((AppTv) allChannelsFragment.getActivity().getApplication()).getPreferences().saveChannels(listId, channels);
        if (popBackStack) {
            // popBackStackImmediate runs the pop right away, so the fragment is removed before
            // onClick returns.
            allChannelsFragment.getParentFragmentManager().popBackStackImmediate();
        } else {
            allChannelsFragment.getActivity().onBackPressed();
        }
    }

    private void saveSelectedApps(Fragment fragment, long listId, boolean popBackStack, View view){
        AppsListFragment appsListFragment = (AppsListFragment) fragment;
        if (appsListFragment.getActivity() == null || appsListFragment.getActivity().isFinishing()) {
            return;
        }
        List<AppInfo> apps = ((AppTv) appsListFragment.getActivity().getApplication()).getPreferences().getApps(listId);
        ArrayList<AppInfo> selected = appsListFragment.adapter.selected;
        long time = System.currentTimeMillis();
        // Items are appended with no duplicate check; AppsListFragment.loadApps already leaves out
        // apps that are saved.
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).setOrderId(i + time);
            apps.add(selected.get(i));
        }
        ((AppTv) appsListFragment.getActivity().getApplication()).getPreferences().saveApps(listId, apps);
        if (popBackStack) {
            appsListFragment.getParentFragmentManager().popBackStackImmediate();
        } else {
            appsListFragment.getActivity().onBackPressed();
        }
    }
}
