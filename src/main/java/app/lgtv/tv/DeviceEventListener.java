/*
 * Relays TV connection events to the shared WorkerLgTV. A PIN or mixed pairing request triggers a
 * broadcast asking for the pairing dialog, and a failure or disconnect tears the connection down.
 * When the device is ready, the worker runs its queued commands, the API is marked ready, volume
 * and mute subscriptions start and "tv_ready" is announced. Every broadcast uses the "action_tv"
 * action limited to the app's package, with a "command" extra. The worker's playSubscription and
 * stateSubscription are filled here, and the volume and mute listeners reach the worker back
 * through this object.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bosphere.filelogger.FL;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.service.WorkerLgTV;

import java.util.List;

/**
 * Escucha los eventos de conexión del televisor y los reenvía al worker.
 */
public final class DeviceEventListener implements ConnectableDeviceListener {

    public final WorkerLgTV worker;

    public DeviceEventListener(WorkerLgTV worker) {
        this.worker = worker;
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        Log.d("WorkerLgTV", "onPairingRequired: Connected to " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");
        // Only PIN_CODE and MIXED need input from the user; FIRST_SCREEN is just logged, and NONE
        // or any other type does nothing.
        switch (pairingType) {
            case FIRST_SCREEN:
                Log.d("WorkerLgTV", "onPairingRequired: First Screen");
                break;
            case PIN_CODE:
            case MIXED:
                Log.d("WorkerLgTV", "onPairingRequired: Pin Code");
                // Broadcast
                Context context = worker.getApplicationContext();
                Intent intent = new Intent("action_tv");
                intent.setPackage(context.getPackageName());
                intent.putExtra("command", "show_d_paring");
                context.sendBroadcast(intent);
                break;
            case NONE:
            default:
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        Log.d("WorkerLgTV", "onConnectFailed " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");
        FL.d("WorkerLgTV", "onConnectFailed " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");

        WorkerLgTV worker = this.worker;
        // disconnectDevice runs first; the steps below then act on whatever currentTv still holds,
        // and only when both it and its device are non-null.
        worker.disconnectDevice();
        if (worker.currentTv != null && worker.currentTv.getDevice() != null) {
            // Detaching the worker's listener first keeps further events from this device,
            // including any raised by the disconnect, from reaching it.
            worker.currentTv.getDevice().removeListener(worker.deviceListener);
            worker.currentTv.getDevice().disconnect();
        }
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.d("WorkerLgTV", "Device Disconnected " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");
        FL.d("WorkerLgTV", "onDeviceDisconnected " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");

        WorkerLgTV worker = this.worker;
        worker.disconnectDevice();
        // Clearing the API-ready flag pairs with setting it to true in onDeviceReady, so the
        // stored flag follows the connection.
        worker.dataStore.saveApiReady(false);

        // Broadcast
        Context context = worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "dismiss_d_paring");
        context.sendBroadcast(intent);
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {

    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        Log.d("WorkerLgTV", "onPairingSuccess " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");
        FL.d("WorkerLgTV", "onDeviceReady " + device.getFriendlyName() + " [" + device.getIpAddress() + "]");
        WorkerLgTV worker = this.worker;
        // Queued commands go out as soon as the device is ready, before the flag is saved and the
        // subscriptions start.
        worker.processCommandQueue();
        worker.dataStore.saveApiReady(true);
        // Subscribe to api changes
        if (device.getCapabilities() != null && device.hasCapability(VolumeControl.Volume_Subscribe)) {
            VolumeControl vc = device.getCapability(VolumeControl.class);
            worker.playSubscription = vc.subscribeVolume(new VolumeUpdateListener(this));
        }
        if (device.getCapabilities() != null && device.hasCapability(VolumeControl.Mute_Subscribe)) {
            VolumeControl vc = device.getCapability(VolumeControl.class);
            worker.stateSubscription = vc.subscribeMute(new MuteUpdateListener(this));
        }
        // Broadcast
        Context context = worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "tv_ready");
        context.sendBroadcast(intent);

        WorkerLgTV.refreshAppList(worker);
    }
}
