/*
 * Holds one image row for a ChannelAdapter: the item image and a check image inside a check card.
 * The card is made visible whenever a holder is created, so every row built here shows the check
 * area.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.elvitec.remotelgtvs.R;

public final class ImageViewHolder extends ItemViewHolder {
  public static final int VIEW_TYPE_ITEM = 0;
  public final ChannelAdapter adapter;
  public final ImageView checkImage;
  public final ImageView image;

  public ImageViewHolder(ChannelAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    image = view.findViewById(R.id.ITEM_IMAGE);
    View checkCard = (CardView) view.findViewById(R.id.ITEM_CHECK);
    checkImage = view.findViewById(R.id.ITEM_CHECK_IMAGE);
    // This runs once per holder, not per bind, so the card stays visible across reuse unless other
    // code hides it.
    checkCard.setVisibility(View.VISIBLE);
  }
}
