// Stand-in for Connect SDK's DiscoveryManager: while searching it finds the stand-in TVs that are on
// (StandInTv.all(), set by standin.tv.config) and tells its listeners on the main looper: onDeviceAdded for a TV
// newly found, onDeviceUpdated for one found again by start(), onDeviceRemoved when a found TV goes off. A found TV
// gets its service (webOS or Netcast) when that service class is registered (or none is), and its MAC address is
// noted in ConnectPreferences.
package com.connectsdk.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.connectsdk.ConnectPreferences;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.config.NetcastTVServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.config.WebOSTVServiceConfig;
import com.connectsdk.standin.StandInTv;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class DiscoveryManager {
    public enum PairingLevel {
        ON
    }

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Map<Class<? extends DeviceService>, Class<? extends DiscoveryProvider>> deviceClasses = new ConcurrentHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<StandInTv, Runnable> watched = new HashMap<>();
    private volatile boolean searching;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.stop();
        }
        instance = new DiscoveryManager(context);
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            // This stub throws IllegalStateException here, where Connect SDK's DiscoveryManager
            // throws an Error, so a catch of Exception catches it in this stub but not with the
            // library.
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public static synchronized boolean isInstance() {
        return instance != null;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
    }

    public void registerDeviceService(Class<? extends DeviceService> deviceClass, Class<? extends DiscoveryProvider> discoveryClass) {
        // Only the pair of classes is noted; the provider class is never instantiated or started,
        // unlike Connect SDK, which creates a DiscoveryProvider for it. Here the key set only
        // filters which service a found TV may get in newDevice.
        deviceClasses.put(deviceClass, discoveryClass);
    }

    /** The stand-in TVs all need pairing and are all found, so there is no level to keep. */
    public void setPairingLevel(PairingLevel pairingLevel) {
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return devices;
    }

    public boolean isSearching() {
        return searching;
    }

    public synchronized void start() {
        searching = true;
        for (final StandInTv tv : StandInTv.all()) {
            if (!watched.containsKey(tv)) {
                Runnable watcher = () -> seen(tv, false);
                watched.put(tv, watcher);
                tv.addWatcher(watcher);
            }
            seen(tv, true);
        }
    }

    public synchronized void stop() {
        searching = false;
        for (Map.Entry<StandInTv, Runnable> entry : watched.entrySet()) {
            entry.getKey().removeWatcher(entry.getValue());
        }
        watched.clear();
    }

    /** A TV answered (it is on) or stopped answering (it went off); search is true when start() asked. */
    private void seen(StandInTv tv, boolean search) {
        ConnectableDevice device = devices.get(tv.getIp());
        if (tv.isPowerOn() && device == null) {
            final ConnectableDevice found = newDevice(tv);
            if (found != null) {
                devices.put(tv.getIp(), found);
                tell(listener -> listener.onDeviceAdded(this, found));
            }
        } else if (tv.isPowerOn() && search) {
            tell(listener -> listener.onDeviceUpdated(this, device));
        } else if (!tv.isPowerOn() && device != null) {
            devices.remove(tv.getIp());
            tell(listener -> listener.onDeviceRemoved(this, device));
        }
    }

    private ConnectableDevice newDevice(StandInTv tv) {
        try {
            JSONObject description = new JSONObject()
                    .put("ipAddress", tv.getIp())
                    .put("port", tv.getPort())
                    .put("version", tv.getVersion());
            DeviceService service = NetcastTVService.ID.equals(tv.getServiceName())
                    ? new NetcastTVService(new ServiceDescription(description), new NetcastTVServiceConfig(new JSONObject()))
                    : new WebOSTVService(new ServiceDescription(description), new WebOSTVServiceConfig(new JSONObject()));
            if (!deviceClasses.isEmpty() && !deviceClasses.containsKey(service.getClass())) {
                return null;
            }
            ConnectableDevice device = new ConnectableDevice(new JSONObject()
                    .put("id", tv.getId())
                    .put("friendlyName", tv.getFriendlyName())
                    .put("modelName", tv.getModelName())
                    .put("modelNumber", tv.getModelNumber())
                    .put("ipAddress", tv.getIp()));
            device.addService(service);
            new ConnectPreferences(context).setMacAddress(tv.getIp(), tv.getMac());
            return device;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void tell(final Consumer<DiscoveryManagerListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DiscoveryManagerListener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}
