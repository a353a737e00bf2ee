/*
 * Plays the watch side of the wearable data layer against the phone's DataLayerListenerService.
 * Each request is a data item put on the layer and handed to the service as a change event. The
 * service answers by writing items under reply paths, which the test reads back. Requests cover
 * the TV list, the premium status and a key command; the key reaches the TV only while the phone's
 * worker is running.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvitec.remotelgtvs.service.DataLayerListenerService;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.WorkerUtils;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class WatchTest extends ExtrasTestBase {

    /** The watch puts a data item on the data layer, which hands the change to the phone's service. */
    private void fromWatch(DataLayerListenerService service, PutDataMapRequest request) {
        // The stored item is wrapped as a TYPE_CHANGED event, which is the shape the service
        // receives from the data layer.
        DataEvent event = new DataEvent(DataEvent.TYPE_CHANGED, layer().putDataItem(request.asPutDataRequest()).getResult());
        service.onDataChanged(new DataEventBuffer(List.of(event)));
    }

    private DataClient layer() {
        return Wearable.getDataClient(app);
    }

    private DataMap item(String path) {
        // Reads the map last written at the path; the replies are checked here rather than through
        // any return value.
        return DataMapItem.fromDataItem(layer().items.get(path)).getDataMap();
    }

    @Test
    public void watchGetsTvListPremiumAndSendsKeys() {
        str_tv saved = saveTv();
        DataLayerListenerService service = Robolectric.setupService(DataLayerListenerService.class);

        fromWatch(service, PutDataMapRequest.create("/get_tv_list"));
        runUntil("tv list", () -> layer().items.containsKey("/tv_list"));
        // The list reply carries the saved TV's list id and MAC, and a devices string that names
        // the TV.
        assertEquals(saved.getDeviceListId(), item("/tv_list").getLong("id"));
        assertEquals(tv.getMac(), item("/tv_list").getString("mac", null));
        assertTrue(item("/tv_list").getString("devices", "").contains(tv.getFriendlyName()));

        fromWatch(service, PutDataMapRequest.create("/get_premium"));
        // Premium is re-read on every request: false before the grant, then true after it.
        assertFalse(item("/premium_status").getBoolean("premium"));
        grantPremium();
        fromWatch(service, PutDataMapRequest.create("/get_premium"));
        assertTrue(item("/premium_status").getBoolean("premium"));

        // The phone app runs its worker.
        WorkerUtils.enqueueWorker(app);
        runUntil("the worker", this::workerListening);
        PutDataMapRequest key = PutDataMapRequest.create("/send_tv_cmd");
        key.getDataMap().putString("tv_cmd", Command.KEY_VOLUP.getCommand());
        fromWatch(service, key);
        // The assertion expects a volume of 16 after this one volume-up.
        runUntil("volume up", () -> tv.getVolume() == 16);
    }
}
