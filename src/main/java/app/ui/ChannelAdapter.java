/*
 * A DraggableChannelAdapter whose click, remove, edit-tap, reorder and edit-finished callbacks all
 * do nothing, so it only displays the channels it is given. AllChannelsFragment sets its selection
 * fields directly.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.ChannelInfo;
import adapters.DraggableChannelAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends DraggableChannelAdapter
{
    @Override
    public final void onChannelClick(ChannelInfo channel)
    {
    }

    @Override
    public final void onChannelRemove(ChannelInfo channel)
    {
    }

    @Override
    public final void onChannelEditTap(ChannelInfo channel)
    {
    }

    @Override
    public final void onChannelsReordered(List channelsReordered)
    {
    }

    @Override
    public final void onEditFinished()
    {
    }

    /**
     * Passes the activity and the list to the base adapter unchanged.
     */
    public ChannelAdapter(FragmentActivity activity, ArrayList<ChannelInfo> channelsList)
    {
        super(activity, channelsList);
    }
}
