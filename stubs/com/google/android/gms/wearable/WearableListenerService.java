// Stand-in for the Wearable WearableListenerService: the service the data layer delivers the watch's data
// events and messages to (here, a caller playing the watch calls onDataChanged/onMessageReceived).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; the library's service returns a binder.
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
