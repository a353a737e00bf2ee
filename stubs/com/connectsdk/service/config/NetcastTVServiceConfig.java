// Stand-in for Connect SDK's NetcastTVServiceConfig: keeps the pairing key a Netcast TV accepted.
package com.connectsdk.service.config;

import org.json.JSONException;
import org.json.JSONObject;

public class NetcastTVServiceConfig extends ServiceConfig {
    private String pairingKey;

    public NetcastTVServiceConfig(JSONObject json) {
        pairingKey = json.optString("pairingKey", null);
    }

    public String getPairingKey() {
        return pairingKey;
    }

    public void setPairingKey(String pairingKey) {
        this.pairingKey = pairingKey;
    }

    /**
     * Writes pairingKey only; Connect SDK's also writes the base config's fields.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("pairingKey", pairingKey);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
