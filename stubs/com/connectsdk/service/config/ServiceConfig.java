// Stand-in for Connect SDK's ServiceConfig: the stored settings of a TV service.
package com.connectsdk.service.config;

import org.json.JSONObject;

public abstract class ServiceConfig {
    public abstract JSONObject toJSONObject();
}
