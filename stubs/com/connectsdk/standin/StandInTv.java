// Stand-in for the TV itself: a plain in-process TV that the Connect SDK replacement talks to. It holds real state
// (power, pairing, volume, mute, channels, inputs, apps, foreground app, keys, text field, pointer, shown media),
// answers from it and runs its watchers after each change. Which TVs exist comes from the setting standin.tv.config
// (system property: a JSON file holding an array of TVs, keys as in DEFAULT); without it there is the one TV of
// DEFAULT on this machine (127.0.0.1). While on, a TV accepts TCP connections on its IP and port, so it is reachable;
// while off it is not, and a Wake-on-LAN magic packet for its MAC, received on UDP standin.wol.host:standin.wol.port
// (default 127.0.0.1:40009), turns it on.
package com.connectsdk.standin;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.ExternalInputInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInTv {
    private static final String DEFAULT = "[{'name':'Living Room TV','modelName':'webOS TV','modelNumber':'SI55-2024',"
            + "'ip':'127.0.0.1','port':3000,'mac':'A8:23:FE:5A:0B:11','pin':'246810','service':'webOS TV',"
            + "'version':'4.1.0','power':true,'volume':15,'mute':false,"
            + "'channels':[{'id':'1_1_1','number':'1','name':'News One'},{'id':'1_2_2','number':'2','name':'Sport Two'},"
            + "{'id':'1_3_3','number':'3','name':'Movies Three'},{'id':'1_4_4','number':'4','name':'Kids Four'},"
            + "{'id':'1_5_5','number':'5','name':'Music Five'},{'id':'1_6_6','number':'6','name':'Docs Six'}],"
            + "'inputs':[{'id':'HDMI_1','name':'HDMI 1','iconURL':'http://127.0.0.1:3000/resources/hdmi.png'},"
            + "{'id':'HDMI_2','name':'HDMI 2','iconURL':'http://127.0.0.1:3000/resources/hdmi.png'},"
            + "{'id':'HDMI_3','name':'HDMI 3','iconURL':'http://127.0.0.1:3000/resources/hdmi.png'},"
            + "{'id':'AV_1','name':'AV','iconURL':'http://127.0.0.1:3000/resources/av.png'}],"
            + "'apps':[{'id':'netflix','name':'Netflix','visible':true},{'id':'youtube.leanback.v4','name':'YouTube','visible':true},"
            + "{'id':'amazon','name':'Prime Video','visible':true},{'id':'com.disney.disneyplus-prod','name':'Disney+','visible':true},"
            + "{'id':'com.webos.app.browser','name':'Web Browser','visible':true},{'id':'com.webos.app.livetv','name':'Live TV','visible':true},"
            + "{'id':'com.webos.app.installation','name':'Installation','visible':false}]}]";
    private static final int SCREEN_WIDTH = 1920;
    private static final int SCREEN_HEIGHT = 1080;

    private static List<StandInTv> tvs;
    private static DatagramSocket wakeOnLan;

    private final String id;
    private final String friendlyName;
    private final String modelName;
    private final String modelNumber;
    private final String ip;
    private final int port;
    private final String mac;
    private final String pin;
    private final String serviceName;
    private final String version;
    private final List<ChannelInfo> channels = new ArrayList<>();
    private final List<ExternalInputInfo> inputs = new ArrayList<>();
    private final List<AppInfo> apps = new ArrayList<>();
    private final Set<String> clientKeys = new HashSet<>();
    private final List<String> keys = new ArrayList<>();
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread serverThread;
    private boolean powerOn;
    private int volume;
    private boolean mute;
    private int channel;
    private String input;
    private String foregroundApp;
    private String text = "";
    private String submittedText;
    private boolean pointerConnected;
    private int pointerX = SCREEN_WIDTH / 2;
    private int pointerY = SCREEN_HEIGHT / 2;
    private int clickCount;
    private String shownMediaUrl;
    private String shownMediaTitle;
    private String shownMediaType;
    private long shownMediaBytes;
    private String mediaState;

    private StandInTv(JSONObject config) throws JSONException {
        mac = config.getString("mac");
        id = config.optString("id", UUID.nameUUIDFromBytes(mac.getBytes(StandardCharsets.UTF_8)).toString());
        friendlyName = config.getString("name");
        modelName = config.getString("modelName");
        modelNumber = config.getString("modelNumber");
        ip = config.optString("ip", "127.0.0.1");
        port = config.optInt("port", 3000);
        pin = config.getString("pin");
        serviceName = config.optString("service", "webOS TV");
        version = config.optString("version", null);
        volume = config.optInt("volume", 15);
        mute = config.optBoolean("mute", false);
        JSONArray list = config.optJSONArray("channels");
        for (int i = 0; list != null && i < list.length(); i++) {
            channels.add(new ChannelInfo(list.getJSONObject(i)));
        }
        list = config.optJSONArray("inputs");
        for (int i = 0; list != null && i < list.length(); i++) {
            inputs.add(new ExternalInputInfo(list.getJSONObject(i)));
        }
        list = config.optJSONArray("apps");
        for (int i = 0; list != null && i < list.length(); i++) {
            AppInfo app = new AppInfo(list.getJSONObject(i));
            app.setRawData(list.getJSONObject(i));
            apps.add(app);
        }
        channel = channels.isEmpty() ? -1 : 0;
        input = config.optString("input", null);
        foregroundApp = config.optString("app", null);
        setPowerOn(config.optBoolean("power", true));
    }

    // The TVs on this machine.

    public static synchronized List<StandInTv> all() {
        if (tvs == null) {
            load();
        }
        return new ArrayList<>(tvs);
    }

    public static StandInTv byIp(String ip) {
        for (StandInTv tv : all()) {
            if (tv.ip.equals(ip)) {
                return tv;
            }
        }
        return null;
    }

    public static StandInTv byMac(String mac) {
        for (StandInTv tv : all()) {
            if (tv.mac.replace('-', ':').equalsIgnoreCase(mac.replace('-', ':'))) {
                return tv;
            }
        }
        return null;
    }

    /** Puts every TV back in its configured state: watchers, pairings, keys and media are gone. */
    public static synchronized void reset() {
        if (tvs != null) {
            for (StandInTv tv : tvs) {
                tv.watchers.clear();
                tv.setPowerOn(false);
            }
        }
        load();
    }

    private static void load() {
        String path = System.getProperty("standin.tv.config");
        try {
            JSONArray config = new JSONArray(path == null ? DEFAULT : new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            List<StandInTv> loaded = new ArrayList<>();
            for (int i = 0; i < config.length(); i++) {
                loaded.add(new StandInTv(config.getJSONObject(i)));
            }
            tvs = loaded;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("standin.tv.config " + path + ": " + e, e);
        }
        listenForWakeOnLan();
    }

    private static void listenForWakeOnLan() {
        if (wakeOnLan != null) {
            return;
        }
        try {
            wakeOnLan = new DatagramSocket(new InetSocketAddress(System.getProperty("standin.wol.host", "127.0.0.1"),
                    Integer.getInteger("standin.wol.port", 40009)));
        } catch (IOException e) {
            System.err.println("StandInTv: no Wake-on-LAN listener: " + e);
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    wakeOnLan.receive(packet);
                } catch (IOException e) {
                    return;
                }
                for (StandInTv tv : all()) {
                    if (tv.isMagicPacket(packet.getData(), packet.getLength())) {
                        tv.setPowerOn(true);
                    }
                }
            }
        }, "StandInTv Wake-on-LAN");
        thread.setDaemon(true);
        thread.start();
    }

    /** 6 bytes 0xFF, then this TV's MAC 16 times. */
    private boolean isMagicPacket(byte[] data, int length) {
        String[] hex = mac.split("[:-]");
        // The pattern must start at byte 0 here, while Wake-on-LAN accepts it anywhere in the
        // payload; six 0xFF bytes and 16 copies of the MAC make 102 bytes.
        if (length < 102) {
            return false;
        }
        for (int i = 0; i < 102; i++) {
            int expected = i < 6 ? 0xFF : Integer.parseInt(hex[(i - 6) % 6], 16);
            if ((data[i] & 0xFF) != expected) {
                return false;
            }
        }
        return true;
    }

    // Watchers (the SDK replacement's connections, subscriptions and discovery) run after each change.

    public void addWatcher(Runnable watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(Runnable watcher) {
        watchers.remove(watcher);
    }

    private void changed() {
        for (Runnable watcher : watchers) {
            watcher.run();
        }
    }

    // Identity.

    public String getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getMac() {
        return mac;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getVersion() {
        return version;
    }

    // Power: on, the TV listens on its IP and port; off, it does not, and the pointer link is gone.

    public synchronized boolean isPowerOn() {
        return powerOn;
    }

    public synchronized void setPowerOn(boolean on) {
        if (on == powerOn) {
            return;
        }
        powerOn = on;
        try {
            if (on) {
                final ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(ip, port));
                server = socket;
                Thread thread = new Thread(() -> {
                    try {
                        while (true) {
                            socket.accept().close();
                        }
                    } catch (IOException ignored) {
                    }
                }, "StandInTv " + ip + ":" + port);
                thread.setDaemon(true);
                thread.start();
                serverThread = thread;
            } else {
                pointerConnected = false;
                if (server != null) {
                    server.close();
                    server = null;
                    // The port is free only once the thread blocked in accept() has left it.
                    serverThread.join();
                }
            }
        } catch (IOException | InterruptedException e) {
            System.err.println("StandInTv: cannot listen on " + ip + ":" + port + ": " + e);
        }
        changed();
    }

    // Pairing: the TV shows its PIN; the right PIN gets a client key the TV keeps.

    public String getPin() {
        return pin;
    }

    public synchronized String pair(String pin) {
        if (!this.pin.equals(pin)) {
            return null;
        }
        String key = UUID.randomUUID().toString();
        clientKeys.add(key);
        return key;
    }

    public synchronized boolean isPaired(String clientKey) {
        return clientKey != null && clientKeys.contains(clientKey);
    }

    // Keys, and their effect on the state.

    public synchronized void key(String key) {
        keys.add(key);
        switch (key) {
            case "VOLUME_UP":
                volume = Math.min(100, volume + 1);
                break;
            case "VOLUME_DOWN":
                volume = Math.max(0, volume - 1);
                break;
            case "CHANNEL_UP":
                if (!channels.isEmpty()) {
                    channel = (channel + 1) % channels.size();
                }
                break;
            case "CHANNEL_DOWN":
                if (!channels.isEmpty()) {
                    channel = (channel - 1 + channels.size()) % channels.size();
                }
                break;
            case "PLAY":
                mediaState = "PLAYING";
                break;
            case "PAUSE":
                mediaState = "PAUSED";
                break;
            case "STOP":
                mediaState = "STOPPED";
                break;
            case "POWER":
                setPowerOn(false);
                return;
        }
        changed();
    }

    public synchronized List<String> getKeys() {
        return new ArrayList<>(keys);
    }

    // Volume and mute.

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized boolean isMute() {
        return mute;
    }

    public synchronized void setMute(boolean mute) {
        this.mute = mute;
        changed();
    }

    // Channels.

    public synchronized List<ChannelInfo> getChannels() {
        List<ChannelInfo> copy = new ArrayList<>();
        for (ChannelInfo info : channels) {
            copy.add(new ChannelInfo(info.toJSONObject()));
        }
        return copy;
    }

    public synchronized ChannelInfo getCurrentChannel() {
        return channel < 0 ? null : new ChannelInfo(channels.get(channel).toJSONObject());
    }

    /** Tunes the channel with the given id, else the one with the given number. */
    public synchronized boolean setChannel(ChannelInfo info) {
        int found = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getId().equals(info.getId())) {
                found = i;
            }
        }
        for (int i = 0; found < 0 && i < channels.size(); i++) {
            if (channels.get(i).getNumber().equals(info.getNumber())) {
                found = i;
            }
        }
        if (found < 0) {
            return false;
        }
        channel = found;
        changed();
        return true;
    }

    // Inputs.

    public synchronized List<ExternalInputInfo> getInputs() {
        List<ExternalInputInfo> copy = new ArrayList<>();
        for (ExternalInputInfo info : inputs) {
            copy.add(new ExternalInputInfo(info.toJSONObject()));
        }
        return copy;
    }

    public synchronized String getCurrentInput() {
        return input;
    }

    public synchronized boolean setInput(String id) {
        for (ExternalInputInfo info : inputs) {
            if (info.getId().equals(id)) {
                input = id;
                changed();
                return true;
            }
        }
        return false;
    }

    // Apps.

    public synchronized List<AppInfo> getApps() {
        List<AppInfo> copy = new ArrayList<>();
        for (AppInfo info : apps) {
            copy.add(new AppInfo(info.toJSONObject()));
        }
        return copy;
    }

    public synchronized String getForegroundApp() {
        return foregroundApp;
    }

    public synchronized boolean launchApp(String id) {
        for (AppInfo info : apps) {
            if (info.getId().equals(id)) {
                foregroundApp = id;
                changed();
                return true;
            }
        }
        return false;
    }

    // Text field: typed text, delete, and enter (submits the text and empties the field).

    public synchronized String getText() {
        return text;
    }

    public synchronized String getSubmittedText() {
        return submittedText;
    }

    public synchronized void typeText(String typed) {
        text = text + typed;
        changed();
    }

    public synchronized void deleteText() {
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            changed();
        }
    }

    public synchronized void enterText() {
        submittedText = text;
        text = "";
        changed();
    }

    // Pointer, on a 1920 x 1080 screen.

    public synchronized boolean isPointerConnected() {
        return pointerConnected;
    }

    public synchronized void setPointerConnected(boolean connected) {
        pointerConnected = connected;
        changed();
    }

    public synchronized void movePointer(int dx, int dy) {
        if (pointerConnected) {
            pointerX = Math.max(0, Math.min(SCREEN_WIDTH - 1, pointerX + dx));
            pointerY = Math.max(0, Math.min(SCREEN_HEIGHT - 1, pointerY + dy));
            changed();
        }
    }

    public synchronized void click() {
        if (pointerConnected) {
            clickCount++;
            changed();
        }
    }

    public synchronized int getPointerX() {
        return pointerX;
    }

    public synchronized int getPointerY() {
        return pointerY;
    }

    public synchronized int getClickCount() {
        return clickCount;
    }

    // Media shown: the TV fetches the URL over HTTP and keeps what it got.

    public void showMedia(String url, String title, String mimeType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long bytes = 0;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes += n;
            }
        } finally {
            connection.disconnect();
        }
        synchronized (this) {
            shownMediaUrl = url;
            shownMediaTitle = title;
            shownMediaType = mimeType;
            shownMediaBytes = bytes;
            mediaState = "PLAYING";
            changed();
        }
    }

    public synchronized String getShownMediaUrl() {
        return shownMediaUrl;
    }

    public synchronized String getShownMediaTitle() {
        return shownMediaTitle;
    }

    public synchronized String getShownMediaType() {
        return shownMediaType;
    }

    public synchronized long getShownMediaBytes() {
        return shownMediaBytes;
    }

    public synchronized String getMediaState() {
        return mediaState;
    }
}
