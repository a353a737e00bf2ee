package app.ui;

import adapters.ChannelListAdapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;

/**
 * Filters the channel list as the user types. Every change reloads the cached channels for the
 * current TV and matches against the full list.
 */
public final class ChannelFilterWatcher implements TextWatcher {
    public final NavigationPageTwoReceiver receiver;

    public ChannelFilterWatcher(NavigationPageTwoReceiver navigationPageTwoReceiver) {
        this.receiver = navigationPageTwoReceiver;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Trimming means input made only of spaces counts as empty and restores the full list.
        String trim = charSequence.toString().trim();
        NavigationPageTwoReceiver navigationPageTwoReceiver = this.receiver;
        AppPreferences preferences = ((AppTv) navigationPageTwoReceiver.host.getActivity().getApplication()).getPreferences();
        NavigationPageTwoFragment host = navigationPageTwoReceiver.host;
        ArrayList arrayList = preferences.loadCachedChannels(((AppTv) host.getActivity().getApplication()).getPreferences().getCurrentTvId());
        if (trim.length() == 0 || trim.equals(" ")) {
            ChannelListAdapter adapter = host.channelListAdapter;
            adapter.channels = arrayList;
            adapter.fillMissingIcons();
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList arrayList2 = new ArrayList<>();
        // Matching is a case-insensitive substring test in the default locale. For example, "bb"
        // matches "BBC One".
        for (int i4 = 0; i4 < arrayList.size(); i4++) {
            try {
                if (((ChannelInfo) arrayList.get(i4)).getName().toLowerCase().contains(trim.toLowerCase())) {
                    arrayList2.add(arrayList.get(i4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // no match shows the full list again
        if (arrayList2.size() == 0) {
            ChannelListAdapter adapter = host.channelListAdapter;
            adapter.channels = arrayList;
            adapter.fillMissingIcons();
            adapter.notifyDataSetChanged();
            return;
        }
        ChannelListAdapter adapter = host.channelListAdapter;
        // Items are replaced, then fillMissingIcons runs before notifyDataSetChanged, so the adapter
        // redraws from the prepared set.
        adapter.channels = arrayList2;
        adapter.fillMissingIcons();
        adapter.notifyDataSetChanged();
    }
}
