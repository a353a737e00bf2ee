// Stand-in for Connect SDK's ExternalInputInfo, with the app variant's JSON constructor: a TV input (HDMI, AV ...).
package com.connectsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only id, name and iconURL; Connect SDK's version adds a connected flag and raw data.
 */
public class ExternalInputInfo {
    private final String id;
    private final String name;
    private final String iconURL;

    public ExternalInputInfo(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        iconURL = json.optString("iconURL", null);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconURL() {
        return iconURL;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("iconURL", iconURL);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
