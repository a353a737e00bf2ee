package app.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Channel adapter that keeps a reference to the CommandReceiver3 that created it.
 */
public final class ChannelListAdapter extends adapters.ChannelListAdapter {
    public final CommandReceiver3 owner;

    public ChannelListAdapter(CommandReceiver3 commandReceiver3, FragmentActivity fragmentActivity, ArrayList arrayList) {
        super(fragmentActivity, arrayList);
        this.owner = commandReceiver3;
    }
}
