/*
 * Mode 0 runs on the caller's thread and, unless the same device is already connected, starts mode
 * 2 on a new thread. Mode 2 drops the worker's subscriptions and old device, makes this TV
 * current, saves its address, MAC and version, and broadcasts "connect". It then posts action 4 to
 * the worker's handler when the TV is reachable, or, if a power key is queued, clears the queue
 * and starts mode 1 on another thread. currentTv, both subscriptions, cmdQueue and handler live on
 * the worker and are changed here from background threads.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bosphere.filelogger.FL;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.webos.WebOSTVDeviceService;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.stealthcopter.networktools.WakeOnLan;

/**
 * One step of connecting to a TV: mode 0 checks the current connection and starts connecting,
 * mode 1 sends Wake-on-LAN, any other mode switches the worker over to the TV.
 */
public final class TvConnectTask implements Runnable {

    public final WorkerLgTV worker;
    public final str_tv tv;
    public final int mode;

    public TvConnectTask(WorkerLgTV worker, str_tv tv, int mode) {
        this.mode = mode;
        this.worker = worker;
        this.tv = tv;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final WorkerLgTV workerLgTV = worker;
                FL.d("connectToDevice", tv.getDevice().getFriendlyName() + " ip: " + tv.getDevice().getIpAddress()
                        + " | lastKnow: " + tv.getDevice().getLastKnownIPAddress());
                Log.i("WorkerLgTV", "connectToDevice: " + tv.getDevice().getFriendlyName() + " ip: "
                        + tv.getDevice().getIpAddress() + " | lastKnow: " + tv.getDevice().getLastKnownIPAddress());
                str_tv current = workerLgTV.currentTv;
                // Both the device id and a live connection must match; a different TV, or the same
                // TV after it dropped, goes on to mode 2.
                if (current != null && current.getDevice().getId().equals(tv.getDevice().getId())
                        && workerLgTV.currentTv.getDevice().isConnected()) {
                    Log.i("WorkerLgTV", "device already connect!");
                } else {
                    // Mode 2 runs on a fresh thread, so mode 0 returns without waiting for the
                    // switch.
                    new Thread(new TvConnectTask(workerLgTV, tv, 2)).start();
                }
                return;
            }
            case 1: {
                AppPreferences prefs = worker.dataStore;
                try {
                    String mac;
                    if (tv != null && tv.getDevice() != null) {
                        mac = tv.getMac();
                    } else {
                        // Without a device the stored default MAC is used, and "" when none was
                        // saved; any failure from the empty value is caught below.
                        mac = prefs.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_tv_default_mac", "");
                    }
                    // The addresses are looked up but not used; the packet goes to the broadcast address.
                    if (tv != null && tv.getDevice() != null) {
                        if (tv.getDevice().getIpAddress() == null) {
                            tv.getDevice().getLastKnownIPAddress();
                        } else {
                            tv.getDevice().getIpAddress();
                        }
                    } else {
                        prefs.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_tv_default_ip", "");
                    }
                    if (tv != null && tv.getDevice() != null) {
                        // Netcast is tried before webOS; if the device has neither, the call on
                        // null throws, and the catch below ends this step without sending.
                        DeviceService service = tv.getDevice().getServiceByName("Netcast TV");
                        (service == null ? tv.getDevice().getServiceByName("webOS TV") : service)
                                .getServiceDescription().getIpAddress();
                    }
                    FL.d("WorkerLgTV", "WakeOnLan try... ip: 255.255.255.255, mac: " + mac.toUpperCase());
                    // The packet goes to the broadcast address with the MAC upper-cased, so the
                    // lower-case form "aa:bb:..." is sent as "AA:BB:...".
                    WakeOnLan.sendWakeOnLan("255.255.255.255", mac.toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                    FL.d("WorkerLgTV", "WakeOnLan error: " + e.getMessage());
                }
                return;
            }
            default:
                break;
        }
        final WorkerLgTV workerLgTV = worker;
        AppPreferences prefs = workerLgTV.dataStore;

        // Both subscriptions are dropped and nulled before the switch, so later code finds none
        // left over from the previous TV.
        if (workerLgTV.playSubscription != null) {
            workerLgTV.playSubscription.unsubscribe();
            workerLgTV.playSubscription = null;
        }
        if (workerLgTV.stateSubscription != null) {
            workerLgTV.stateSubscription.unsubscribe();
            workerLgTV.stateSubscription = null;
        }

