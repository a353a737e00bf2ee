/*
 * Runs one background job against a WorkerLgTV, chosen by the id fixed at construction: 0 starts
 * device discovery, 1 and 3 tear the worker down, 2 checks the media server, 4 connects and
 * updates the notification, 5 sets up file logging, 6 processes the command queue, 7 polls whether
 * the TV is on, 8 and 9 schedule the notification update and check the widget timeout, and any
 * other id runs the worker's main task. Most jobs read and write the worker's shared fields
 * (currentTv, initialized, active, stopped, notifyRunning), so what each job does depends on the
 * jobs that ran before it.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.WorkManager;

import com.bosphere.filelogger.FL;
import com.bosphere.filelogger.FLConfig;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.struct.str_tv;

public final class WorkerActionRunnable implements Runnable {

    /**
     * Job selector; run() compares it against 0 through 9, and every other value, negative ones
     * included, falls through to WorkerLgTV.runTask.
     */
    public final int id;
    public final WorkerLgTV worker;

    public WorkerActionRunnable(WorkerLgTV worker, int id) {
        this.id = id;
        this.worker = worker;
    }

    @Override
    public final void run() {
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        if (id != 4) {
                            if (id != 5) {
                                if (id != 6) {
                                    if (id != 7) {
                                        if (id != 8) {
                                            if (id != 9) {
                                                WorkerLgTV.runTask(worker);
                                            } else {
                                                worker.checkWidgetTimeout();
                                            }
                                        } else {
                                            worker.scheduleNotificationUpdate();
                                        }
                                    } else {
                                        boolean tvOn;
                                        WorkerLgTV worker = this.worker;
                                        try {
                                            str_tv tv = worker.currentTv;
                                            if (tv != null) {
                                                // The Netcast service is looked up first and webOS
                                                // only as a fallback; if neither is present the TV
                                                // counts as off and no reachability probe is made.
                                                DeviceService serviceByName = tv.getDevice().getServiceByName("Netcast TV");
                                                if (serviceByName == null) {
                                                    serviceByName = worker.currentTv.getDevice().getServiceByName("webOS TV");
                                                }
                                                if (serviceByName != null) {
                                                    try {
                                                        // A probe that throws is treated like an unreachable
                                                        // TV, so tvOn becomes false and the job continues.
                                                        tvOn = WorkerLgTV.isDeviceReachable(worker.currentTv.getDevice());
                                                    } catch (Exception e) {
                                                        tvOn = false;
                                                    }
                                                } else {
                                                    tvOn = false;
                                                }
                                            } else {
                                                tvOn = false;
                                            }
                                            // The log shows the seconds left of a 300000 ms window
                                            // that starts at lastWidgetTime, or "in app" when that
                                            // is -1; for example, a widget command 60 s ago gives
                                            // (300000 - 60000) / 1000 = 240 sec.
                                            Log.i("WorkerLgTV", "checkTv: " + tvOn + " | timeLastCmd: " + ((worker.lastWidgetTime == -1) ? "in app" : ("left " + (((worker.lastWidgetTime + 300000) - System.currentTimeMillis()) / 1000) + " sec")));

                                            // Acts only on a transition: while tvOn matches the
                                            // cached initialized flag, nothing is stored, redrawn
                                            // or scheduled.
                                            if (tvOn != worker.initialized) {
                                                worker.initialized = tvOn;
                                                // The power state is written to pref_widget_power
                                                // before refreshWidgets runs; apply() updates the
                                                // in-memory preferences at once and writes to disk
                                                // later, so the redraw can already read the new
                                                // value.
                                                SharedPreferences.Editor editor = worker.dataStore.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                                                editor.putBoolean("pref_widget_power", tvOn);
                                                editor.apply();
                                                worker.refreshWidgets();
                                                FL.d("WorkerLgTV", "checkTv change state. isTvOn: " + worker.initialized, new Object[0]);
                                                // A TV that is now off sends the worker back to
                                                // device search, and a TV that is now on gets a
                                                // connection scheduled to currentTv.
                                                if (!tvOn) {
                                                    worker.searchDevices(-1L);
                                                } else {
                                                    worker.scheduleConnect(worker.currentTv);
                                                }
                                            }

                                            // A second, separate check: whenever initialized
                                            // differs from dataStore.isAppPowerOn(), the device
                                            // list id (-1 when there is no current TV) and the
                                            // state are stored and a connect command is broadcast,
                                            // even if no transition happened above.
                                            if (worker.initialized != worker.dataStore.isAppPowerOn()) {
                                                str_tv connectedTv = worker.currentTv;
                                                long deviceListId = connectedTv != null ? connectedTv.getDeviceListId() : -1L;
                                                boolean isTvOn = worker.initialized;

                                                SharedPreferences.Editor editor = worker.dataStore.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                                                editor.putLong("pref_app_power_id", deviceListId);
                                                editor.putBoolean("pref_app_power", isTvOn);
                                                editor.apply();
                                                Context applicationContext = worker.getApplicationContext();
                                                Intent intent = new Intent("action_tv");
                                                // setPackage limits the action_tv broadcast to
                                                // receivers in this app's own package.
                                                intent.setPackage(applicationContext.getPackageName());
                                                intent.putExtra("command", "connect");
                                                applicationContext.sendBroadcast(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Cleared after the try block, so notifyRunning is reset
                                        // whether the check finished or threw.
                                        worker.notifyRunning = false;
                                    }
                                } else {
                                    worker.processCommandQueue();
                                }
                            } else {
                                WorkerLgTV worker = this.worker;
                                try {
                                    // Logging is set up again on every run of this job, with at
                                    // most 168 files and a total size of 33554432 (32 × 1024 ×
                                    // 1024); it is then enabled only when dataStore.isDebug() is
                                    // true, and a failure goes only to Log.e.
                                    FL.init(new FLConfig.Builder(worker.getApplicationContext()).minLevel(1).logToFile(true).retentionPolicy(1).maxFileCount(168).maxTotalSize(33554432L).build());
                                    FL.setEnabled(worker.dataStore.isDebug());
                                    FL.d("--APP VERSION--", "1.2.5 (Service)", new Object[0]);
                                } catch (Exception e) {
                                    Log.e("WorkerLgTV", "logsEnable", e);
                                }
                            }
                        } else {
                            WorkerLgTV worker = this.worker;
                            try {
                                // If connectDevice throws, updateNotification is skipped; the
                                // exception is printed and the job ends.
                                worker.connectDevice();
                                worker.updateNotification();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Teardown, identical to the id 1 branch: widget mode 1 is saved before
                        // refreshWidgets, so the widgets redraw in that mode.
                        WorkerLgTV worker = this.worker;
                        worker.dataStore.saveWidgetMode(1);
                        worker.refreshWidgets();

                        // active is cleared before disconnecting, and the device listener is
                        // removed before the device's own disconnect, so worker.deviceListener is
                        // no longer registered when that disconnect runs.
                        worker.active = false;
                        worker.disconnectDevice();
                        if (worker.currentTv != null && worker.currentTv.getDevice() != null) {
                            worker.currentTv.getDevice().removeListener(worker.deviceListener);
                            worker.currentTv.getDevice().disconnect();
                        }
                        worker.currentTv = null;
                        worker.stopped = true;
                        // The receiver, API-ready flag, wake and Wi-Fi locks and tagged
                        // WorkManager jobs are released only when foregroundFuture is set;
                        // otherwise teardown ends with the worker marked stopped.
                        if (worker.foregroundFuture != null) {
                            try {
                                // unregisterReceiver throws IllegalArgumentException for a
                                // receiver that is not registered; ignoring it lets a repeated
                                // teardown still reach the steps below.
                                worker.getApplicationContext().unregisterReceiver(worker.commandReceiver);
                            } catch (Exception ignored) {
                            }
                            worker.dataStore.saveApiReady(false);

                            worker.setWakeLock(false);
                            worker.setWifiLock(false);

                            WorkManager.getInstance(worker.getApplicationContext()).cancelAllWorkByTag("WorkerLgTV");
                        }
                    }
                } else {
                    worker.checkMediaServer();
                }
            } else {
                // Same teardown as the id 3 branch; any change made to one must be copied to the
                // other.
                WorkerLgTV worker = this.worker;
                worker.dataStore.saveWidgetMode(1);
                worker.refreshWidgets();

                worker.active = false;
                worker.disconnectDevice();
                if (worker.currentTv != null && worker.currentTv.getDevice() != null) {
                    worker.currentTv.getDevice().removeListener(worker.deviceListener);
                    worker.currentTv.getDevice().disconnect();
                }
                worker.currentTv = null;
                worker.stopped = true;
                if (worker.foregroundFuture != null) {
                    try {
                        worker.getApplicationContext().unregisterReceiver(worker.commandReceiver);
                    } catch (Exception ignored) {
                    }
                    worker.dataStore.saveApiReady(false);

                    worker.setWakeLock(false);
                    worker.setWifiLock(false);

                    WorkManager.getInstance(worker.getApplicationContext()).cancelAllWorkByTag("WorkerLgTV");
                }
            }
        } else {
            WorkerLgTV service = worker;
            // The discovery listener is added before start(), so results that arrive as soon as
            // discovery begins reach the worker.
            DiscoveryManager.getInstance().addListener(service.discoveryListener);
            DiscoveryManager.getInstance().start();
        }
    }
}
