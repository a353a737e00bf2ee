// Stand-in for Connect SDK's MediaControl: play, pause, stop, rewind and fast-forward on the TV.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl {
    enum PlayStateStatus {
        Unknown, Idle, Playing, Paused, Buffering, Finished
    }

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void rewind(ResponseListener<Object> listener);

    void fastForward(ResponseListener<Object> listener);
}
