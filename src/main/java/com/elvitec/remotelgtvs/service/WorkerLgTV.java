/*
 * Runs a foreground WorkManager job that holds the link to one saved LG TV and forwards queued
 * remote keys to it through Connect SDK capabilities. startWork shows the ongoing notification and
 * registers the command receiver. It then posts the start-up actions to a main-looper handler and
 * arms two repeating timers: a 5000 ms power poll and a 300000 ms inactivity check. Commands
 * collect in cmdQueue. processCommandQueue drains the queue only while currentTv is connected;
 * otherwise it hands the TV to TvConnectTask. searchDevices and refreshConnection choose that TV
 * by matching searchId against saved and discovered devices. Most state sits in public fields
 * shared with the helper runnables, listeners and receiver.
 */
package com.elvitec.remotelgtvs.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.connectsdk.core.AppInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceSubscription;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.elvitec.remotelgtvs.receiver.WidgetReceiver;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_cmd;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.MediaServer;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.handlers.DiscoveryListener;
import app.lgtv.tv.AppListCallback;
import app.lgtv.tv.CommandReceiver;
import app.lgtv.tv.DeviceEventListener;
import app.lgtv.tv.ForegroundInfoFuture;
import app.lgtv.tv.MuteToggleListener;
import app.lgtv.tv.TextInputStatusLogger;
import app.lgtv.tv.TvAsyncStarter;
import app.lgtv.tv.TvConnectTask;
import app.lgtv.tv.WorkerActionRunnable;

/**
 * Keeps the connection to the TV while the app or the widget uses it. Commands arrive as
 * "a_worker_samsung_tv" broadcasts; the work runs until WorkerActionRunnable 1 or 3 cancels the
 * "WorkerLgTV" tag, 300000 ms after the last widget use or on disconnect.
 */
public class WorkerLgTV extends ListenableWorker {

    /**
     * The TV commands go to. It is null until something assigns it; while it is null,
     * processCommandQueue and refreshAppList do nothing and the notification text is empty.
     */
    public str_tv currentTv;
    /**
     * Source of the saved TVs, the current and default TV ids, and the premium and debug flags
     * that shape the notification.
     */
    public final AppPreferences dataStore;
    public boolean initialized;
    public final DeviceEventListener deviceListener = new DeviceEventListener(this);
    /**
     * disconnectDevice unsubscribes both subscriptions and nulls them, so a second call finds
     * nothing to undo.
     */
    public ServiceSubscription playSubscription;
    public ServiceSubscription stateSubscription;
    /**
     * searchDevices walks a copy of this list, so entries can be added while refreshConnection
     * runs.
     */
    public final List<ConnectableDevice> discoveredDevices = new ArrayList<>();
    /**
     * First in, first out: processCommandQueue removes index 0 each time. A KEY_POWER anywhere in
     * the queue makes searchDevices connect the saved TV without waiting for discovery.
     */
    public final List<str_cmd> cmdQueue = new ArrayList<>();
    /**
     * Once true, scheduleNotificationUpdate and keepAwake stop re-arming their timers, and
     * refreshConnection ignores every match.
     */
    public boolean stopped;
    public boolean active;
    /**
     * Set before the action-7 thread starts; while it is true, scheduleNotificationUpdate starts
     * no second thread.
     */
    public boolean notifyRunning;
    /**
     * Starts at construction time. checkWidgetTimeout only measures the gap while the value is
     * above 0, so -1 disables the timeout.
     */
    public long lastWidgetTime = System.currentTimeMillis();
    public ForegroundInfoFuture foregroundFuture;
    public CommandReceiver commandReceiver;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DiscoveryListener discoveryListener = new DiscoveryListener(this, 1);

    // list id of the saved TV a search is looking for, 0 when none
    private long searchId;
    private MediaServer mediaServer;
    private String lastMessage;
    private final PowerManager.WakeLock wakeLock;
    private final WifiManager.WifiLock wifiLock;
    /**
     * Kept as single instances so removeCallbacks can cancel the exact pending runnable before it
     * is posted again; a new instance each time would never be removed.
     */
    private final Runnable pollTask = new WorkerActionRunnable(this, 8);
    private final Runnable timeoutTask = new WorkerActionRunnable(this, 9);

    /**
     * Creates both locks but holds neither; setWakeLock and setWifiLock toggle them later.
     */
    public WorkerLgTV(Context context, WorkerParameters params) {
        super(context, params);
        dataStore = new AppPreferences(context.getApplicationContext());
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WorkerLgTV:wake");
        // With reference counting off, one release frees the lock however many times acquire ran.
        wakeLock.setReferenceCounted(false);
        wifiLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WorkerLgTV");
        wifiLock.setReferenceCounted(false);
    }

