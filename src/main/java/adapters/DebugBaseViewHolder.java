/*
 * Common base type for debug list holders, adding nothing beyond RecyclerView.ViewHolder.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DebugBaseViewHolder extends RecyclerView.ViewHolder
{
    public DebugBaseViewHolder(View itemView)
    {
        super(itemView);
    }
}
