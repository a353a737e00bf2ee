// Stand-in for Connect SDK's PowerControl: turns the TV off.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl {
    void powerOff(ResponseListener<Object> listener);
}
