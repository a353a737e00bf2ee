package adapters;

import android.view.View;
import android.widget.FrameLayout;

import com.elvitec.remotelgtvs.R;

/**
 * Draggable row of ChannelAdapter2. card is the ITEM_CARD frame of its layout.
 */
public final class CardViewHolder extends DraggableViewHolder2 {
    public static final int VIEW_TYPE = 0;
    public final ChannelAdapter2 adapter;
    public final FrameLayout card;

    public CardViewHolder(ChannelAdapter2 channelAdapter2, View view) {
        super(view);
        this.adapter = channelAdapter2;
        this.card = (FrameLayout) view.findViewById(R.id.ITEM_CARD);
    }
}
