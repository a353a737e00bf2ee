/*
 * Filters the channel list as the user types: on each text change it reloads the cached channels
 * for the current TV from the app preferences. It keeps those whose name contains the trimmed
 * query, ignoring case, and pushes the result into the host fragment's channel adapter. An empty
 * query or a query with no match puts the full cached list back.
 */
package app.ui;

import adapters.ChannelListAdapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;

public final class ChannelFilterWatcher implements TextWatcher {
    public final NavigationPageTwoReceiver receiver;

    public ChannelFilterWatcher(NavigationPageTwoReceiver receiver) {
        this.receiver = receiver;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().trim();
        NavigationPageTwoReceiver navigationPageTwoReceiver = this.receiver;
        AppPreferences preferences = ((AppTv) navigationPageTwoReceiver.host.getActivity().getApplication()).getPreferences();
        NavigationPageTwoFragment host = navigationPageTwoReceiver.host;
        // The list is loaded again on every keystroke, so filtering always starts from the full
        // cache and never from the previous result.
        ArrayList channels = preferences.loadCachedChannels(((AppTv) host.getActivity().getApplication()).getPreferences().getCurrentTvId());
        if (query.length() == 0 || query.equals(" ")) {
            ChannelListAdapter adapter = host.channelListAdapter;
            adapter.channels = channels;
            adapter.fillMissingIcons();
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList matches = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            try {
                // Both sides are lowercased, so the query "ne" matches a channel named "News One".
                // An item whose check throws, such as one with a null name, is logged and left
                // out.
                if (((ChannelInfo) channels.get(i)).getName().toLowerCase().contains(query.toLowerCase())) {
                    matches.add(channels.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // no match shows the full list again
        if (matches.size() == 0) {
            ChannelListAdapter adapter = host.channelListAdapter;
            adapter.channels = channels;
            adapter.fillMissingIcons();
            adapter.notifyDataSetChanged();
            return;
        }
        ChannelListAdapter adapter = host.channelListAdapter;
        // Items are replaced, then fillMissingIcons runs before notifyDataSetChanged, so the adapter
        // redraws from the prepared set.
        adapter.channels = matches;
        adapter.fillMissingIcons();
        adapter.notifyDataSetChanged();
    }
}
