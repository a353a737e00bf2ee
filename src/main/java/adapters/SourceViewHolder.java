/*
 * Caches the clickable layout, title and icon of one input-source row, and keeps the SourceAdapter
 * that built it for the click listener that receives this holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public final class SourceViewHolder extends RecyclerView.ViewHolder {
  public static final int VIEW_TYPE_ITEM = 0;
  public final SourceAdapter adapter;
  public final ImageView icon;
  public final LinearLayout layout;
  public final TextView title;

  public SourceViewHolder(SourceAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    layout = view.findViewById(R.id.ITEM_LAYOUT);
    title = view.findViewById(R.id.ITEM_TITLE);
    icon = view.findViewById(R.id.ITEM_ICON);
  }
}
