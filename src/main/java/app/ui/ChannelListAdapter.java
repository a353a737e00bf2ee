package app.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Channel adapter that keeps a reference to the NavigationPageTwoReceiver that created it.
 */
public final class ChannelListAdapter extends adapters.ChannelListAdapter {
    public final NavigationPageTwoReceiver owner;

    public ChannelListAdapter(NavigationPageTwoReceiver navigationPageTwoReceiver, FragmentActivity fragmentActivity, ArrayList arrayList) {
        super(fragmentActivity, arrayList);
        this.owner = navigationPageTwoReceiver;
    }
}
