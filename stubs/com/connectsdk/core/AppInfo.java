// Stand-in for Connect SDK's AppInfo, with the app variant's JSON constructor, image and orderId: an app installed on
// the TV. Plain fields (raw data kept as JSON text), so Gson and the JSON constructor/toJSONObject both keep id, name,
// image, orderId and raw data.
package com.connectsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    private String id;
    private String name;
    private String image;
    private long orderId;
    private String rawData;

    public AppInfo(String id) {
        this.id = id;
    }

    public AppInfo(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        image = json.optString("image", null);
        orderId = json.optLong("orderId");
        JSONObject raw = json.optJSONObject("rawData");
        rawData = raw == null ? null : raw.toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public JSONObject getRawData() {
        try {
            return rawData == null ? null : new JSONObject(rawData);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData == null ? null : rawData.toString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("image", image);
            json.put("orderId", orderId);
            json.put("rawData", getRawData());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
