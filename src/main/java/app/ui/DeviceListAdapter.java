/*
 * DeviceAdapter that keeps its ConnectFragment and starts from the given list, which
 * showDeviceDialog later swaps out.
 */
package app.ui;

import adapters.DeviceAdapter;

import java.util.ArrayList;

public final class DeviceListAdapter extends DeviceAdapter {
    public final ConnectFragment fragment;

    public DeviceListAdapter(final ConnectFragment fragment, ArrayList devices) {
        super();
        this.fragment = fragment;
        this.devices = devices;
    }
}
