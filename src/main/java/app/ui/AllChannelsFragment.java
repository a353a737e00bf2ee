/*
 * Shows the current TV's cached channels that are not yet favorites in a three-column grid with
 * selection mode on. onCreateView builds the list through loadAvailableChannels and gives the back
 * and done buttons their listeners. It also registers a receiver for "action_tv" broadcasts, which
 * onDestroyView unregisters. Every onResume re-requests the channel list.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import app.events.CommandReceiver;

import java.util.ArrayList;
import java.util.List;

public class AllChannelsFragment extends Fragment
{
    /**
     * Created in onCreateView with an empty selection list and selectionMode on, so the grid opens
     * ready for picking channels.
     */
    public ChannelAdapter adapter;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it lives only as long as
     * the fragment's view.
     */
    public CommandReceiver syncReceiver;

    // All channels of the playlist that are not favorites yet
    public final ArrayList<ChannelInfo> loadAvailableChannels(long playlistId)
    {
        // The cached list is pruned in place and returned as is, so the caller gets this same list
        // object.
        ArrayList<ChannelInfo> channels = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedChannels(playlistId);
        List<ChannelInfo> favorites = ((AppTv) getActivity().getApplication()).getPreferences().getChannels(playlistId);

        // For each favorite, the first cached channel with the same id is removed, and the break
        // ends that inner scan. For example, cache [A, B, C] with favorites [B] gives [A, C]. If
        // the cache holds a duplicate id, later copies stay. Favorite ids must be non-null, since
        // equals is called on them.
        for (int i = 0; i < favorites.size(); i++) {
            for (int j = 0; j < channels.size(); j++) {
                if (favorites.get(i).getId().equals(channels.get(j).getId())) {
                    channels.remove(j);
                    break;
                }
            }
        }

        return channels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_main_favorites_channels_all, container, false);
        // getArguments() must be non-null here. The flag is handed to both button listeners.
        final boolean isDialog = getArguments().getBoolean("isDialog", false);
        final TextView back = view.findViewById(R.id.APP_BACK);
        final TextView done = view.findViewById(R.id.APP_DONE);
        final RecyclerView recycler = view.findViewById(R.id.APPS_LIST);

        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        long playlistId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        final ArrayList<ChannelInfo> channelsList = loadAvailableChannels(playlistId);
        recycler.setAdapter(adapter = new ChannelAdapter(getActivity(), channelsList));
        // A fresh empty selection plus selectionMode, followed by notifyDataSetChanged, rebinds
        // the items that were already bound so they show the selectable state.
        adapter.selected = new ArrayList<>();
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();

        back.setOnClickListener(new BackClickListener(2, this, isDialog));
        // The playlist id is captured when the view is created, so Done acts on the TV that was
        // current at that moment.
        done.setOnClickListener(new DoneClickListener(this, playlistId, isDialog, 1));

        syncReceiver = new CommandReceiver(this, 10);
        if (getActivity() != null) {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside the app.
            ContextCompat.registerReceiver(getActivity(), syncReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        return view;
    }

    @Override
    public final void onDestroyView()
    {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, for
        // example when getActivity() was null at creation. The catch absorbs that so the view can
        // still be torn down.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(syncReceiver);
            }
        } catch (Exception ignored) {}
        super.onDestroyView();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        FragmentActivity activity = getActivity();
        Intent intent = new Intent("a_worker_samsung_tv");
        // Each time the fragment resumes it sends the "cmd_channels_get" command under the "cmd"
        // extra through ViewHelpers.sendInsideApp.
        kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_channels_get", intent);
    }
}
