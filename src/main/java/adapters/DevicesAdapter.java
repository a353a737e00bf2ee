/*
 * Lists the saved TV devices followed by one add row, so the count is the list size plus one, or
 * one when the list is null. Each device row shows its room name, an avatar picked by icon index
 * and the device's friendly name. editMode swaps the connect and menu buttons for a delete button
 * and changes what a row tap does. Clicks go to DeviceClickListener with action codes 0 to 3.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;

import java.util.ArrayList;
import java.util.List;

import app.handlers.NoOpClickListener;

public abstract class DevicesAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Connect button tint for the device whose list id equals the current TV id; every other
     * device gets headerTextColor.
     */
    public final int accentColor;
    public final int headerTextColor;

    /**
     * DeviceClickListener replaces this list after a delete and then calls notifyDataSetChanged.
     */
    public List devices;
    /**
     * Read only at bind time, so callers must notify the adapter after toggling it for visible
     * rows to change.
     */
    public boolean editMode;

    public DevicesAdapter(FragmentActivity act, ArrayList dev) {
        activity = act;
        devices = dev;
        editMode = false;
        accentColor = ContextCompat.getColor(activity, R.color.colorAccent);
        headerTextColor = ContextCompat.getColor(activity, R.color.settings_text_header);
    }

    @Override
    public final int getItemCount() {
        // Three devices give four rows: positions 0 to 2 are devices and 3 is the add row.
        return devices != null ? devices.size() + 1 : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The position just past the last device is the add row (type 1), as is the only row of
        // a null list. All earlier positions are device rows (type 0).
        return devices == null || position == devices.size() ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only 0 or 1, so one of the two cases
        // always sets holder.
        DeviceBaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                final View view_add = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_device_add, parent, false);
                holder = new AddDeviceViewHolder(this, view_add);
                break;
            case 0:
                final View view_item = kotlin.text.ViewHelpers.inflate(parent, R.layout.list_device_item, parent, false);
                holder = new DeviceViewHolder(this, view_item);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        DeviceBaseViewHolder holder = (DeviceBaseViewHolder) h;
        final int type = getItemViewType(position);

        switch (type) {
            case 0: {
                final DeviceViewHolder holder_item = (DeviceViewHolder) holder;
                final str_tv device = (str_tv) devices.get(position);

                // The title is the localized name of the first room whose id equals the device's
                // room, or empty when no room matches.
                holder_item.title.setText("");
                List rooms = ((AppTv) holder_item.adapter.activity.getApplication()).getPreferences().getRooms();
                for (int i = 0; i < rooms.size(); i++) {
                    if (((str_room) rooms.get(i)).getId() == device.getRoom()) {
                        final str_room room = (str_room) rooms.get(i);
                        holder_item.title.setText(room.getNameLocalize(holder_item.title.getContext()));
                        break;
                    }
                }

                // Icon indexes 0, 1 and 2 map to avatars 1, 2 and 3; any other value sets no
                // image, so a recycled view keeps its previous avatar.
                switch (device.getIcon()) {
                    case 1:
                        holder_item.icon.setImageResource(R.mipmap.ic_avatar_2);
                        break;
                    case 2:
                        holder_item.icon.setImageResource(R.mipmap.ic_avatar_3);
                        break;
                    case 0:
                        holder_item.icon.setImageResource(R.mipmap.ic_avatar_1);
                        break;
                }

                // Throws if a stored device has no getDevice() value.
                final String friendlyName = device.getDevice().getFriendlyName();
                holder_item.subtitle.setText(friendlyName);

                // Edit mode clears the menu tint and shows the delete image with action 0, hides
                // connect, and makes a row tap open details with action 1.
                if (holder_item.adapter.editMode) {
                    holder_item.menu.setColorFilter(null);
                    holder_item.menu.setImageResource(R.drawable.ic_device_delete);
                    holder_item.connect.setVisibility(View.GONE);

                    holder_item.menu.setOnClickListener(new DeviceClickListener(holder_item, device, 0));
                    holder_item.layout.setOnClickListener(new DeviceClickListener(holder_item, device, 1));
                } else {
                    // Normal mode resets connect and menu to visible with their normal images,
                    // since a recycled holder may come from edit mode.
                    if (((AppTv) holder_item.adapter.activity.getApplication()).getPreferences().getCurrentTvId() == device.getDeviceListId()) {
                        holder_item.connect.setColorFilter(holder_item.adapter.accentColor);
                    } else {
                        holder_item.connect.setColorFilter(holder_item.adapter.headerTextColor);
                    }

                    holder_item.connect.setVisibility(View.VISIBLE);
                    holder_item.menu.setVisibility(View.VISIBLE);
                    holder_item.menu.setImageResource(R.drawable.ic_settings_menu_24dp);
                    holder_item.connect.setImageResource(R.drawable.ic_device_connect);

                    // The connect icon gets its own NoOpClickListener; a row tap connects with
                    // action 2 and the menu opens the popup with action 3.
                    holder_item.connect.setOnClickListener(new NoOpClickListener(2));
                    holder_item.layout.setOnClickListener(new DeviceClickListener(holder_item, device, 2));
                    holder_item.menu.setOnClickListener(new DeviceClickListener(holder_item, device, 3));
                }
            }
            break;
            case 1: {
                final AddDeviceViewHolder holder_add = (AddDeviceViewHolder) holder;
                holder_add.layout2.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(holder_add, 6));
            }
            break;
        }
    }
}
