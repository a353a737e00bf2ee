/*
 * Caches the card, image, badge, title and text logo of one shortcut row, and keeps its
 * ShortcutAdapter so binding can read dragEnabled, locked and shakeAnimation through the holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.elvitec.remotelgtvs.R;

public final class ShortcutViewHolder extends DraggableViewHolder {
  public final ShortcutAdapter adapter;
  public final MaterialCardView card;
  public final ImageView image;
  public final ImageView badge;
  public final TextView title;
  public final TextView titleLogo;

  public ShortcutViewHolder(ShortcutAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    card = view.findViewById(R.id.ITEM_CARD);
    LinearLayout layout = view.findViewById(R.id.ITEM_LAYOUT);
    title = view.findViewById(R.id.ITEM_TITLE);
    titleLogo = view.findViewById(R.id.ITEM_TITLE_LOGO);
    image = view.findViewById(R.id.ITEM_IMAGE);
    // The badge shows the numbered icon for the first two positions.
    badge = view.findViewById(R.id.ITEM_NOM);
  }
}
