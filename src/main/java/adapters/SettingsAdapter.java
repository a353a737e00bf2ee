/*
 * Builds the settings list from a fixed sequence of entries, filled in the constructor by
 * loadItems, with the first row depending on whether a Firebase user is signed in. Each entry's
 * type picks the view type, and onCreateViewHolder inflates the matching layout. Only item rows
 * are bound: they get a title, an icon, an arrow or switch chosen by id ordinal, and a click
 * listener. Offset entries act as spacers between groups.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_settings;

import java.util.ArrayList;

public abstract class SettingsAdapter extends RecyclerView.Adapter
{
    public final Activity activity;
    public final ArrayList items;

    public SettingsAdapter(FragmentActivity act)
    {
        activity = act;
        items = new ArrayList();

        loadItems();
    }

    /**
     * Clears first, so a repeat call rebuilds the list for the current sign-in state instead of
     * appending; it does not notify the adapter, so callers must.
     */
    public final void loadItems()
    {
        items.clear();

        // Signed-out users get the auth row and signed-in users the profile row, in both cases at
        // position 0.
        if(FirebaseAuth.getInstance().getCurrentUser() == null) {
            items.add(new str_settings(str_settings.type.ID_ITEM,str_settings.ids.ID_AUTH));
        } else {
            items.add(new str_settings(str_settings.type.ID_ITEM,str_settings.ids.ID_PROFILE));
        }

        // ID_OFFSET entries separate the groups and render as spacer rows with no binding.
        items.add(new str_settings(str_settings.type.ID_OFFSET,str_settings.ids.ID_OFFSET));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_DEVICE_MANAGER));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_SHORTCUTS));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_THEME));
        items.add(new str_settings(str_settings.type.ID_OFFSET,str_settings.ids.ID_OFFSET));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_CONNECT));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_HAPTIC));
        items.add(new str_settings(str_settings.type.ID_OFFSET,str_settings.ids.ID_OFFSET));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_PREMIUM));

        items.add(new str_settings(str_settings.type.ID_OFFSET,str_settings.ids.ID_OFFSET));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_RATE_US));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_HELP));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_CONTACT_US));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_SHARE));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_TWITTER));
        items.add(new str_settings(str_settings.type.ID_ITEM, str_settings.ids.ID_SHARE_LOG));
    }

    @Override
    public final int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // loadItems adds only ID_ITEM and ID_OFFSET entries, giving types 0 and 3; the divider
        // type 2 is reached only by a type not named in this switch.
        switch (((str_settings) items.get(position)).getType())
        {
            case ID_OFFSET:
                return 3;
            case ID_HEADER:
                return 1;
            case ID_ITEM:
                return 0;
        }

        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Headers get their title view assigned here because HeaderViewHolder does not look it up
        // itself.
        BaseChannelViewHolder holder = null;
        switch (viewType)
        {
            case 1:
                final View view_header = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_settings_header, parent, false);
                HeaderViewHolder holderHeader = new HeaderViewHolder(view_header);
                holderHeader.title = view_header.findViewById(R.id.ITEM_TITLE);
                holder = holderHeader;
                break;
            case 0:
                final View view_item = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_settings_item, parent, false);
                holder = new SettingsItemViewHolder(this, view_item);
                break;
            case 2:
                final View view_divider = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_settings_divider, parent, false);
                holder = new SpacerViewHolder(view_divider);
                break;
            case 3:
                final View view_offset = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_settings_offset, parent, false);
                holder = new SpacerViewHolder(view_offset);
                break;
        }

        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position)
    {
        BaseChannelViewHolder holder = (BaseChannelViewHolder) h;
        // Types 2 and 3 have no case below, since spacers carry no data.
        int viewType = getItemViewType(position);

        switch (viewType)
        {
            case 1:
                final HeaderViewHolder holder_header = (HeaderViewHolder) holder;
                str_settings settingItem = (str_settings) items.get(position);

                holder_header.title.setText(settingItem.getTitle());
                break;

            case 0:
                final SettingsItemViewHolder holder_item = (SettingsItemViewHolder) holder;
                final str_settings item = (str_settings) items.get(position);

                holder_item.title.setText(item.getTitle());
                holder_item.icon.setImageResource(item.getIcon());

                // cases are str_settings.ids ordinals
                switch (item.getId().ordinal())
                {
                    // Ordinals 4, 5, 6, 8, 9 and 11 show an arrow; 7 and 12 to 17 show neither
                    // indicator; 10 shows a switch tracking the haptic preference. Ordinals not
                    // listed keep whatever visibility the holder last had, starting with the
                    // switch visible.
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 11:
                    case 8:
                        holder_item.check.setVisibility(View.GONE);
                        holder_item.arrow.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        holder_item.check.setVisibility(View.GONE);
                        holder_item.arrow.setVisibility(View.GONE);
                        break;
                    case 10:
                        holder_item.arrow.setVisibility(View.GONE);
                        holder_item.check.setVisibility(View.VISIBLE);
                        // Reads pref_haptic straight from the pref.dat shared preferences,
                        // defaulting to on when it was never saved.
                        if (((AppTv) holder_item.adapter.activity.getApplication()).getPreferences().context
                                .getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_haptic", true)) {
                            holder_item.check.setImageResource(R.mipmap.ic_settings_switch_on);
                        } else {
                            holder_item.check.setImageResource(R.mipmap.ic_settings_switch);
                        }
                        break;
                }

                // A new listener is built on each bind with the holder, the item and code 8, so a
                // recycled row acts on the item it now shows.
                holder_item.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(holder_item, item, 8));
                break;
        }
    }
}
