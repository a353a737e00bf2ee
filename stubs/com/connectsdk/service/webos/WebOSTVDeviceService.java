// Stand-in for Connect SDK's WebOSTVDeviceService: the base of the webOS TV service.
package com.connectsdk.service.webos;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public abstract class WebOSTVDeviceService extends DeviceService {
    protected WebOSTVDeviceService(ServiceDescription serviceDescription, ServiceConfig serviceConfig, String serviceName) {
        super(serviceDescription, serviceConfig, serviceName);
    }
}
