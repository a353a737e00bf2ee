// Stand-in for Connect SDK's MouseControl: the TV's pointer.
package com.connectsdk.service.capability;

public interface MouseControl {
    void connectMouse();

    void disconnectMouse();

    void click();

    void move(int dx, int dy);
}
