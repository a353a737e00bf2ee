/*
 * Common base type for ShortcutAdapter row holders, inheriting drag support from
 * AbstractDraggableItemViewHolder.
 */
package adapters;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public abstract class DraggableViewHolder extends AbstractDraggableItemViewHolder {
  public DraggableViewHolder(View view) {
    super(view);
  }
}
