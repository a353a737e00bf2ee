/*
 * Runs one of two jobs chosen by mode. Mode 0 publishes the default TV and the saved device list
 * to the Wear OS data layer at /tv_list. Any other mode stores widget mode 1 and asks
 * WidgetReceiver to redraw the widgets. Mode 0 blocks on Tasks.await, which throws when called on
 * the main thread, so it has to run on a background thread.
 */
package wear;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.elvitec.remotelgtvs.receiver.WidgetReceiver;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.Date;

public final class WearTvListTask implements Runnable {
    public final Context context;
    public final AppPreferences preferences;
    public final int mode;

    public WearTvListTask(AppPreferences appPreferences, Context context, int mode) {
        this.mode = mode;
        this.preferences = appPreferences;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        final AppPreferences preferences = this.preferences;
        switch (this.mode) {
            case 0:
                // Push the saved TV list to the connected watch
                long defaultTvId;
                try {
                    // If reading the default id throws, nothing is sent; the error is printed and
                    // the task ends.
                    defaultTvId = preferences.getDefaultTvId();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                Context prefsContext = preferences.context;
                try {
                    // Values come from the pref.dat file of the preferences' own context. Missing
                    // ip and mac values become empty strings, while a missing device list stays
                    // null.
                    String devicesJson = prefsContext.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_devices", null);
                    PutDataMapRequest create = PutDataMapRequest.create("/tv_list");
                    create.getDataMap().putLong("id", defaultTvId);
                    create.getDataMap().putString("ip", prefsContext.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_tv_default_ip", ""));
                    create.getDataMap().putString("mac", prefsContext.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_tv_default_mac", ""));
                    // The current time makes every put differ from the previous one, so the data
                    // layer treats it as a change even when the TV data is the same.
                    create.getDataMap().putLong("time", new Date().getTime());
                    create.getDataMap().putString("devices", devicesJson);
                    PutDataRequest asPutDataRequest = create.asPutDataRequest();
                    // Urgent items are sent to the watch right away instead of being batched.
                    asPutDataRequest.setUrgent();
                    // Blocks until the put completes. An interruption or a failed put lands in the
                    // catch below and is only printed.
                    Log.i("CommonWear", "Wear sendTvList: " + Tasks.await(Wearable.getDataClient(context).putDataItem(asPutDataRequest)).toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                preferences.saveWidgetMode(1);
                WidgetReceiver.refreshWidgets(context);
                return;
        }
    }
}
