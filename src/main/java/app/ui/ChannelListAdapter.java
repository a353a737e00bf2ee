package app.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Channel adapter that keeps a reference to the NavigationPageTwoReceiver that created it.
 */
public final class ChannelListAdapter extends adapters.ChannelListAdapter {
    public final NavigationPageTwoReceiver owner;

    public ChannelListAdapter(NavigationPageTwoReceiver owner, FragmentActivity activity, ArrayList channels) {
        super(activity, channels);
        this.owner = owner;
    }
}
