/*
 * Caches the views of one device row (title, subtitle, avatar icon, connect button and menu
 * button) plus the owning adapter; DevicesAdapter's bind fills them and wires the click listeners.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class DeviceViewHolder extends DeviceBaseViewHolder
{
    public final static int viewType = 0;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final ImageView connect;
    public final ImageView menu;
    public final DevicesAdapter adapter;

    public DeviceViewHolder(DevicesAdapter owner, View view)
    {
        super(view);
        this.adapter = owner;

        // The clickable row layout used for listeners is the inherited layout field set by
        // DeviceBaseViewHolder.
        final LinearLayout l = view.findViewById(R.id.ITEM_LAYOUT);
        this.title = view.findViewById(R.id.ITEM_TITLE);
        this.subtitle = view.findViewById(R.id.ITEM_SUBTITLE);
        this.icon = view.findViewById(R.id.ITEM_ICON);
        this.connect = view.findViewById(R.id.ITEM_CONNECT);
        this.menu = view.findViewById(R.id.ITEM_MENU);

    }
}
