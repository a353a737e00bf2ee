/*
 * Starts the app's background worker, sends it the app's broadcasts, and waits until the TV object
 * tv, the saved preferences and the worker's action_tv replies agree on the outcome. Each test
 * registers a receiver that records every reply command into told, then enqueues the worker and
 * finds it through its registered CommandReceiver. connect saves a TV, starts the worker, and
 * waits for both a tv_ready reply and the stored power-on flag, so later steps start from a
 * connected TV. Commands go either through AppHelper's senders or as raw a_worker_samsung_tv
 * intents built by command.
 */
package com.elvitec.remotelgtvs.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.connectsdk.core.AppInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.WorkerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The worker's TV jobs, driven by the app's broadcasts, against the stand-in TV. */
public class WorkerTvTest extends AppTestBase {
    // The "command" of each action_tv broadcast the worker sent.
    private final List<String> told = new CopyOnWriteArrayList<>();

    private void startWorker() {
        // Registered before the worker is enqueued, so no reply sent while the worker starts is
        // missed.
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("command"));
            }
        }, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        WorkerUtils.enqueueWorker(app);
        // The worker counts as started once its CommandReceiver is registered.
        runUntil("the worker's receiver", () -> worker() != null);
    }

    private WorkerLgTV worker() {
        // Reads the worker field of the registered CommandReceiver, and gives null until that
        // receiver is registered.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof app.lgtv.tv.CommandReceiver)
                .map(w -> ((app.lgtv.tv.CommandReceiver) w.broadcastReceiver).worker).findFirst().orElse(null);
    }

    private int count(String command) {
        return Collections.frequency(told, command);
    }

    private str_tv connect() {
        str_tv saved = saveTv();
        startWorker();
        AppHelper.sendConnect(app, null);
        // Both are required: the tv_ready reply and the stored power-on flag.
        runUntil("tv_ready", () -> told.contains("tv_ready") && app.getPreferences().isAppPowerOn());
        return saved;
    }

    private void command(String cmd, String... extras) {
        Intent intent = new Intent("a_worker_samsung_tv").putExtra("cmd", cmd);
        // extras are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        sendCommand(intent);
    }

    /** Lets the worker run for this much of the main looper's clock (its power poll runs every 5000 ms). */
    private static void runFor(long millis) {
        // Runs until the main looper's clock has moved on by millis, so runFor(6000) spans more
        // than one power poll.
        long end = SystemClock.uptimeMillis() + millis;
        runUntil("the clock", () -> SystemClock.uptimeMillis() >= end);
    }

    private static FragmentActivity activity() {
        // Some AppHelper senders take an activity, and a bare FragmentActivity is enough for them.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void connectsToTheSavedTv() {
        str_tv saved = connect();
        AppPreferences preferences = app.getPreferences();
        assertEquals(saved.getDeviceListId(), preferences.getCurrentTvId());
        assertTrue(told.contains("connect"));
        assertTrue(worker().currentTv.getDevice().isConnected());
        runUntil("volume and mute read", () -> told.contains("volume_upd") && told.contains("mute_upd"));
        // The volume read on connecting is stored as 0.15.
        assertEquals(0.15f, preferences.getVolume(), 0.001f);
    }

    @Test
    public void pairsAgainWhenTheTvAsksAndRejectsAWrongPin() {
        saveTv();
        // The TV forgets every pairing, so it asks for its PIN on the next connection.
        StandInTv.reset();
        tv = StandInTv.all().get(0);
        startWorker();
        AppHelper.sendConnect(app, null);
        runUntil("show_d_paring", () -> told.contains("show_d_paring"));
        // A wrong PIN makes the TV ask again, and no tv_ready is sent.
        command("cmd_paring", "p_code", "000000");
        runUntil("the TV asks again", () -> count("show_d_paring") >= 2);
        assertFalse(told.contains("tv_ready"));
        // The worker's power poll, on its own thread, may connect again while the PIN is asked, and the TV asks
        // anew; the user then types the PIN into each dialog that shows.
        int[] answered = {0};
        runUntil("tv_ready and connected", () -> {
            if (told.contains("tv_ready")) {
                return worker().currentTv.getDevice().isConnected();
            }
            // Answers each new PIN request once. The first two requests were the one answered
            // wrongly and its retry, so the correct PIN goes out when the count reaches 2 (2 > 0 +
            // 1), then only at 3, 4 and so on.
            if (count("show_d_paring") > answered[0] + 1) {
                answered[0]++;
                command("cmd_paring", "p_code", tv.getPin());
            }
            return false;
        });
    }

    @Test
    public void keysReachTheTvAndVolumeAndMuteAreKept() {
        connect();
        Command[] keys = {Command.KEY_UP, Command.KEY_DOWN, Command.KEY_LEFT, Command.KEY_RIGHT, Command.KEY_ENTER,
                Command.KEY_RETURN, Command.KEY_HOME, Command.KEY_EXIT, Command.KEY_RED, Command.KEY_GREEN,
                Command.KEY_YELLOW, Command.KEY_BLUE, Command.KEY_5, Command.KEY_CHUP};
        for (Command key : keys) {
            AppHelper.sendKey(app, key);
        }
        // The TV keys expected for the commands above, in order: KEY_ENTER arrives as OK,
        // KEY_RETURN as BACK, KEY_5 as NUM_5 and KEY_CHUP as CHANNEL_UP.
        List<String> expected = Arrays.asList("UP", "DOWN", "LEFT", "RIGHT", "OK", "BACK", "HOME", "EXIT", "RED", "GREEN",
                "YELLOW", "BLUE", "NUM_5", "CHANNEL_UP");
        runUntil("keys", () -> tv.getKeys().size() == expected.size());
        assertEquals(expected, tv.getKeys());
        // The single channel-up leaves the TV on Sport Two.
        assertEquals("Sport Two", tv.getCurrentChannel().getName());

        AppHelper.sendKey(app, Command.KEY_VOLUP);
        AppHelper.sendKey(app, Command.KEY_VOLUP);
        AppHelper.sendKey(app, Command.KEY_VOLDOWN);
        AppHelper.sendKey(app, Command.KEY_MUTE);
        AppPreferences preferences = app.getPreferences();
        // From 0.15 at connect, two ups and one down leave the TV at 16, which is stored as 0.16,
        // together with the mute.
        runUntil("volume and mute stored", () -> tv.isMute() && preferences.isMuted() && Math.abs(preferences.getVolume() - 0.16f) < 0.001f);
        assertEquals(16, tv.getVolume());
        assertTrue(count("volume_upd") >= 4 && told.contains("mute_upd"));
        AppHelper.sendKey(app, Command.KEY_MUTE);
        runUntil("unmuted", () -> !tv.isMute() && !preferences.isMuted());
    }

    @Test
    public void powerOffThenWakeOnLanPowersOn() {
        connect();
        AppHelper.sendKey(app, Command.KEY_POWER);
        runUntil("TV off", () -> !tv.isPowerOn() && !app.getPreferences().isAppPowerOn());
        // The power poll may have connected once more while the first connection was made.
        int ready = count("tv_ready");
        AppHelper.sendKey(app, Command.KEY_POWER);
        runUntil("TV on by Wake-on-LAN", () -> tv.isPowerOn());
        // Only a tv_ready beyond the count taken before the second press proves the reconnection
        // after the wake.
        runUntil("connected again", () -> count("tv_ready") > ready && app.getPreferences().isAppPowerOn());
        assertTrue(worker().currentTv.getDevice().isConnected());
    }

    @Test
    public void channelsAreListedAndSwitched() {
        connect();
        command("cmd_channels_get");
        runUntil("channels", () -> told.contains("channels"));
        AppPreferences preferences = app.getPreferences();
        // Six channels are cached for the current TV. The one at index 3, Kids Four, is sent back
        // as its JSON to switch to it.
        assertEquals(6, preferences.loadCachedChannels(preferences.getCurrentTvId()).size());
        AppHelper.sendChannelsSet(activity(), preferences.loadCachedChannels(preferences.getCurrentTvId()).get(3).toJSONObject().toString());
        runUntil("channel switched", () -> tv.getCurrentChannel().getName().equals("Kids Four"));
    }

    @Test
    public void appsAreListedWithTheCatalogueAndLaunched() {
        connect();
        AppPreferences preferences = app.getPreferences();
        // Connecting loads the TV's apps and the app catalogue from the server.
        runUntil("apps and catalogue", () -> count("apps") >= 2 && preferences.getCachedServerApps() != null);
        assertFalse(preferences.getCachedServerApps().getData().isEmpty());
        // Clears the cached app list, so the next listing has to be built again.
        app.getSharedPreferences("pref_cache_app.dat", 0).edit().clear().commit();
        int listed = count("apps");
        command("cmd_apps_get");
        // Waits for two more apps replies, the same number that connecting produced.
        runUntil("apps again", () -> count("apps") >= listed + 2);
        // Seven apps are cached. Index 1 is the one the TV runs as youtube.leanback.v4.
        assertEquals(7, preferences.loadCachedApps(preferences.getCurrentTvId()).size());
        AppInfo youtube = preferences.loadCachedApps(preferences.getCurrentTvId()).get(1);
        AppHelper.sendAppOpen(app, youtube);
        runUntil("app launched", () -> "youtube.leanback.v4".equals(tv.getForegroundApp()));
        // The APP_PRIME key brings the amazon app to the foreground.
        AppHelper.sendKey(app, Command.APP_PRIME);
        runUntil("app key", () -> "amazon".equals(tv.getForegroundApp()));
    }

    @Test
    public void inputsAreListedAndSwitched() {
        connect();
        command("cmd_sources_get");
        runUntil("sources", () -> told.contains("sources"));
        AppPreferences preferences = app.getPreferences();
        // Four inputs are cached. Sending index 1 back switches the TV to HDMI_2.
        assertEquals(4, preferences.loadCachedSources().size());
        AppHelper.sendSourcesSet(activity(), preferences.loadCachedSources().get(1).toJSONObject().toString());
        runUntil("input switched", () -> "HDMI_2".equals(tv.getCurrentInput()));
    }

    @Test
    public void textIsTypedDeletedAndEntered() {
        connect();
        AppHelper.sendText(activity(), "news");
        runUntil("text", () -> tv.getText().equals("news"));
        command("cmd_text_del");
        // Delete removes the last character, so news becomes new; enter then submits new.
        runUntil("deleted", () -> tv.getText().equals("new"));
        command("cmd_text_enter");
        runUntil("entered", () -> "new".equals(tv.getSubmittedText()));
    }

    @Test
    public void trackpadMovesAndClicks() {
        connect();
        FragmentActivity activity = activity();
        AppHelper.sendMuseEnable(activity);
        runUntil("pointer", () -> tv.isPointerConnected());
        AppHelper.sendMuseMove(activity, 10.7f, -20.2f);
        AppHelper.sendMuseClick(activity);
        runUntil("click", () -> tv.getClickCount() == 1);
        // The move of 10.7, -20.2 must leave the pointer at exactly 970, 520 when the click lands.
        assertEquals(970, tv.getPointerX());
        assertEquals(520, tv.getPointerY());
    }

    @Test
    public void castsALocalFileThroughTheMediaServer() throws Exception {
        // The phone's address on the home Wi-Fi is this machine.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        connect();
        File photo = new File(app.getFilesDir(), "photo.jpg");
        // Writes 70001 zero bytes. The wait below passes only once the TV has received that whole
        // length.
        Files.write(photo.toPath(), new byte[70001]);
        // The content is passed as file= followed by the absolute path, with its MIME type and
        // title.
        Intent intent = new Intent("a_worker_samsung_tv").putExtra("cmd", "cmd_show_content")
                .putExtra("p_content", "file=" + photo.getAbsolutePath()).putExtra("p_mime_type", "image/jpeg")
                .putExtra("p_name", "Photo");
        sendCommand(intent);
        runUntil("the TV shows the file", () -> tv.getShownMediaBytes() == photo.length());
        assertEquals("Photo", tv.getShownMediaTitle());
    }

    @Test
    public void nothingConnectsWithoutASavedTv() {
        startWorker();
        AppHelper.sendConnect(app, null);
        AppHelper.sendKey(app, Command.KEY_UP);
        // Discovery finds devices, but with no saved TV the worker never picks one. After 6000 ms,
        // past one poll, there is no current TV, the UP key never arrived, and the app stays off.
        runUntil("discovery", () -> !worker().discoveredDevices.isEmpty());
        runFor(6000);
        assertNull(worker().currentTv);
        assertTrue(tv.getKeys().isEmpty());
        assertFalse(app.getPreferences().isAppPowerOn());
    }

    @Test
    public void keysWaitWhileTheTvIsOffAndReachItWhenItComesOn() {
        saveTv();
        // The saved TV is off before the worker starts.
        tv.setPowerOn(false);
        startWorker();
        AppHelper.sendConnect(app, null);
        AppHelper.sendKey(app, Command.KEY_UP);
        // The worker searches but cannot connect, and after more than one poll there is still no
        // current TV.
        runUntil("search", () -> DiscoveryManager.getInstance().isSearching());
        runFor(6000);
        assertNull(worker().currentTv);
        assertFalse(app.getPreferences().isAppPowerOn());
        tv.setPowerOn(true);
        // Once the TV is on, the UP key sent while it was off reaches it, and the app then reports
        // the TV on.
        runUntil("the key reaches the TV", () -> tv.getKeys().contains("UP"));
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
    }
}
