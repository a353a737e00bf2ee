// Stand-in for Connect SDK's ChannelInfo, with the app variant's JSON constructor, icon and orderId: a TV channel.
// Plain fields, so Gson and the JSON constructor/toJSONObject both keep id, name, number, icon and orderId.
package com.connectsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {
    private String id;
    private String name;
    private String number;
    private String icon;
    private long orderId;

    public ChannelInfo() {
    }

    public ChannelInfo(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        number = json.optString("number", null);
        icon = json.optString("icon", null);
        orderId = json.optLong("orderId");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("number", number);
            json.put("icon", icon);
            json.put("orderId", orderId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
