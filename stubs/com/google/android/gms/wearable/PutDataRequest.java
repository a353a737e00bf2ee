// Stand-in for the Wearable PutDataRequest: a data item ready for DataClient.putDataItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {
    final Uri uri;
    final DataMap dataMap;
    private boolean urgent;

    PutDataRequest(String path, DataMap dataMap) {
        this.uri = new Uri.Builder().scheme("wear").path(path).build();
        this.dataMap = dataMap;
    }

    /**
     * The flag is only recorded here; the library sends urgent items without delay.
     */
    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }
}
