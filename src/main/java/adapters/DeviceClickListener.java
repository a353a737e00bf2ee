/*
 * Handles clicks on device list rows, with behavior chosen by the action code from DevicesAdapter:
 * 0 deletes the device from saved preferences, 1 opens its detail screen, 2 connects to it, and
 * any other value opens a popup menu. Every branch reaches the owning fragment through
 * holder.adapter cast to DevicesListAdapter and returns early if the activity is gone or
 * finishing, because each branch then uses that activity.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.ArrayList;

import app.ui.DeviceDetailFragment;
import app.ui.DevicesFragment;
import app.ui.DevicesListAdapter;

public final class DeviceClickListener implements View.OnClickListener
{
    /**
     * DevicesAdapter passes 0 and 1 in edit mode and 2 and 3 otherwise; 3 matches no case and
     * falls through to the popup.
     */
    public final int action;
    public final str_tv device;
    public final DeviceViewHolder holder;
    public DeviceClickListener(DeviceViewHolder owner, str_tv dev, int act)
    {
        action = act;
        holder = owner;
        device = dev;
    }

    @Override
    public void onClick(View view)
    {
        switch(action) {
            case 0:
                // The holder's adapter must be a DevicesListAdapter, or this cast throws.
                final DevicesFragment fragment = ((DevicesListAdapter) holder.adapter).owner;

                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                }

                final ArrayList devices = ((AppTv) fragment.getActivity().getApplication()).getPreferences().getDevices();

                // Matches by device list id and removes only the first match, so other entries
                // with the same id would stay.
                for (int i = 0; i < devices.size(); i++) {
                    if (((str_tv) devices.get(i)).getDeviceListId() == device.getDeviceListId()) {
                        devices.remove(i);
                        break;
                    }
                }

                ((AppTv) fragment.getActivity().getApplication()).getPreferences().saveDevices(devices);
                // The adapter gets the same list that was just saved, so the rows on screen and
                // the stored list agree.
                fragment.adapter.devices = devices;
                fragment.adapter.notifyDataSetChanged();

                // When the removal empties the list, ActivityConnect is started and the current
                // activity finished, so back does not return to the empty list.
                if (devices.size() == 0) {
                    fragment.startActivity(new Intent(fragment.getActivity(), ActivityConnect.class));
                    fragment.getActivity().finish();
                }
                return;
            case 1:
                {
                    final DevicesListAdapter adapter = ((DevicesListAdapter) holder.adapter);
                    final Fragment fr = adapter.owner;

                    if (fr.getActivity() == null || fr.getActivity().isFinishing())
                    {
                        return;
                    }

                    // Dialog mode replaces DIALOG_FRAME through the parent fragment manager,
                    // otherwise MAIN_FRAME in the activity's manager; both push onto the back
                    // stack so back returns to the list, and commitAllowingStateLoss lets the
                    // commit proceed after state was saved.
                    if (adapter.isDialog) {
                        fr.getParentFragmentManager().beginTransaction().replace(R.id.DIALOG_FRAME, DeviceDetailFragment.newInstance(fr.getActivity(), device, true), "f_main_settings_device_detail").addToBackStack("f_main_settings_device_detail").commitAllowingStateLoss();
                    } else {
                        fr.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, DeviceDetailFragment.newInstance(fr.getActivity(), device, false), "f_main_settings_device_detail").addToBackStack("f_main_settings_device_detail").commitAllowingStateLoss();
                    }
                }
                return;
            case 2:
                {
                    final DevicesListAdapter adapter = ((DevicesListAdapter) holder.adapter);
                    final Fragment fr = adapter.owner;

                    if (fr.getActivity() == null || fr.getActivity().isFinishing())
                    {
                        return;
                    }

                    // Sends a connect request for the device id, then closes the dialog or pops
                    // back to the main fragment; the non-dialog path requires the host to be an
                    // ActivityMain.
                    AppHelper.sendConnect(fr.getActivity(), device.getDeviceListId());

                    if (adapter.isDialog)
                    {
                        AppHelper.sendDialogClose(fr.getActivity());
                    }
                    else
                    {
                        ((ActivityMain) fr.getActivity()).popToMainFragment();
                    }
                }
                return;
        }

        final DevicesListAdapter adapter = ((DevicesListAdapter) holder.adapter);
        final Fragment fragment = adapter.owner;

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
        {
            return;
        }

        final PopupMenu popupMenu;
        popupMenu = new PopupMenu(fragment.getActivity(), view);
        // Menu ids 1 to 4 share one group; DeviceMenuListener gets the adapter, device and dialog
        // flag to act on the chosen id.
        popupMenu.getMenu().add(1, 1, 1, R.string.settings_devices_default);
        popupMenu.getMenu().add(1, 2, 1, R.string.settings_devices_connect);
        popupMenu.getMenu().add(1, 3, 1, R.string.settings_devices_edit);
        popupMenu.getMenu().add(1, 4, 1, R.string.settings_devices_remove);
        popupMenu.setOnMenuItemClickListener(new com.firebase.ui.auth.data.remote.DeviceMenuListener(adapter, device, adapter.isDialog));
        popupMenu.show();
    }
}
