/*
 * Shows each ConnectableDevice in devices as a row titled with its friendly name. Tapping a row
 * hands the holder and the device to the click listener. A null devices list shows no rows.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.elvitec.remotelgtvs.R;

import java.util.List;

public abstract class DeviceAdapter extends RecyclerView.Adapter {
    public List devices;

    @Override
    public final int getItemCount() {
        List list = this.devices;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DeviceConnectViewHolder deviceViewHolder = (DeviceConnectViewHolder) viewHolder;
        // Positions index devices directly, so the list must not change without notifying the
        // adapter.
        ConnectableDevice connectableDevice = (ConnectableDevice) this.devices.get(position);
        String friendlyName = connectableDevice.getFriendlyName();
        deviceViewHolder.title.setText(friendlyName);
        deviceViewHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(deviceViewHolder, connectableDevice, 4));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceConnectViewHolder(this, kotlin.text.ViewHelpers.inflate(parent, R.layout.list_device_connect_item, parent, false));
    }
}
