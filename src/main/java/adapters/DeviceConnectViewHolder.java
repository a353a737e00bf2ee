/*
 * Caches the views of one device row and a reference to the adapter that created it.
 */
package adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

/**
 * Row of list_device_connect_item. The whole layout takes clicks and title shows the device name.
 */
public final class DeviceConnectViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final DeviceAdapter adapter;
    public final FrameLayout layout;
    public final TextView title;

    public DeviceConnectViewHolder(DeviceAdapter deviceAdapter, View view) {
        super(view);
        this.adapter = deviceAdapter;
        // The result is cast to FrameLayout on assignment, so a different view type at this id
        // throws ClassCastException when the holder is built.
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.title = view.findViewById(R.id.ITEM_TITLE);
    }
}
