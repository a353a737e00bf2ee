// Stand-in for Connect SDK's WebOSTVService: the "webOS TV" service of a stand-in TV; its config keeps the client key
// the TV gave when paired.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.config.WebOSTVServiceConfig;
import com.connectsdk.service.webos.WebOSTVDeviceService;

public class WebOSTVService extends WebOSTVDeviceService {
    public static final String ID = "webOS TV";

    public WebOSTVService(ServiceDescription serviceDescription, WebOSTVServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig, ID);
    }

    public WebOSTVServiceConfig getWebOSTVServiceConfig() {
        return (WebOSTVServiceConfig) serviceConfig;
    }

    public void setClientKey(String clientKey) {
        getWebOSTVServiceConfig().setClientKey(clientKey);
    }

    @Override
    protected String getPairingKey() {
        return getWebOSTVServiceConfig().getClientKey();
    }

    @Override
    protected void setPairingKey(String key) {
        setClientKey(key);
    }
}
