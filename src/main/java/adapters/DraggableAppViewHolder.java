/*
 * Abstract holder that gives app rows the drag state handling of its library base class.
 */
package adapters;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Base for the app holders, so the drag library can track each row's drag state.
 */
public abstract class DraggableAppViewHolder extends AbstractDraggableItemViewHolder {
    public DraggableAppViewHolder(View view) {
        super(view);
    }
}
