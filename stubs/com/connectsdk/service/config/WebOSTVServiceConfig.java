// Stand-in for Connect SDK's WebOSTVServiceConfig: keeps the client key a webOS TV gave when paired.
package com.connectsdk.service.config;

import org.json.JSONException;
import org.json.JSONObject;

public class WebOSTVServiceConfig extends ServiceConfig {
    private String clientKey;

    public WebOSTVServiceConfig(JSONObject json) {
        clientKey = json.optString("clientKey", null);
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("clientKey", clientKey);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
