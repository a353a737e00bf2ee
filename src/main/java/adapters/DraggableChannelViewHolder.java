/*
 * Abstract base for channel and add-card holders, so the adapter can treat both as draggable.
 */
package adapters;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Base for holders that the drag-and-drop list library can move.
 */
public abstract class DraggableChannelViewHolder extends AbstractDraggableItemViewHolder {
    public DraggableChannelViewHolder(View view) {
        super(view);
    }
}
