/*
 * Caches the layout, title and icon views of one row built by ChannelListAdapter, finding each by
 * id once when the row is inflated, and keeps that adapter so row code can reach it through the
 * holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final ChannelListAdapter adapter;
    public final ImageView icon;
    public final LinearLayout layout;
    public final TextView title;

    public ListItemViewHolder(ChannelListAdapter channelListAdapter, View view) {
        super(view);
        this.adapter = channelListAdapter;
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.title = view.findViewById(R.id.ITEM_TITLE);
        this.icon = view.findViewById(R.id.ITEM_ICON);
    }
}
