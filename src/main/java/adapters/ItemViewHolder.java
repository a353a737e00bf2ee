/*
 * Abstract base for plain RecyclerView row holders, such as ImageViewHolder.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
  public ItemViewHolder(View view) {
    super(view);
  }
}
