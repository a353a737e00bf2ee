// Stand-in for Connect SDK's DeviceService: one TV service (webOS or Netcast) of a ConnectableDevice. It reaches the
// stand-in TV at its description's IP address, pairs with it by the PIN the TV shows, and offers the TV's
// capabilities; every answer comes from the TV's state and is delivered on the main looper.
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.ChannelInfo;
import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.TextInputControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ErrorListener;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.standin.StandInTv;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public abstract class DeviceService implements ExternalInputControl, KeyControl, Launcher, MediaControl, MediaPlayer,
        MouseControl, PowerControl, TextInputControl, TVControl, VolumeControl {

    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    protected final ServiceDescription serviceDescription;
    protected final ServiceConfig serviceConfig;
    private final String serviceName;
    // What this service watches on the TV (its link and its subscriptions); dropped on disconnect.
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    private ConnectableDevice device;
    private volatile StandInTv tv;
    private boolean pairing;
    private boolean mouse;

    protected DeviceService(ServiceDescription serviceDescription, ServiceConfig serviceConfig, String serviceName) {
        this.serviceDescription = serviceDescription;
        this.serviceConfig = serviceConfig;
        this.serviceName = serviceName;
    }

    protected abstract String getPairingKey();

    protected abstract void setPairingKey(String key);

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    /**
     * Always reports the same two volume subscriptions, whatever the TV offers, whereas in Connect
     * SDK a service reports the capability list it built for its device.
     */
    public List<String> getCapabilities() {
        return Arrays.asList(Volume_Subscribe, Mute_Subscribe);
    }

    public boolean isConnected() {
        return tv != null;
    }

    /** Reaches the TV: ready when it knows this service's key, pairing by PIN otherwise; fails when it is off. */
    public void connect() {
        if (tv != null) {
            device.ready();
            return;
        }
        StandInTv found = StandInTv.byIp(serviceDescription.getIpAddress());
        if (found == null || !found.isPowerOn()) {
            device.failed(new ServiceCommandError("No TV answers at " + serviceDescription.getIpAddress()));
        } else if (found.isPaired(getPairingKey())) {
            attach(found);
        } else {
            pairing = true;
            device.pairingRequired(this, PairingType.PIN_CODE);
        }
    }

    public void sendPairingKey(String pin) {
        StandInTv found = StandInTv.byIp(serviceDescription.getIpAddress());
        String key = pairing && found != null && found.isPowerOn() ? found.pair(pin) : null;
        pairing = false;
        if (key == null) {
            device.failed(new ServiceCommandError("Pairing key rejected"));
        } else {
            setPairingKey(key);
            attach(found);
        }
    }

    public void cancelPairing() {
        pairing = false;
    }

    public void disconnect() {
        StandInTv t = tv;
        tv = null;
        pairing = false;
        if (t != null) {
            for (Runnable watcher : watchers) {
                t.removeWatcher(watcher);
            }
            if (mouse) {
                t.setPointerConnected(false);
            }
        }
        watchers.clear();
        mouse = false;
    }

    private void attach(final StandInTv found) {
        tv = found;
        // The TV going off drops the connection, as a closed socket would.
        watch(found, () -> {
            if (!found.isPowerOn() && tv == found) {
                disconnect();
                device.lost();
            }
        });
        device.ready();
    }

    private void watch(StandInTv t, Runnable watcher) {
        watchers.add(watcher);
        t.addWatcher(watcher);
    }

    private StandInTv tv(ErrorListener listener) {
        StandInTv t = tv;
        if (t == null) {
            error(listener, "Not connected");
        }
        return t;
    }

    private static <T> void success(final ResponseListener<T> listener, final T object) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(object));
        }
    }

    private static void error(final ErrorListener listener, String message) {
        final ServiceCommandError error = new ServiceCommandError(message);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
        }
    }

    private void key(String key, ResponseListener<Object> listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, null);
            t.key(key);
        }
    }

    /** Tells the listener the current answer now and again on each change of the watched state. */
    private <L extends ResponseListener<T>, T> ServiceSubscription<L> subscribe(final L listener,
            final Function<StandInTv, Object> state, final Function<Object, T> answer) {
        final StandInTv t = tv(listener);
        if (t == null) {
            return null;
        }
        final Object[] last = {state.apply(t)};
        success(listener, answer.apply(last[0]));
        final Runnable watcher = () -> {
            Object now = state.apply(t);
            if (!now.equals(last[0])) {
                last[0] = now;
                success(listener, answer.apply(now));
            }
        };
        watch(t, watcher);
        return () -> {
            t.removeWatcher(watcher);
            watchers.remove(watcher);
        };
    }

    @Override
    public void up(ResponseListener<Object> listener) {
        key("UP", listener);
    }

    @Override
    public void down(ResponseListener<Object> listener) {
        key("DOWN", listener);
    }

    @Override
    public void left(ResponseListener<Object> listener) {
        key("LEFT", listener);
    }

    @Override
    public void right(ResponseListener<Object> listener) {
        key("RIGHT", listener);
    }

    @Override
    public void ok(ResponseListener<Object> listener) {
        key("OK", listener);
    }

    @Override
    public void back(ResponseListener<Object> listener) {
        key("BACK", listener);
    }

    @Override
    public void home(ResponseListener<Object> listener) {
        key("HOME", listener);
    }

    @Override
    public void sendKeyCode(KeyCode keyCode, ResponseListener<Object> listener) {
        key(keyCode.name(), listener);
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        key("VOLUME_UP", listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        key("VOLUME_DOWN", listener);
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, null);
            t.setMute(isMute);
        }
    }

    @Override
    public void getMute(MuteListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, t.isMute());
        }
    }

    @Override
    public void getVolume(VolumeListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, t.getVolume() / 100f);
        }
    }

    @Override
    public ServiceSubscription<VolumeListener> subscribeVolume(VolumeListener listener) {
        return subscribe(listener, StandInTv::getVolume, volume -> (Integer) volume / 100f);
    }

    @Override
    public ServiceSubscription<MuteListener> subscribeMute(MuteListener listener) {
        return subscribe(listener, StandInTv::isMute, mute -> (Boolean) mute);
    }

    @Override
    public void channelUp(ResponseListener<Object> listener) {
        key("CHANNEL_UP", listener);
    }

    @Override
    public void channelDown(ResponseListener<Object> listener) {
        key("CHANNEL_DOWN", listener);
    }

    @Override
    public void getChannelList(ChannelListListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, t.getChannels());
        }
    }

    @Override
    public void setChannel(ChannelInfo channelInfo, ResponseListener<Object> listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            if (t.setChannel(channelInfo)) {
                success(listener, null);
            } else {
                error(listener, "No such channel: " + channelInfo.getId() + " / " + channelInfo.getNumber());
            }
        }
    }

    @Override
    public void getExternalInputList(ExternalInputListListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, t.getInputs());
        }
    }

    @Override
    public void setExternalInput(ExternalInputInfo input, ResponseListener<Object> listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            if (t.setInput(input.getId())) {
                success(listener, null);
            } else {
                error(listener, "No such input: " + input.getId());
            }
        }
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        key("PLAY", listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        key("PAUSE", listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        key("STOP", listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        key("REWIND", listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        key("FAST_FORWARD", listener);
    }

    @Override
    public void powerOff(ResponseListener<Object> listener) {
        key("POWER", listener);
    }

    @Override
    public void getAppList(AppListListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            success(listener, t.getApps());
        }
    }

    @Override
    public void launchAppWithInfo(AppInfo appInfo, Object params, AppLaunchListener listener) {
        StandInTv t = tv(listener);
        if (t != null) {
            if (t.launchApp(appInfo.getId())) {
                success(listener, new LaunchSession(appInfo.getId()));
            } else {
                error(listener, "App not installed: " + appInfo.getId());
            }
        }
    }

    @Override
    public void connectMouse() {
        StandInTv t = tv(null);
        if (t != null) {
            mouse = true;
            t.setPointerConnected(true);
        }
    }

    @Override
    public void disconnectMouse() {
        StandInTv t = tv(null);
        if (t != null && mouse) {
            mouse = false;
            t.setPointerConnected(false);
        }
    }

    @Override
    public void click() {
        StandInTv t = tv(null);
        if (t != null && mouse) {
            t.click();
        }
    }

    @Override
    public void move(int dx, int dy) {
        StandInTv t = tv(null);
        if (t != null && mouse) {
            t.movePointer(dx, dy);
        }
    }

    @Override
    public ServiceSubscription<TextInputStatusListener> subscribeTextInputStatus(TextInputStatusListener listener) {
        return subscribe(listener, StandInTv::getText, text -> new TextInputStatusInfo((String) text));
    }

    @Override
    public void sendText(String input) {
        StandInTv t = tv(null);
        if (t != null) {
            t.typeText(input);
        }
    }

    @Override
    public void sendEnter() {
        StandInTv t = tv(null);
        if (t != null) {
            t.enterText();
        }
    }

    @Override
    public void sendDelete() {
        StandInTv t = tv(null);
        if (t != null) {
            t.deleteText();
        }
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, MediaPlayer.LaunchListener listener) {
        show(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, MediaPlayer.LaunchListener listener) {
        show(mediaInfo, listener);
    }

    /** The TV fetches the media itself, on its own thread, then tells the listener. */
    private void show(final MediaInfo mediaInfo, final MediaPlayer.LaunchListener listener) {
        final StandInTv t = tv(listener);
        if (t != null) {
            new Thread(() -> {
                try {
                    t.showMedia(mediaInfo.getUrl(), mediaInfo.getTitle(), mediaInfo.getMimeType());
                    success(listener, new MediaLaunchObject());
                } catch (IOException e) {
                    error(listener, "Cannot fetch " + mediaInfo.getUrl() + ": " + e);
                }
            }).start();
        }
    }
}
