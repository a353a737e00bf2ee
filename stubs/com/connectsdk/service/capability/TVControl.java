// Stand-in for Connect SDK's TVControl: the TV's channels.
package com.connectsdk.service.capability;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.List;

/**
 * Lacks Connect SDK's getCurrentChannel and subscribeCurrentChannel.
 */
public interface TVControl {
    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);

    void getChannelList(ChannelListListener listener);

    void setChannel(ChannelInfo channelInfo, ResponseListener<Object> listener);

    interface ChannelListListener extends ResponseListener<List<ChannelInfo>> {
    }
}
