// Stand-in for Connect SDK's NetcastTVService: the "Netcast TV" service of a stand-in TV; its config keeps the
// pairing key the TV accepted.
package com.connectsdk.service;

import com.connectsdk.service.config.NetcastTVServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class NetcastTVService extends DeviceService {
    public static final String ID = "Netcast TV";

    public NetcastTVService(ServiceDescription serviceDescription, NetcastTVServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig, ID);
    }

    @Override
    protected String getPairingKey() {
        return ((NetcastTVServiceConfig) serviceConfig).getPairingKey();
    }

    @Override
    protected void setPairingKey(String key) {
        ((NetcastTVServiceConfig) serviceConfig).setPairingKey(key);
    }
}
