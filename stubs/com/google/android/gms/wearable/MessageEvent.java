// Stand-in for the Wearable MessageEvent: a message from the watch, sent to a path.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();
}
