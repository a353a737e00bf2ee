package adapters;

import android.view.View;
import android.widget.FrameLayout;

import com.elvitec.remotelgtvs.R;

/**
 * Draggable row of DraggableChannelAdapter. card is the ITEM_CARD frame of its layout.
 */
public final class CardViewHolder extends DraggableChannelViewHolder {
    public static final int VIEW_TYPE = 0;
    public final DraggableChannelAdapter adapter;
    public final FrameLayout card;

    public CardViewHolder(DraggableChannelAdapter draggableChannelAdapter, View view) {
        super(view);
        this.adapter = draggableChannelAdapter;
        this.card = view.findViewById(R.id.ITEM_CARD);
    }
}
