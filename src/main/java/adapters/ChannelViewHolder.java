/*
 * Caches the card, image, remove and check views of one channel cell, found by id at inflation,
 * and keeps the owning DraggableChannelAdapter so ChannelClickListener can reach its selection
 * list and callbacks through the holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.elvitec.remotelgtvs.R;

public final class ChannelViewHolder extends DraggableChannelViewHolder {
    public static final int viewType = 0;
    public final DraggableChannelAdapter adapter;
    public final CardView card;
    public final CardView checkButton;
    public final ImageView checkImage;
    public final ImageView image;
    public final CardView removeButton;

    public ChannelViewHolder(DraggableChannelAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.card = view.findViewById(R.id.ITEM_CARD);
        this.image = view.findViewById(R.id.ITEM_IMAGE);
        this.removeButton = view.findViewById(R.id.ITEM_REMOVE);
        this.checkButton = view.findViewById(R.id.ITEM_CHECK);
        this.checkImage = view.findViewById(R.id.ITEM_CHECK_IMAGE);
    }
}
