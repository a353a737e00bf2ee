// Stand-in for Connect SDK's ConnectableDevice: a TV found by discovery or restored from JSON, with its services
// (webOS or Netcast). connect() reaches the stand-in TV through its services, pairing by PIN when the TV does not know
// the service's key; listeners are told on the main looper. Capabilities are those of the connected service.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ConnectableDevice {
    private final String id;
    private final String friendlyName;
    private final String modelName;
    private final String modelNumber;
    private final String ipAddress;
    private final String lastKnownIPAddress;
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(JSONObject json) {
        id = json.optString("id", null);
        friendlyName = json.optString("friendlyName", null);
        modelName = json.optString("modelName", null);
        modelNumber = json.optString("modelNumber", null);
        ipAddress = json.optString("ipAddress", null);
        lastKnownIPAddress = json.optString("lastKnownIPAddress", ipAddress);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("friendlyName", friendlyName);
            json.put("modelName", modelName);
            json.put("modelNumber", modelNumber);
            json.put("ipAddress", ipAddress);
            json.put("lastKnownIPAddress", lastKnownIPAddress);
        } catch (JSONException ignored) {
        }
        return json;
    }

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

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLastKnownIPAddress() {
        return lastKnownIPAddress;
    }

    /**
     * Listeners' onCapabilityUpdated is never called in this stub, whereas Connect SDK's
     * addService reports the new service's capabilities through it.
     */
    public void addService(DeviceService service) {
        service.setDevice(this);
        services.put(service.getServiceName(), service);
    }

    public DeviceService getServiceByName(String name) {
        return services.get(name);
    }

    public String getConnectedServiceNames() {
        return String.join(", ", services.keySet());
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** The stand-in TVs pair by the PIN they show, whichever type is asked for. */
    public void setPairingType(DeviceService.PairingType pairingType) {
    }

    public void connect() {
        for (DeviceService service : services.values()) {
            service.connect();
        }
    }

    public void sendPairingKey(String pin) {
        for (DeviceService service : services.values()) {
            service.sendPairingKey(pin);
        }
    }

    public void cancelPairing() {
        for (DeviceService service : services.values()) {
            service.cancelPairing();
        }
    }

    /** Closes the connection; as the app asked for it, the listeners are not told. */
    public void disconnect() {
        for (DeviceService service : services.values()) {
            service.disconnect();
        }
    }

    public boolean isConnected() {
        for (DeviceService service : services.values()) {
            if (!service.isConnected()) {
                return false;
            }
        }
        // With no services this gives false, unlike Connect SDK, which counts services that are
        // connected or not connectable and so reports true for a device with none.
        return !services.isEmpty();
    }

    public List<String> getCapabilities() {
        List<String> capabilities = new ArrayList<>();
        for (DeviceService service : services.values()) {
            capabilities.addAll(service.getCapabilities());
        }
        return capabilities;
    }

    public boolean hasCapability(String capability) {
        return getCapabilities().contains(capability);
    }

    /**
     * Returns the first service, in the order added, that implements the type; Connect SDK's
     * version picks the service with the highest priority level for that capability.
     */
    public <T> T getCapability(Class<T> controllerClass) {
        for (DeviceService service : services.values()) {
            if (controllerClass.isInstance(service)) {
                return controllerClass.cast(service);
            }
        }
        return null;
    }

    // Told by the services.

    public void ready() {
        if (isConnected()) {
            tell(listener -> listener.onDeviceReady(this));
        }
    }

    public void pairingRequired(DeviceService service, DeviceService.PairingType pairingType) {
        tell(listener -> listener.onPairingRequired(this, service, pairingType));
    }

    public void failed(ServiceCommandError error) {
        tell(listener -> listener.onConnectionFailed(this, error));
    }

    public void lost() {
        tell(listener -> listener.onDeviceDisconnected(this));
    }

    private void tell(final Consumer<ConnectableDeviceListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectableDeviceListener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}
