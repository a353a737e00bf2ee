// Stand-in for the Wearable API entry point: the data layer shared with a paired watch.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private static DataClient dataClient;

    /** One per application. */
    public static synchronized DataClient getDataClient(Context context) {
        Context application = context.getApplicationContext();
        if (dataClient == null || dataClient.application != application) {
            dataClient = new DataClient(application);
        }
        return dataClient;
    }
}
