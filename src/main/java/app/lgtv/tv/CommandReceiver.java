/*
 * Turns broadcast intents into actions on the shared WorkerLgTV, choosing the action from the
 * "cmd" string extra and reading its arguments from "p_"-prefixed extras. Most branches first
 * fetch the worker's current TV and act only when it is non-null, calling a Connect SDK capability
 * (mouse, text input, TV channels, external inputs, launcher) on its device. Connect, key and
 * sleep commands also mark the worker active, refresh the widget timestamp, keep it awake and
 * schedule a notification update before doing their own work. Follow-up work such as pairing
 * checks, delayed sleep handling and media display is posted to the worker's handler with a delay.
 * Any exception thrown by a branch ends handling for that intent without further effect.
 */
package app.lgtv.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bosphere.filelogger.FL;
import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_cmd;
import com.elvitec.remotelgtvs.struct.str_tv;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CommandReceiver extends BroadcastReceiver {
    /**
     * Worker shared by every branch; all state such as the current TV, command queue, handler and
     * data store is read from and written to it.
     */
    public final WorkerLgTV worker;

    public CommandReceiver(WorkerLgTV worker) {
        this.worker = worker;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

			String cmd = intent.getStringExtra("cmd");

			Log.i("WorkerLgTV", "CMD: " + cmd);

			// Locals shared across cases, since the switch cases share one scope; device keeps -1
			// as "no specific device" unless the connect branch reads one.
			long device = -1;
            int backgroundDelay = 0;
			String text , source , appId, appName, content , mimeType , title;
			JSONObject json;
			boolean isWidget;
			str_tv tvStr;
			Command key;
			AppInfo appInfo;

			WorkerLgTV worker = this.worker;

            // Switching on a null string throws NullPointerException, which the outer catch
            // absorbs, so an intent without a "cmd" extra does nothing; unknown commands match no
            // case and are ignored too.
            switch (cmd) {

                case "cmd_background":
                    // A missing "p_time" extra stores -1, which later checks of
                    // getLastWidgetTime() > 0 treat as no widget activity.
                    worker.setLastWidgetTime(intent.getLongExtra("p_time", -1));
                    break;

                case "cmd_connect":

                    worker.setActive(true);
                    // The widget timestamp is only refreshed when one is already recorded; a value
                    // of 0 or -1 stays as it is.
                    if (worker.getLastWidgetTime() > 0) {
                        worker.setLastWidgetTime(System.currentTimeMillis());
                    }
                    worker.keepAwake();
                    worker.scheduleNotificationUpdate();

                    device = intent.getLongExtra("p_device", -1);

                    // A search runs when there is no current TV, when a positive requested id
                    // differs from the current one, or when the current device is not connected;
                    // e.g. current id 5, request 7 searches for 7, while request -1 with a
                    // connected TV does nothing.
                    if (worker.getCurrentTv() == null || (device > 0 && worker.getCurrentTv().getDeviceListId() != device) || !worker.getCurrentTv().getDevice().isConnected()) {
                        worker.searchDevices(device);
                    }

                    break;

                case "cmd_key":

                    // A missing or non-Command "p_key" makes getCommand() below throw, and the key
                    // is then dropped by the outer catch.
                    key = (Command) intent.getSerializableExtra("p_key");
                    isWidget = intent.getBooleanExtra("p_widget", false);
                    Log.i("WorkerLgTV", "key: " + key.getCommand() + ", isWidget: " + isWidget);
                    FL.d("WorkerLgTV", "key: " + key.getCommand() + ", isWidget: " + isWidget);
                    worker.setActive(true);
                    // Unlike the connect branch, a press coming from the widget starts a widget
                    // timestamp even when none was recorded.
                    if (worker.getLastWidgetTime() > 0 || isWidget) {
                        worker.setLastWidgetTime(System.currentTimeMillis());
                    }
                    worker.keepAwake();
                    worker.scheduleNotificationUpdate();

                    // The command is queued in both branches; with no current TV only a device
                    // search is started here and processCommandQueue is not called.
                    worker.getCmdQueue().add(new str_cmd(key, isWidget));

                    if (worker.getCurrentTv() == null) {
                        FL.d("WorkerLgTV", "tv == null... try connect to current...");
                        worker.searchDevices(-1);
                    }
                    else {
                        worker.processCommandQueue();
                    }

                    break;

                case "cmd_paring":

                    String code = intent.getStringExtra("p_code");
                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().sendPairingKey(code);
                        // The pairing key is sent only to an existing current TV, and the
                        // follow-up task is posted 1000 ms later on the worker's handler.
                        worker.getHandler().postDelayed(new androidx.lifecycle.OwnerRunnable(this, 15), 1000);
                    }

                    break;

                case "cmd_disconnect":
                    FL.d("WorkerLgTV", "cmd SERVICE_COMMAND_DISCONNECT");
                    WorkerLgTV.disconnect(worker);
                    break;

                case "cmd_sleep": {

                    Log.i("WorkerLgTV", "SLEEP");
                    FL.d("WorkerLgTV", "SLEEP");
                    worker.setActive(true);

                    com.elvitec.remotelgtvs.util.AppPreferences dataStore = worker.getDataStore();
                    try {

                        if (worker.getLastWidgetTime() > 0) {
                            worker.setLastWidgetTime(System.currentTimeMillis());
                        }
                        worker.keepAwake();
                        worker.scheduleNotificationUpdate();

                        // The stored sleep TV is read and then cleared before acting on it, so a
                        // later failure in this branch still leaves no sleep TV saved.
                        long deviceId = dataStore.getSleepTvId();
                        dataStore.saveSleepTv("", "", 0, false);
                        // A stored id of 0 means no sleep target, and the worker simply
                        // disconnects.
                        if (deviceId == 0) {
                            WorkerLgTV.disconnect(worker);
                        }
                        else {
                            ArrayList<str_tv> myTvs = dataStore.getDevices();
                            tvStr = null;
                            // The loop stops at the first device whose list id matches, so with
                            // duplicate ids the earliest entry wins.
                            for (int i = 0; tvStr == null && i < myTvs.size(); i++) {
                                if (myTvs.get(i).getDeviceListId() == deviceId) {
                                    tvStr = myTvs.get(i);

                                }
                            }

                            if (tvStr == null) {
                                FL.d("WorkerLgTV", "sleep: device == null");
                                WorkerLgTV.disconnect(worker);
                            }
                            else {

                                // Wake and Wi-Fi locks are taken before the connect is scheduled
                                // and the follow-up task is posted 25000 ms later.
                                worker.setWakeLock(true);
                                worker.setWifiLock(true);

                                // A worker started by the alarm holds no connection yet.
                                worker.scheduleConnect(tvStr);
                                worker.getHandler().postDelayed(new androidx.browser.trusted.OwnerExtraRunnable(this, tvStr, 18), 25000);
                            }

                        }

                    } catch (Exception ex) {
                    }

                    break;
                }

                case "cmd_muse_enable":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(MouseControl.class).connectMouse();
                    }
                    break;

                case "cmd_muse_disable":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(MouseControl.class).disconnectMouse();
                    }
                    break;

                case "cmd_muse_click":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(MouseControl.class).click();
                    }
                    break;

                case "cmd_muse_move":
                    float x = intent.getFloatExtra("p_x", 0);
                    float y = intent.getFloatExtra("p_y", 0);
                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        // The casts truncate toward zero, so p_x 3.7 and p_y -2.5 move the pointer
                        // by 3 and -2; missing extras default to 0.
                        tvStr.getDevice().getCapability(MouseControl.class).move((int)(x / 1), (int)(y / 1));
                    }
                    break;

                case "cmd_text_subscribe":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        // Text input status updates go to the worker's state holder, not to this
                        // receiver.
                        tvStr.getDevice().getCapability(TextInputControl.class).subscribeTextInputStatus(worker.getStateHolder());
                    }
                    break;

                case "cmd_text_enter":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(TextInputControl.class).sendEnter();
                    }

                    break;

                case "cmd_text_del":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(TextInputControl.class).sendDelete();
                    }

                    break;

                case "cmd_text":

                    text = intent.getStringExtra("p_text");
                    Log.i("WorkerLgTV", "text: " + text);
                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(TextInputControl.class).sendText(text);
                    }

                    break;

                case "cmd_channels_get":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        // Results of the channel list request arrive asynchronously in a listener
                        // that holds this receiver.
                        tvStr.getDevice().getCapability(TVControl.class).getChannelList(new ChannelListCacheListener(this));
                    }

                    break;

                case "cmd_channels_set":

                    text = intent.getStringExtra("p_channel");
                    if (worker.getCurrentTv() != null) {
                        // A null or malformed "p_channel" makes the JSON parse throw, and the
                        // outer catch drops the command.
                        json = new JSONObject(text);
                        ChannelInfo channelInfo = new ChannelInfo(json);
                        // The null listener means the outcome of the channel change is not
                        // reported back.
                        worker.getCurrentTv().getDevice().getCapability(TVControl.class).setChannel(channelInfo, null);
                    }

                    break;

                case "cmd_sources_get":

                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(ExternalInputControl.class).getExternalInputList(new ExternalInputCacheListener(this));
                    }

                    break;

                case "cmd_sources_set":

                    source = intent.getStringExtra("p_source");

                    if (worker.getCurrentTv() != null) {
                        // As with channels, the source arrives as a JSON string and a parse
                        // failure ends handling silently.
                        json = new JSONObject(source);
                        ExternalInputInfo externalInputInfo = new ExternalInputInfo(json);
                        worker.getCurrentTv().getDevice().getCapability(ExternalInputControl.class).setExternalInput(externalInputInfo, null);
                    }

                    break;

                case "cmd_apps_get":

                    WorkerLgTV.refreshAppList(worker);

                    break;

                case "cmd_app_open":

                    appId = intent.getStringExtra("p_app_id");
                    appName = intent.getStringExtra("p_app_name");
                    // The AppInfo is built even when no TV is connected; it is only used when a
                    // current TV exists.
                    appInfo = new AppInfo(appId);
                    appInfo.setName(appName);
                    tvStr = worker.getCurrentTv();
                    if (tvStr != null) {
                        tvStr.getDevice().getCapability(Launcher.class).launchAppWithInfo(appInfo, null, null);
                    }

                    break;

                case "cmd_content_current":
                    // With an unknown play state an empty title and ids of -1 are broadcast
                    // instead of the worker's last message, invalid time and id.
                    if (worker.getPlayState() == MediaControl.PlayStateStatus.Unknown) {
                        com.elvitec.remotelgtvs.util.AppHelper.sendMediaUpdate(worker.getApplicationContext(), "", -1, -1, false);
                    }
                    else {
                        com.elvitec.remotelgtvs.util.AppHelper.sendMediaUpdate(worker.getApplicationContext(), worker.getLastMessage(), worker.getInvalidTime(), worker.getInvalidId(), (worker.getPlayState() == MediaControl.PlayStateStatus.Playing));
                    }
                    break;

                case "cmd_show_content":

                    content = intent.getStringExtra("p_content");
                    mimeType = intent.getStringExtra("p_mime_type");
                    title = intent.getStringExtra("p_name");

                    Log.i("WorkerLgTV", "content: " + mimeType + " | " + content);
                    // The title comes from "p_name" and the description is always left empty.
                    MediaInfo mediaInfo = new MediaInfo.Builder(content, mimeType).setTitle(title).setDescription("").build();

                    boolean hasMediaServer = (worker.getMediaServer() != null);
                    // Without a media server the current time is stored under "pref_mediaserver",
                    // checkMediaServer is called, and the posted task is delayed 3000 ms; with a
                    // server the delay stays 0.
                    if (!hasMediaServer) {

                        SharedPreferences.Editor editor = worker.getDataStore().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                        editor.putLong("pref_mediaserver", System.currentTimeMillis());
                        editor.apply();
                        backgroundDelay = 3000;
                        worker.checkMediaServer();
                    }
                    // The title is stored as the worker's last message before the posted task
                    // runs, so the content-current branch can report it.
                    worker.setLastMessage(title);
                    worker.getHandler().postDelayed(new androidx.browser.trusted.OwnerExtraRunnable(this, mediaInfo, 19), backgroundDelay);

                    break;

            }

        }
        catch ( Exception ignored ) {}

    }

}
