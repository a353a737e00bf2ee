// Stand-in for the Wearable DataClient: the paired watch is a device this machine lacks, so the data items
// put stay here, by path (a later put to a path replaces the item; tests read them).
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataClient {
    final Context application;
    public final Map<String, DataItem> items = new ConcurrentHashMap<>();

    DataClient(Context application) {
        this.application = application;
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        DataItem item = new DataItem(request.uri, request.dataMap);
        items.put(request.uri.getPath(), item);
        return Tasks.forResult(item);
    }
}
