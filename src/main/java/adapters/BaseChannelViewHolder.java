/*
 * Shared base type for channel list row holders; it hands the row view straight to RecyclerView's
 * holder.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseChannelViewHolder extends RecyclerView.ViewHolder {

    public BaseChannelViewHolder(View itemView) {
        super(itemView);
    }
}
