/*
 * Routes a tap on a channel card to the owning DraggableChannelAdapter by the action code it was
 * built with: 0 toggles the channel in the adapter's selected list and redraws, 1 calls
 * onChannelEditTap, 2 calls onChannelRemove, and any other value calls onChannelClick.
 */
package adapters;

import android.view.View;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;

public final class ChannelClickListener implements View.OnClickListener {

    public final int action;
    public final ChannelInfo info;
    public final ChannelViewHolder holder;

    public ChannelClickListener(ChannelViewHolder channelViewHolder, ChannelInfo channelInfo, int action) {
        this.action = action;
        this.holder = channelViewHolder;
        this.info = channelInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DraggableChannelAdapter draggableChannelAdapter = this.holder.adapter;
                // Removal is never limited; only adding a fourth channel without premium is
                // refused, returning before the list changes or any redraw.
                if (draggableChannelAdapter.selected.contains(this.info)) {
                    draggableChannelAdapter.selected.remove(this.info);
                } else {
                    // Without premium at most three channels can be selected
                    if (!((AppTv) draggableChannelAdapter.activity.getApplication()).getPreferences().isCustomisePremium()) {
                        if (draggableChannelAdapter.selected.size() > 2) {
                            return;
                        }
                    }
                    draggableChannelAdapter.selected.add(this.info);
                }
                // Rebinds every cell so the check marks follow the new selection.
                draggableChannelAdapter.notifyDataSetChanged();
                return;
            case 1:
                this.holder.adapter.onChannelEditTap(this.info);
                return;
            case 2:
                this.holder.adapter.onChannelRemove(this.info);
                return;
            default:
                this.holder.adapter.onChannelClick(this.info);
                return;
        }
    }
}
