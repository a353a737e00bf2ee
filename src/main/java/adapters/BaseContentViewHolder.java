/*
 * Common holder type for ContentAdapter's folder and media item rows.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseContentViewHolder extends RecyclerView.ViewHolder {
    public BaseContentViewHolder(View view) {
        super(view);
    }
}
