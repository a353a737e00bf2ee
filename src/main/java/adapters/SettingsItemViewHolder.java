/*
 * Caches the views of one settings item row (clickable layout, title, icon, switch and arrow) and
 * its adapter, which SettingsAdapter's bind fills and wires by item id.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class SettingsItemViewHolder extends BaseChannelViewHolder
{
    public final static int viewType = 0;
    public final LinearLayout layout;
    public final TextView title;
    public final ImageView icon;
    public final ImageView check;
    public final ImageView arrow;
    public final SettingsAdapter adapter;

    public SettingsItemViewHolder(SettingsAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;

        // The ITEM_CONTENT view is held only in this local and not kept on the holder.
        final LinearLayout l = itemView.findViewById(R.id.ITEM_CONTENT);
        this.layout = itemView.findViewById(R.id.ITEM_LAYOUT);
        this.title = itemView.findViewById(R.id.ITEM_TITLE);
        this.icon = itemView.findViewById(R.id.ITEM_IMAGE);
        this.check = itemView.findViewById(R.id.ITEM_CHECK);
        this.arrow = itemView.findViewById(R.id.ITEM_ARROW);
        // The switch starts visible; bind hides it for listed ordinals other than 10.
        this.check.setVisibility(View.VISIBLE);
    }
}
