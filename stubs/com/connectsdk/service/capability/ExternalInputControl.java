// Stand-in for Connect SDK's ExternalInputControl: the TV's inputs.
package com.connectsdk.service.capability;

import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.List;

/**
 * Lacks Connect SDK's launchInputPicker and closeInputPicker.
 */
public interface ExternalInputControl {
    void getExternalInputList(ExternalInputListListener listener);

    void setExternalInput(ExternalInputInfo input, ResponseListener<Object> listener);

    interface ExternalInputListListener extends ResponseListener<List<ExternalInputInfo>> {
    }
}
