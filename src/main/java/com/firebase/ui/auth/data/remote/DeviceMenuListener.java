/*
 * Handles the choices in a device row's popup menu: the item id decides whether the device becomes
 * the default TV, gets a connect request, opens its detail page, or is removed from the saved
 * list. It reaches shared state through the adapter's owning fragment and through the
 * application's preferences, which hold the device list. Removal rewrites that list and hands it
 * straight back to the fragment's adapter. The isDialog flag decides which container the detail
 * page replaces.
 */
package com.firebase.ui.auth.data.remote;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;

import app.ui.DeviceDetailFragment;
import app.ui.DevicesFragment;
import app.ui.DevicesListAdapter;

/**
 * Options menu of a device row. Menu ids 1 to 4 are default, connect, edit and remove, as
 * DeviceClickListener adds them.
 */
public final class DeviceMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DevicesListAdapter adapter;
    public final str_tv device;
    /**
     * True when the device list is shown inside the dialog container, so the detail page goes into
     * DIALOG_FRAME through the parent manager instead of the activity's MAIN_FRAME.
     */
    public final boolean isDialog;

    public DeviceMenuListener(DevicesListAdapter adapter, str_tv device, boolean isDialog) {
        this.adapter = adapter;
        this.device = device;
        this.isDialog = isDialog;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DevicesFragment fragment = this.adapter.owner;
        // Returning true while the fragment is detached still consumes the click, so the menu
        // closes without acting on a fragment that has no activity.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return true;
        }
        AppPreferences preferences = ((AppTv) fragment.getActivity().getApplication()).getPreferences();
        str_tv device = this.device;
        switch (menuItem.getItemId()) {
            case 1:
                // Stores the address, list id and MAC together; ItemClickListener tag 12 makes the
                // same call for the detail page's default switch.
                preferences.saveDefaultTv(device.getDevice().getIpAddress(), device.getDeviceListId(), device.getMac());
                return true;
            case 2:
                AppHelper.sendConnect(fragment.getActivity(), device.getDeviceListId());
                return true;
            case 3:
                if (this.isDialog) {
                    fragment.getParentFragmentManager().beginTransaction().replace(R.id.DIALOG_FRAME, DeviceDetailFragment.newInstance(fragment.getActivity(), device, true), "f_main_settings_device_detail").addToBackStack("f_main_settings_device_detail").commitAllowingStateLoss();
                } else {
                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, DeviceDetailFragment.newInstance(fragment.getActivity(), device, false), "f_main_settings_device_detail").addToBackStack("f_main_settings_device_detail").commitAllowingStateLoss();
                }
                return true;
            case 4: {
                // Removes the first entry with the same list id, as DeviceClickListener action 0.
                ArrayList<str_tv> devices = preferences.getDevices();
                for (int i = 0; i < devices.size(); i++) {
                    // Rows match by list id, not by object identity, because the list just loaded
                    // from preferences holds different instances from the row's device.
                    if (devices.get(i).getDeviceListId() == device.getDeviceListId()) {
                        devices.remove(i);
                        break;
                    }
                }
                preferences.saveDevices(devices);
                // The adapter gets the rewritten list directly, so the removed row disappears
                // without another read of preferences.
                fragment.adapter.devices = devices;
                fragment.adapter.notifyDataSetChanged();
                // With no saved device left there is nothing to control, so the connect screen
                // starts and the current activity finishes.
                if (devices.size() == 0) {
                    fragment.startActivity(new Intent(fragment.getActivity(), ActivityConnect.class));
                    fragment.getActivity().finish();
                }
                return true;
            }
        }
        // Ids other than 1 to 4 return false, which leaves the click unhandled by this listener.
        return false;
    }
}
