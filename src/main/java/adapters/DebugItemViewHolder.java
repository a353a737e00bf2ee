/*
 * Caches the views of one debug settings row (outer clickable layout, inner content, title, icon,
 * switch and arrow) and its owning adapter, so DebugAdapter's bind can set text, images,
 * visibility and padding without repeated lookups.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class DebugItemViewHolder extends DebugBaseViewHolder
{
    public final static int viewType = 0;
    public final LinearLayout layout;
    public final LinearLayout content;
    public final TextView title;
    public final ImageView icon;
    public final ImageView check;
    public final ImageView arrow;
    public final DebugAdapter adapter;

    public DebugItemViewHolder(DebugAdapter owner, View itemView)
    {
        super(itemView);
        adapter = owner;
        content = itemView.findViewById(R.id.ITEM_CONTENT);
        layout = itemView.findViewById(R.id.ITEM_LAYOUT);
        title = itemView.findViewById(R.id.ITEM_TITLE);
        icon = itemView.findViewById(R.id.ITEM_IMAGE);
        check = itemView.findViewById(R.id.ITEM_CHECK);
        arrow = itemView.findViewById(R.id.ITEM_ARROW);
        // The switch starts visible; DebugAdapter's bind hides it again for ordinals 1 and 2.
        check.setVisibility(View.VISIBLE);
    }
}
