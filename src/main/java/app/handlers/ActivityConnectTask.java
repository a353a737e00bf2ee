/*
 * Runs one of four jobs for the connect screen, chosen by the kind given at construction: starting
 * network discovery, setting up file logging, connecting the device awaiting pairing, or saving a
 * newly paired TV to preferences. Kinds 0 to 2 do nothing once the activity is finishing. The save
 * job reads pendingDevice, so it must run after that field is set. It can run on a background
 * thread and hands its outcome back through the activity's Handler.
 */
package app.handlers;

import android.os.Handler;
import android.util.Log;

import com.bosphere.filelogger.FL;
import com.bosphere.filelogger.FLConfig;
import com.connectsdk.ConnectPreferences;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.struct.str_tv;

import java.util.ArrayList;

public final class ActivityConnectTask implements Runnable {

    private final int kind;
    private final ActivityConnect connect;

    public ActivityConnectTask(ActivityConnect connect, int kind) {
        this.kind = kind;
        this.connect = connect;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (!connect.isFinishing()) {
                    // The listener is added and the pairing level set before start(), so devices
                    // found right away still reach it; DiscoveryListener kind 0 feeds this
                    // activity's device lists.
                    DiscoveryManager.getInstance().addListener(new DiscoveryListener(connect, 0));
                    DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
                    DiscoveryManager.getInstance().start();
                }
                return;
            case 1:
                if (!connect.isFinishing()) {
                    addLoggerListener(connect);
                }
                return;
            case 2:
                if (!connect.isFinishing()) {
                    connect.connectToDevice(connect.pendingDevice);
                }
                return;
            default:
                Handler main = connect.handler;
                try {
                    // The Netcast service is tried first and the webOS service second; if neither
                    // is present, the null service throws on the next line and the catch reports
                    // the failure.
                    DeviceService service = connect.pendingDevice.getServiceByName("Netcast TV");
                    if (service == null) {
                        service = connect.pendingDevice.getServiceByName("webOS TV");
                    }
                    final String deviceId = service.getServiceDescription().getIpAddress();
                    // The MAC is looked up by the service's IP address and used as returned, with
                    // no check, in the log, the new entry and the default-TV save.
                    String mac = new ConnectPreferences(connect.getApplicationContext()).getMacAddress(deviceId);
                    Log.i("DEBUG", "mac: " + mac);
                    ArrayList<str_tv> tvList = ((AppTv) connect.getApplication()).getPreferences().getDevices();
                    // The entry is stamped with the current time in milliseconds.
                    str_tv newDevice = new str_tv(connect.pendingDevice, mac, 2, 0, System.currentTimeMillis(), null);
                    tvList.add(newDevice);
                    if (((AppTv) connect.getApplication()).getPreferences().getDevices().size() == 0) {
                        ((AppTv) connect.getApplication()).getPreferences().saveDefaultTv(deviceId, newDevice.getDeviceListId(), mac);
                    }
                    ((AppTv) connect.getApplication()).getPreferences().saveDevices(tvList);
                    // Both outcomes are posted to the activity's Handler: runnable kind 13 carries
                    // the saved entry and kind 14 carries the exception.
                    main.post(new androidx.browser.trusted.OwnerExtraRunnable(connect, newDevice, 13));
                } catch (Exception e) {
                    e.printStackTrace();
                    main.post(new androidx.browser.trusted.OwnerExtraRunnable(connect, e, 14));
                }
                return;
        }
    }

    /**
     * Caps the log files at 168 files and 32 * 1024 * 1024 = 33,554,432 bytes in total, then
     * enables logging only when the app's debug preference is set. Any exception is logged and
     * swallowed so the connect screen still starts. The method always returns null.
     */
    private Void addLoggerListener(ActivityConnect connect) {
        try {
            FL.init(new FLConfig.Builder(connect.getApplicationContext())
                    .minLevel(1)
                    .logToFile(true)
                    .retentionPolicy(1)
                    .maxFileCount(168)
                    .maxTotalSize(32 * 1024 * 1024)
                    .build());
            FL.setEnabled(((AppTv) connect.getApplication()).getPreferences().isDebug());
            FL.d("--APP VERSION--", "1.2.5 (Activity)", new Object[0]);
        } catch (Exception e) {
            Log.e("ActivityConnect", "initLogger", e);
        }
        return null;
    }

}
