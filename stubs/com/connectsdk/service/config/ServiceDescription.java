// Stand-in for Connect SDK's ServiceDescription: where a TV service answers (IP address, port) and its version.
package com.connectsdk.service.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only IP address, port and version; Connect SDK's adds UUID, service ID, names and more.
 */
public class ServiceDescription {
    private final String ipAddress;
    private final int port;
    private final String version;

    public ServiceDescription(JSONObject json) {
        ipAddress = json.optString("ipAddress", null);
        port = json.optInt("port");
        version = json.optString("version", null);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public String getVersion() {
        return version;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ipAddress", ipAddress);
            json.put("port", port);
            json.put("version", version);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
