/*
 * Holds the view of the trailing add row in the device list, keeping its owning adapter and a
 * second reference to the ITEM_LAYOUT view for the click listener.
 */
package adapters;

import android.view.View;
import android.widget.LinearLayout;

import com.elvitec.remotelgtvs.R;

public final class AddDeviceViewHolder extends DeviceBaseViewHolder
{
    public final static int viewType = 0;
    public final LinearLayout layout2;
    public final DevicesAdapter adapter;

    public AddDeviceViewHolder(DevicesAdapter owner, View view)
    {
        super(view);
        this.adapter = owner;
        layout2 = view.findViewById(R.id.ITEM_LAYOUT);
    }
}
