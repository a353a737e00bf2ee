/*
 * Holder for a footer row of RoomAdapter, keeping that adapter and the layout from
 * BaseLayoutViewHolder.
 */
package adapters;

import android.view.View;

public final class FooterViewHolder extends BaseLayoutViewHolder
{
    public final static int viewType = 0;
    public final RoomAdapter adapter;

    public FooterViewHolder(RoomAdapter owner, View view)
    {
        super(view);
        this.adapter = owner;
    }
}
