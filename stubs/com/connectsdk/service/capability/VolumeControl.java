// Stand-in for Connect SDK's VolumeControl: the TV's volume (told as 0..1) and mute, with subscriptions.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

/**
 * Lacks setVolume, which Connect SDK's VolumeControl declares for setting the level (0..1)
 * directly.
 */
public interface VolumeControl {
    String Volume_Subscribe = "VolumeControl.Volume.Subscribe";
    String Mute_Subscribe = "VolumeControl.Mute.Subscribe";

    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);

    void getMute(MuteListener listener);

    void getVolume(VolumeListener listener);

    ServiceSubscription<VolumeListener> subscribeVolume(VolumeListener listener);

    ServiceSubscription<MuteListener> subscribeMute(MuteListener listener);

    interface VolumeListener extends ResponseListener<Float> {
    }

    interface MuteListener extends ResponseListener<Boolean> {
    }
}
