/*
 * Shows a fixed three-row debug settings list: enable, share and clear. The constructor fills
 * items, and each bind sets the title and icon and shows the switch image only for ordinal 0,
 * according to the debug preference. It then attaches a click listener and pads the first and last
 * rows by the 24 dp value computed once.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_debug;

import java.util.ArrayList;

public abstract class DebugAdapter extends RecyclerView.Adapter
{
    public final Activity activity;
    public final ArrayList items;
    public final int padding;

    public DebugAdapter(FragmentActivity act)
    {
        activity = act;
        items = new ArrayList();
        // 24 dp converted to pixels once, used as top padding of row 0 and bottom padding of the
        // last row.
        padding = (int)((AppTv)activity.getApplication()).getUtils().dpToPx(24.0F);

        items.clear();
        items.add(new str_debug(str_debug.ids.ID_ENABLE));
        items.add(new str_debug(str_debug.ids.ID_SHARE));
        items.add(new str_debug(str_debug.ids.ID_CLEAR));

        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view_item = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_settings_item, parent, false);
        return new DebugItemViewHolder(this, view_item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position)
    {
        // Every holder comes from onCreateViewHolder as a DebugItemViewHolder, so both casts hold
        // for this adapter's own rows.
        DebugBaseViewHolder holder = (DebugBaseViewHolder) h;
        final DebugItemViewHolder holder_item = (DebugItemViewHolder) holder;
        final str_debug item = (str_debug) items.get(position);
        final DebugAdapter owner = holder_item.adapter;

        holder_item.title.setText(item.getTitle());
        holder_item.icon.setImageResource(item.getIcon());

        // cases are str_debug.ids ordinals
        switch (item.getId().ordinal())
        {
            // Only ordinal 0 has a switch image that tracks the debug preference; ordinals 1 and 2
            // are plain rows with neither indicator.
            case 2:
            case 1:
                holder_item.check.setVisibility(View.GONE);
                holder_item.arrow.setVisibility(View.GONE);
                break;
            case 0:
                holder_item.arrow.setVisibility(View.GONE);
                holder_item.check.setVisibility(View.VISIBLE);
                if (((AppTv) owner.activity.getApplication()).getPreferences().isDebug()) {
                    holder_item.check.setImageResource(R.mipmap.ic_settings_switch_on);
                } else {
                    holder_item.check.setImageResource(R.mipmap.ic_settings_switch);
                }
                break;
        }

        // A new listener is built on every bind, so a recycled row always acts on the item now at
        // its position.
        holder_item.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(holder_item, item, 9));

        // extra padding above the first and below the last item
        int top = holder_item.getAdapterPosition() == 0 ? owner.padding : 0;
        // With three items, position 0 gets top padding, position 2 gets bottom padding and
        // position 1 gets none; a single item would get both.
        int bottom = holder_item.getAdapterPosition() == owner.getItemCount() - 1 ? owner.padding : 0;
        holder_item.content.setPadding(0, top, 0, bottom);
    }
}
