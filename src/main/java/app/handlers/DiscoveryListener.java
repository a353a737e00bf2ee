/*
 * Routes Connect SDK discovery events to one of two owners chosen by kind: kind 0 feeds the
 * connect screen's device lists, and any other kind feeds the WorkerLgTV worker. For kind 0,
 * devices offering either TV service go into devices and trigger a find request, while other
 * devices go into pendingDevices only when their friendly name matches a fixed marker. For the
 * worker, each add or update puts the device in discoveredDevices and calls refreshConnection with
 * a service label. Removing the worker's current device disconnects it. target is cast on every
 * call, so it must match the kind.
 */
package app.handlers;

import android.util.Log;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.util.AppHelper;

public final class DiscoveryListener implements DiscoveryManagerListener {

    private final int kind;
    private final Object target;

    public DiscoveryListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
        switch (kind) {
            case 0:
                // The label is only logged. The second check runs last, so a device offering both
                // services gets the second label.
                String type0 = "UnknownService";
                if (device.getServiceByName("Netcast TV") != null) {
                    type0 = "NetcastTV";
                }
                if (device.getServiceByName("webOS TV") != null) {
                    type0 = "webOS TV";
                }
                Log.i("ActivityConnect", "onDeviceAdded: " + device.getFriendlyName() + ", " + device.getIpAddress() + ", " + type0);
                DeviceService netCast = device.getServiceByName("Netcast TV");
                ActivityConnect connect0 = (ActivityConnect) target;
                // Devices with neither TV service are not listed. They are kept aside only when
                // their friendly name contains the fixed lowercase marker, and any exception from
                // that check is printed and ignored.
                if (netCast == null && device.getServiceByName("webOS TV") == null) {
                    try {
                        if (device.getFriendlyName() != null
                                && device.getFriendlyName().toLowerCase().contains("samsung")) {
                            connect0.pendingDevices.add(device);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unlike onDeviceUpdated, there is no contains check before this add: a device
                    // lost is taken out in onDeviceRemoved.
                    connect0.devices.add(device);
                    AppHelper.sendFind(connect0.getApplicationContext());
                }
                break;
            default:
                WorkerLgTV worker = (WorkerLgTV) target;
                // The label starts as the first service name and is overwritten in order: a device
                // with neither service ends as UnknownService, and one with both ends with the
                // second name. Unlike kind 0, this label goes on to refreshConnection.
                String type1 = "Netcast TV";
                if (device.getServiceByName(type1) == null) type1 = "UnknownService";
                if (device.getServiceByName("webOS TV") != null) type1 = "webOS TV";
                Log.i("WorkerLgTV", "onDeviceAdded: " + device.getFriendlyName() + ", " + device.getIpAddress() + ", " + type1);
                // Here the add has no prior remove, while the update path removes the device
                // before adding it again.
                worker.discoveredDevices.add(device);
                WorkerLgTV.refreshConnection(worker, type1, device);
                break;
        }
    }

    @Override
    public final void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
        switch (kind) {
            case 0:
                String type0 = "UnknownService";
                if (device.getServiceByName("Netcast TV") != null) {
                    type0 = "NetcastTV";
                }
                if (device.getServiceByName("webOS TV") != null) {
                    type0 = "webOS TV";
                }
                Log.i("ActivityConnect", "onDeviceUpdated: " + device.getFriendlyName() + ", " + device.getIpAddress() + ", " + type0);
                if (device.getServiceByName("Netcast TV") != null
                        || device.getServiceByName("webOS TV") != null) {
                    // The contains check stops an update for an already listed device from adding
                    // it twice, and sendFind runs only when the list actually grows.
                    ActivityConnect connect0 = (ActivityConnect) target;
                    if (!connect0.devices.contains(device)) {
                        connect0.devices.add(device);
                        AppHelper.sendFind(connect0.getApplicationContext());
                    }
                }
                break;
            default:
                WorkerLgTV worker = (WorkerLgTV) target;
                String type1 = "Netcast TV";
                if (device.getServiceByName(type1) == null) type1 = "UnknownService";
                if (device.getServiceByName("webOS TV") != null) type1 = "webOS TV";
                Log.i("WorkerLgTV", "onDeviceUpdated: " + device.getFriendlyName() + ", " + device.getIpAddress() + ", " + type1);
                try {
                    // Removing and then adding keeps a single entry for a device seen before; any
                    // exception from remove is swallowed.
                    worker.discoveredDevices.remove(device);
                } catch (Exception e) {
                    // Do nothing
                }
                worker.discoveredDevices.add(device);
                WorkerLgTV.refreshConnection(worker, type1, device);
                break;
        }
    }

    @Override
    public final void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
        switch (kind) {
            case 0:
                // In kind 0 a removal takes the device out of devices, so a TV found again is
                // listed once; pendingDevices keep their entry.
                Log.i("ActivityConnect", "onDeviceRemoved: " + device.getFriendlyName() + ", " + device.getIpAddress());
                ((ActivityConnect) target).devices.remove(device);
                break;
            default:
                WorkerLgTV worker = (WorkerLgTV) target;
                Log.i("WorkerLgTV", "onDeviceRemoved: " + device.getFriendlyName() + ", " + device.getIpAddress());
                try {
                    worker.discoveredDevices.remove(device);
                } catch (Exception e) {
                    // Do nothing
                }
                // Both null checks guard the id comparison, and ids match ignoring case. Only a
                // match tears down the current device: disconnectDevice first, then the listener
                // comes off, then the device disconnects.
                if (worker.currentTv != null && worker.currentTv.getDevice() != null) {
                    if (worker.currentTv.getDevice().getId().equalsIgnoreCase(device.getId())) {
                        worker.disconnectDevice();
                        worker.currentTv.getDevice().removeListener(worker.deviceListener);
                        worker.currentTv.getDevice().disconnect();
                    }
                }
                break;
        }
    }

    @Override
    public final void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
        switch (kind) {
            case 0:
                // Failures are only logged; discovery is not restarted here.
                Log.e("ActivityConnect", "onDiscoveryFailed", error);
                break;
            default:
                Log.e("WorkerLgTV", "onDiscoveryFailed", error);
                break;
        }
    }

}