    /**
     * ListenableWorker calls this on the main thread. The worker goes foreground first, then the
     * receiver is registered, then actions 5 and 2 are queued. The handler runs them after this
     * method returns, in that order.
     */
    @Override
    public ListenableFuture<Result> startWork() {
        Log.i("WorkerLgTV", "startWork");
        foregroundFuture = new ForegroundInfoFuture(this);
        setForegroundAsync(createForegroundInfo());
        // WorkManager asks getForegroundInfoAsync only of expedited work, so the receiver is
        // registered here.
        registerCommandReceiver();
        handler.post(new WorkerActionRunnable(this, 5));
        handler.post(new WorkerActionRunnable(this, 2));
        keepAwake();
        scheduleNotificationUpdate();
        // Never set: the work ends when its tag is cancelled.
        return ResolvableFuture.create();
    }

    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return new ForegroundInfoFuture(this);
    }

    /**
     * Builds notification 1001 on channel "WorkerLgTV". Creating a channel that already exists
     * only updates its name, so every rebuild can repeat the call. A tap opens ActivitySplash with
     * p_settings. A premium action appears unless customise-premium is set, and a logs action
     * appears in debug mode.
     */
    public ForegroundInfo createForegroundInfo() {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("WorkerLgTV", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "WorkerLgTV")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(currentTv != null ? currentTv.getDevice().getFriendlyName() : "")
                .setOngoing(true)
                .setContentIntent(openApp("p_settings", 0));
        if (!dataStore.isCustomisePremium()) {
            builder.addAction(0, context.getString(R.string.settings_premium), openApp("p_premium", 1));
        }
        if (dataStore.isDebug()) {
            builder.addAction(0, context.getString(R.string.settings_logs), openApp("p_debug", 2));
        }
        // From Android Q the foreground service type can be passed with the ForegroundInfo; here
        // it is the connected-device type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ForegroundInfo(1001, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        }
        return new ForegroundInfo(1001, builder.build());
    }

    /**
     * Each caller passes its own request code (0, 1, 2). PendingIntent equality ignores extras, so
     * with a shared code FLAG_UPDATE_CURRENT would merge the three into one intent whose extra is
     * overwritten.
     */
    private PendingIntent openApp(String extra, int code) {
        Intent intent = new Intent(getApplicationContext(), ActivitySplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(extra, true);
        return PendingIntent.getActivity(getApplicationContext(), code, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Rebuilds the notification so it shows the current TV's name.
     */
    public void updateNotification() {
        setForegroundAsync(createForegroundInfo());
    }

    public void registerCommandReceiver() {
        commandReceiver = new CommandReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from being delivered to this
        // receiver.
        ContextCompat.registerReceiver(getApplicationContext(), commandReceiver, new IntentFilter("a_worker_samsung_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Polls the TV's power state (action 7) now and every 5000 ms until the worker stops.
     */
    public void scheduleNotificationUpdate() {
        // Clearing the pending poll first leaves exactly one scheduled, however often this runs.
        handler.removeCallbacks(pollTask);
        if (stopped) {
            return;
        }
        if (!notifyRunning) {
            notifyRunning = true;
            new Thread(new WorkerActionRunnable(this, 7)).start();
        }
        handler.postDelayed(pollTask, 5000);
    }

    /**
     * Re-arms the single 300000 ms timeoutTask. Removing it first means each call pushes the
     * deadline back rather than adding a second timer.
     */
    public void keepAwake() {
        handler.removeCallbacks(timeoutTask);
        if (!stopped) {
            handler.postDelayed(timeoutTask, 300000);
        }
    }

    /**
     * Shuts the worker down 300000 ms after the last widget use. -1 (in app) never times out.
     */
    public void checkWidgetTimeout() {
        // Example: last widget use at t=1000 ms. At t=300999 the gap is 299999, so the timer is
        // re-armed. At t=301000 the gap reaches 300000 and action 1 is posted.
        if (lastWidgetTime > 0 && System.currentTimeMillis() - lastWidgetTime >= 300000) {
            handler.post(new WorkerActionRunnable(this, 1));
        } else {
            keepAwake();
        }
    }

    /**
     * deviceListId -1 looks for the current TV, or the default one when none was connected yet.
     */
    public void searchDevices(long deviceListId) {
        // Example: argument 7 searches list id 7. With -1, a current id of 0 and a default id of
        // 3, the search looks for 3; a nonzero current id wins over the default.
        searchId = deviceListId > 0 ? deviceListId : dataStore.getCurrentTvId() != 0 ? dataStore.getCurrentTvId() : dataStore.getDefaultTvId();
        boolean powerKey = false;
        for (int i = 0; i < cmdQueue.size(); i++) {
            powerKey |= cmdQueue.get(i).getCmd() == Command.KEY_POWER;
        }
        // A TV that is off is not discovered, so TvConnectTask gets it directly and wakes it up.
        if (powerKey) {
            ArrayList<str_tv> devices = dataStore.getDevices();
            // A match clears searchId, so the discovery path below no longer matches the TV that
            // is already being connected.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDeviceListId() == searchId) {
                    searchId = 0;
                    scheduleConnect(devices.get(i));
                }
            }
        }
        // Devices found by earlier searches are checked again against the new searchId.
        for (ConnectableDevice device : new ArrayList<>(discoveredDevices)) {
            refreshConnection(this, null, device);
        }
        // DiscoveryManager is set up once per process, before action 0 is posted.
        if (!DiscoveryManager.isInstance()) {
            DiscoveryManager.init(getApplicationContext());
        }
        handler.post(new WorkerActionRunnable(this, 0));
    }

    /**
     * Connects the saved TV the running search looks for once discovery finds it, by id or IP.
     */
    public static void refreshConnection(WorkerLgTV worker, String serviceName, ConnectableDevice device) {
        ArrayList<str_tv> devices = worker.dataStore.getDevices();
        for (int i = 0; i < devices.size(); i++) {
            str_tv tv = devices.get(i);
            if (!worker.stopped && tv.getDeviceListId() == worker.searchId && (tv.getDevice().getId().equalsIgnoreCase(device.getId())
                    || String.valueOf(device.getIpAddress()).equals(tv.getDevice().getIpAddress()))) {
                worker.searchId = 0;
                worker.scheduleConnect(tv);
            }
        }
    }

    /**
     * Connection never starts inside the caller; TvConnectTask mode 0 runs later on the main
     * looper.
     */
    public void scheduleConnect(str_tv tv) {
        handler.post(new TvConnectTask(this, tv, 0));
    }

    /**
     * Requires currentTv to be set. The listener is added before connect() so it receives every
     * event of this attempt; pairing uses a PIN code.
     */
    public void connectDevice() {
        ConnectableDevice device = currentTv.getDevice();
        device.addListener(deviceListener);
        device.setPairingType(DeviceService.PairingType.PIN_CODE);
        device.connect();
    }

    /**
     * Only drops the play and state subscriptions; the device connection itself is left as it is.
     */
    public void disconnectDevice() {
        if (playSubscription != null) {
            playSubscription.unsubscribe();
            playSubscription = null;
        }
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
    }

    /**
     * Posts action 3, which the class description names as one of the two that cancel the worker's
     * tag.
     */
    public static void disconnect(WorkerLgTV worker) {
        worker.handler.post(new WorkerActionRunnable(worker, 3));
    }

    /**
     * Throws when the TV's service port does not accept a connection.
     */
    public static boolean isDeviceReachable(ConnectableDevice device) throws IOException {
        DeviceService service = device.getServiceByName("Netcast TV");
        if (service == null) {
            service = device.getServiceByName("webOS TV");
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(service.getServiceDescription().getIpAddress(), service.getServiceDescription().getPort()), 2000);
        } finally {
            socket.close();
        }
        return true;
    }

    /**
     * The app list arrives asynchronously in AppListCallback. Nothing happens when no TV is
     * current.
     */
    public static void refreshAppList(WorkerLgTV worker) {
        if (worker.currentTv != null) {
            worker.currentTv.getDevice().getCapability(Launcher.class).getAppList(new AppListCallback(worker));
            new TvAsyncStarter(worker, worker.getApplicationContext(), 0);
        }
    }

    /**
     * Only rebuilds the notification.
     */
    public static void runTask(WorkerLgTV worker) {
        worker.updateNotification();
    }

    /**
     * Sends the queued keys to the connected TV. With the TV not connected the keys stay queued
     * and TvConnectTask connects it (or wakes it up for KEY_POWER).
     */
    public void processCommandQueue() {
        if (currentTv == null) {
            return;
        }
        ConnectableDevice device = currentTv.getDevice();
        if (!device.isConnected()) {
            scheduleConnect(currentTv);
            return;
        }
        // Each key is removed before it is sent, so a key whose call throws is dropped rather than
        // retried, and the loop goes on with the next.
        while (!cmdQueue.isEmpty()) {
            Command cmd = cmdQueue.remove(0).getCmd();
            Log.i("WorkerLgTV", "send: " + cmd.getCommand());
            try {
                KeyControl keys = device.getCapability(KeyControl.class);
                switch (cmd) {
                    case KEY_UP: keys.up(null); break;
                    case KEY_DOWN: keys.down(null); break;
                    case KEY_LEFT: keys.left(null); break;
                    case KEY_RIGHT: keys.right(null); break;
                    case KEY_ENTER: keys.ok(null); break;
                    case KEY_RETURN: keys.back(null); break;
                    case KEY_HOME: keys.home(null); break;
                    case KEY_SETTINGS: keys.sendKeyCode(KeyControl.KeyCode.MENU, null); break;
                    case KEY_MINUS: keys.sendKeyCode(KeyControl.KeyCode.DASH, null); break;
                    case KEY_PRECH: keys.sendKeyCode(KeyControl.KeyCode.PREVIOUS_CHANNEL, null); break;
                    // KEY_EXIT -> EXIT, KEY_RED -> RED, ...
                    case KEY_EXIT: case KEY_GUIDE: case KEY_INFO: case KEY_CHANNEL_LIST:
                    case KEY_RED: case KEY_GREEN: case KEY_YELLOW: case KEY_BLUE:
                        // valueOf throws IllegalArgumentException for a name that is not a KeyCode
                        // constant; the catch below then drops only that key.
                        keys.sendKeyCode(KeyControl.KeyCode.valueOf(cmd.name().substring(4)), null); break;
                    // KEY_5 -> NUM_5
                    case KEY_0: case KEY_1: case KEY_2: case KEY_3: case KEY_4:
                    case KEY_5: case KEY_6: case KEY_7: case KEY_8: case KEY_9:
                        keys.sendKeyCode(KeyControl.KeyCode.valueOf("NUM_" + cmd.name().substring(4)), null); break;
                    case KEY_VOLUP: device.getCapability(VolumeControl.class).volumeUp(null); break;
                    case KEY_VOLDOWN: device.getCapability(VolumeControl.class).volumeDown(null); break;
                    // The mute state is queried, and its result goes to MuteToggleListener.
                    case KEY_MUTE: device.getCapability(VolumeControl.class).getMute(new MuteToggleListener(this)); break;
                    case KEY_CHUP: device.getCapability(TVControl.class).channelUp(null); break;
                    case KEY_CHDOWN: device.getCapability(TVControl.class).channelDown(null); break;
                    case KEY_PLAY: device.getCapability(MediaControl.class).play(null); break;
                    case KEY_PAUSE: device.getCapability(MediaControl.class).pause(null); break;
                    case KEY_STOP: device.getCapability(MediaControl.class).stop(null); break;
                    case KEY_REWIND: device.getCapability(MediaControl.class).rewind(null); break;
                    case KEY_FF: device.getCapability(MediaControl.class).fastForward(null); break;
                    // Both power commands call powerOff on a TV that is already connected.
                    case KEY_POWER: case KEY_POWEROFF: device.getCapability(PowerControl.class).powerOff(null); break;
                    case APP_NETFLIX: case KEY_NETFLIX: launchApp(device, "netflix"); break;
                    case APP_YOUTUBE: launchApp(device, "youtube.leanback.v4"); break;
                    case APP_PRIME: launchApp(device, "amazon"); break;
                    case APP_DISNEY: launchApp(device, "com.disney.disneyplus-prod"); break;
                    // Commands without a case are removed from the queue and send nothing.
                    default: break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The string is used as the app id; no launch result is observed.
     */
    private static void launchApp(ConnectableDevice device, String appId) {
        device.getCapability(Launcher.class).launchAppWithInfo(new AppInfo(appId), null, null);
    }

    /**
     * Starts the media server on a free port.
     */
    public void checkMediaServer() {
        if (mediaServer == null) {
            try {
                MediaServer server = new MediaServer(0);
                server.context = getApplicationContext();
                server.start();
                mediaServer = server;
            } catch (IOException e) {
                Log.e("WorkerLgTV", "mediaServer", e);
            }
        }
    }

    public MediaServer getMediaServer() {
        return mediaServer;
    }

    public void refreshWidgets() {
        WidgetReceiver.refreshWidgets(getApplicationContext());
    }

    /**
     * acquire without a timeout holds the CPU awake until setWakeLock(false).
     */
    public void setWakeLock(boolean on) {
        if (on) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }

    public void setWifiLock(boolean on) {
        if (on) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }

    public str_tv getCurrentTv() {
        return currentTv;
    }

    public List<str_cmd> getCmdQueue() {
        return cmdQueue;
    }

    public Handler getHandler() {
        return handler;
    }

    public AppPreferences getDataStore() {
        return dataStore;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getLastWidgetTime() {
        return lastWidgetTime;
    }

    public void setLastWidgetTime(long time) {
        lastWidgetTime = time;
    }

    /**
     * Returns a new logger on every call.
     */
    public TextInputControl.TextInputStatusListener getStateHolder() {
        return new TextInputStatusLogger();
    }

    /**
     * Nothing reports the TV's play state, so it stays unknown and "cmd_content_current" answers
     * with the empty values.
     */
    public MediaControl.PlayStateStatus getPlayState() {
        // Always Unknown.
        return MediaControl.PlayStateStatus.Unknown;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String message) {
        lastMessage = message;
    }

    /**
     * Always -1, as is getInvalidId.
     */
    public long getInvalidTime() {
        return -1;
    }

    public long getInvalidId() {
        return -1;
    }
}
