/*
 * Reacts to connection events for the device the connect screen is pairing with, and keeps the
 * activity's pendingDevice, code dialog and pager in step. A pairing request sets pendingDevice
 * and may show the code dialog. A ready device is stored, the pager moves to the last page and a
 * background save starts. A failure or disconnect detaches the listener, clears pendingDevice and
 * returns to page 2 with a new find request. The failure, disconnect and ready handlers return
 * early once the activity is finishing or destroyed.
 */
package app.handlers;

import android.util.Log;

import com.bosphere.filelogger.FL;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.List;

public final class ConnectableDeviceCallback implements ConnectableDeviceListener {

    private final ActivityConnect activity;

    public ConnectableDeviceCallback(ActivityConnect activity) {
        this.activity = activity;
    }

    @Override
    public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List added, List removed) {
        // Do nothing
    }

    @Override
    public final void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError error) {
        Log.d("2ndScreenAPP", "onConnectFailed");
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FL.d("ActivityConnect", "onConnectionFailed: " + error.getMessage(), new Object[0]);
        if (activity.pendingDevice != null) {
            Log.d("2ndScreenAPP", "Failed to connect to " + activity.pendingDevice.getIpAddress());
        }
        // The listener comes off first, then the device is disconnected and the field cleared, so
        // later events from this device no longer reach the activity.
        if (activity.pendingDevice != null) {
            activity.pendingDevice.removeListener(activity.deviceListener);
            activity.pendingDevice.disconnect();
            activity.pendingDevice = null;
        }
        activity.pager.setCurrentItem(2, true);
        AppHelper.sendFind(activity.getApplicationContext());
    }

    @Override
    public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FL.d("ActivityConnect", "onDeviceDisconnected: " + connectableDevice.getModelNumber(), new Object[0]);
        Log.d("2ndScreenAPP", "Device Disconnected");
        if (activity.codeDialog.isShowing()) {
            activity.codeDialog.dismiss();
        }
        // pendingDevice is used without a null check here, so it must still be set, as
        // onPairingRequired or onDeviceReady leave it.
        activity.pendingDevice.removeListener(activity.deviceListener);
        activity.pendingDevice = null;
        activity.pager.setCurrentItem(2, true);
        AppHelper.sendFind(activity.getApplicationContext());
    }

    @Override
    public void onDeviceReady(ConnectableDevice connectableDevice) {
        Log.d("2ndScreenAPP", "onPairingSuccess");
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FL.d("ActivityConnect", "onDeviceReady: " + connectableDevice.getModelNumber(), new Object[0]);
        if (activity.codeDialog.isShowing()) {
            activity.codeDialog.dismiss();
        }
        activity.pendingDevice = connectableDevice;
        Log.d("2ndScreenAPP", "successful register");
        if (activity.pager.getAdapter() != null) {
            // Jumps to the last page with animation; with 4 pages that is index 3.
            activity.pager.setCurrentItem(activity.pager.getAdapter().getCount() - 1, true);
        }
        // pendingDevice was just set to the callback's device, so the else branch runs only when
        // that argument was null. ActivityConnectTask kind 3 saves the device off the main thread.
        if (activity.pendingDevice != null) {
            new Thread(new ActivityConnectTask(activity, 3)).start();
        } else {
            activity.finishAndOpenMain(null);
        }
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
        Log.d("2ndScreenAPP", "Connected to " + device.getIpAddress());
        if (activity.isFinishing()) {
            return;
        }
        FL.d("ActivityConnect", "onPairingRequired: " + device.getModelNumber() + " | pairingType: " + type.name(), new Object[0]);
        // Stored before the dialog appears so the code dialog's confirm button can send the key to
        // this device.
        activity.pendingDevice = device;
        // PIN_CODE and MIXED both need a typed code; FIRST_SCREEN and any other type only log and
        // wait for a later event.
        switch (type) {
            case PIN_CODE:
            case MIXED:
                Log.d("2ndScreenAPP", "Pin Code");
                activity.codeDialog.show();
                break;
            case FIRST_SCREEN:
                Log.d("2ndScreenAPP", "First Screen");
                break;
            default:
                break;
        }
    }

}