        if (workerLgTV.currentTv != null && workerLgTV.currentTv.getDevice() != null) {
            // The worker's listener is removed before disconnect, so the old device's disconnect
            // is not reported to it.
            workerLgTV.currentTv.getDevice().removeListener(workerLgTV.deviceListener);
            workerLgTV.currentTv.getDevice().disconnect();
        }
        // currentTv is set before the service lookup, so it stays on the new TV even when the
        // lookup below throws and the run ends.
        workerLgTV.currentTv = tv;

        DeviceService service;
        try {
            service = workerLgTV.currentTv.getDevice().getServiceByName("Netcast TV");
            if (service == null) {
                service = workerLgTV.currentTv.getDevice().getServiceByName("webOS TV");
            }
            if (service != null) {
                // A missing version becomes "0.9.9"; a webOS service with version "4.0" is stored
                // as "webos.4.0", and a Netcast one with no version as "netcast.0.9.9".
                String version = service.getServiceDescription().getVersion();
                if (version == null) {
                    version = "0.9.9";
                }
                String tvVersion = (service instanceof WebOSTVDeviceService) ? "webos." + version : "netcast." + version;
                String ip_tv = service.getServiceDescription().getIpAddress();
                long deviceListId = workerLgTV.currentTv.getDeviceListId();
                String mac_tv = workerLgTV.currentTv.getMac();

                SharedPreferences.Editor editor = prefs.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                editor.putLong("pref_tv_current", deviceListId);
                editor.putString("pref_tv_current_ip", ip_tv);
                editor.putString("pref_tv_current_mac", mac_tv);
                editor.putString("pref_tv_current_version", tvVersion);
                editor.apply();

                long idDevice = workerLgTV.currentTv == null ? -1 : workerLgTV.currentTv.getDeviceListId();
                // The worker's initialized flag is saved together with the id of the TV it belongs
                // to.
                boolean power  = workerLgTV.initialized;
                SharedPreferences.Editor powerEditor = prefs.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                powerEditor.putLong("pref_app_power_id", idDevice);
                powerEditor.putBoolean("pref_app_power", power);
                powerEditor.apply();

                Context context = workerLgTV.getApplicationContext();
                Intent intentLocal = new Intent("action_tv");
                intentLocal.setPackage(context.getPackageName());
                intentLocal.putExtra("command", "connect");
                // "connect" is broadcast before reachability is checked, and only when one of the
                // two services was found.
                context.sendBroadcast(intentLocal);
            }
        } catch (Exception e) {
            // Any failure here, such as a device of null, ends the run without reachability check,
            // wake or handler post.
            return;
        }

        boolean connect = false;
        int port;
        String ip;
        try {
            try {
                // A throwing reachability check counts as unreachable.
                connect = WorkerLgTV.isDeviceReachable(tv.getDevice());
            } catch (Exception ignored) {
            }

            // A reachable TV, or a device with no known service, is handed to WorkerActionRunnable
            // with code 4 on the worker's handler, and this run ends.
            if (connect || service == null) {
                workerLgTV.handler.post(new WorkerActionRunnable(workerLgTV, 4));
                return;
            }
            // Port and address are read only for the log line below.
            port = service.getServiceDescription().getPort();
            ip = service.getServiceDescription().getIpAddress();
        } catch (Exception e) {
            return;
        }

        try {
            // A queued power key means the TV is off, so wake it up instead.
            boolean wakeOnLanRequired = false;
            // One queued KEY_POWER is enough, wherever it sits in the queue.
            for (int i = 0; i < workerLgTV.cmdQueue.size(); i++) {
                if (workerLgTV.cmdQueue.get(i).getCmd() == Command.KEY_POWER) {
                    wakeOnLanRequired = true;
                    break;
                }
            }

            if (wakeOnLanRequired) {
                // The whole queue is cleared, so other commands queued next to the power key are
                // dropped as well.
                workerLgTV.cmdQueue.clear();
                // Wake-on-LAN runs as mode 1 on its own thread; this run makes no further connect
                // attempt.
                new Thread(new TvConnectTask(workerLgTV, tv, 1)).start();
            }

            // Logged whether or not a wake packet was started.
            Log.i("WorkerLgTV", "ip address not response.");
            FL.d("connectToDevice", "ip address not response. " + tv.getDevice().getFriendlyName() + " ip: " + ip + ":" + port);
        } catch (Exception ignored) {
        }
    }
}
