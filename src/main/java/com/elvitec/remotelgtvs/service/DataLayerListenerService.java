/*
 * Listens for Wearable Data Layer changes and acts on three data item paths: "/get_tv_list" starts
 * AppHelper's background task, "/get_premium" answers with the stored customise premium flag as a
 * "/premium_status" data item, and "/send_tv_cmd" turns a command string into a Command constant
 * and sends it through AppHelper. Messages and the service lifecycle are only logged. The three
 * path checks are independent ifs, but a path can equal at most one of them, so each event runs at
 * most one branch.
 */
package com.elvitec.remotelgtvs.service;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.Date;

public class DataLayerListenerService extends WearableListenerService {

    @Override // WearableListenerService
    public final void onCreate() {
        super.onCreate();
        Log.v("DataLayerService", "Created");
    }

    @Override // WearableListenerService
    public final void onDestroy() {
        super.onDestroy();
        Log.v("DataLayerService", "Destroyed");
    }

    @Override // WearableListenerService
    public final void onMessageReceived(MessageEvent messageEvent) {
        // Only the message path is logged; no message triggers an action.
        super.onMessageReceived(messageEvent);
        Log.i("DataLayerService", "onMessageReceived: path = " + messageEvent.getPath());
    }

    @Override // WearableListenerService
    public final void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        Log.v("DataLayerService", "onDataChanged");
        // Events are handled in buffer order; those whose type isn't TYPE_CHANGED, such as
        // deletions, are skipped.
        for (DataEvent event: dataEvents) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                // Only the path part of the item URI is compared, so the node that wrote the item
                // doesn't matter.
                String eventPath = event.getDataItem().getUri().getPath();
                Log.i("DataLayerService", "path: " + eventPath);

                if ("/get_tv_list".equals(eventPath)) {
                    // The application context is passed rather than the service itself.
                    AppHelper.runBackgroundTask(getApplicationContext());
                }

                if ("/get_premium".equals(eventPath)) {
                    Context applicationContext = getApplicationContext();
                    // The reply goes out under a different path, "/premium_status", than the
                    // "/get_premium" request it answers.
                    PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/premium_status");
                    // The flag is read directly from the "pref.dat" preferences file (mode 0 is
                    // MODE_PRIVATE) under "pref_premium_customise", defaulting to false when
                    // unset.
                    putDataMapRequest.getDataMap().putBoolean("premium",
                            applicationContext.getSharedPreferences("pref.dat", 0)
                                    .getBoolean("pref_premium_customise", false));
                    // A fresh millisecond timestamp makes every reply differ from the last one;
                    // the Data Layer only reports items whose content changed, so an unchanged
                    // flag alone would not reach the other side again.
                    putDataMapRequest.getDataMap().putLong("time", new Date().getTime());
                    PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
                    // Urgent requests are synced right away instead of being batched.
                    putDataRequest.setUrgent();
                    // The returned Task isn't awaited, so the log line below runs whether or not
                    // the put succeeds.
                    Wearable.getDataClient(applicationContext).putDataItem(putDataRequest);
                    Log.i("CommonWear", "Wear premium update");
                }

                if ("/send_tv_cmd".equals(eventPath)) {
                    // A missing "tv_cmd" value falls back to "none".
                    String tvCmd = DataMapItem.fromDataItem(event.getDataItem()).getDataMap().getString("tv_cmd", "none");
                    Context context = getApplicationContext();
                    Command command = null;

                    // Every line below runs: each compares tvCmd with one constant's command
                    // string and keeps the previous result when it doesn't match, so if two
                    // constants shared a string the later line would win. For example, tvCmd equal
                    // to KEY_VOLUP's string leaves command null until that line sets it, and the
                    // later lines leave it as KEY_VOLUP.
                    command = Command.APP_DISNEY.getCommand().equals(tvCmd)?Command.APP_DISNEY:command;
                    command = Command.APP_NETFLIX.getCommand().equals(tvCmd)?Command.APP_NETFLIX:command;
                    command = Command.APP_PRIME.getCommand().equals(tvCmd)?Command.APP_PRIME:command;
                    command = Command.APP_YOUTUBE.getCommand().equals(tvCmd)?Command.APP_YOUTUBE:command;

                    command = Command.KEY_0.getCommand().equals(tvCmd)?Command.KEY_0:command;
                    command = Command.KEY_1.getCommand().equals(tvCmd)?Command.KEY_1:command;
                    command = Command.KEY_2.getCommand().equals(tvCmd)?Command.KEY_2:command;
                    command = Command.KEY_3.getCommand().equals(tvCmd)?Command.KEY_3:command;
                    command = Command.KEY_4.getCommand().equals(tvCmd)?Command.KEY_4:command;
                    command = Command.KEY_5.getCommand().equals(tvCmd)?Command.KEY_5:command;
                    command = Command.KEY_6.getCommand().equals(tvCmd)?Command.KEY_6:command;
                    command = Command.KEY_7.getCommand().equals(tvCmd)?Command.KEY_7:command;
                    command = Command.KEY_8.getCommand().equals(tvCmd)?Command.KEY_8:command;
                    command = Command.KEY_9.getCommand().equals(tvCmd)?Command.KEY_9:command;

                    command = Command.KEY_POWEROFF.getCommand().equals(tvCmd)?Command.KEY_POWEROFF:command;
                    command = Command.KEY_POWER.getCommand().equals(tvCmd)?Command.KEY_POWER:command;
                    command = Command.KEY_MUTE.getCommand().equals(tvCmd)?Command.KEY_MUTE:command;
                    command = Command.KEY_RETURN.getCommand().equals(tvCmd)?Command.KEY_RETURN:command;
                    command = Command.KEY_HOME.getCommand().equals(tvCmd)?Command.KEY_HOME:command;

                    command = Command.KEY_VOLUP.getCommand().equals(tvCmd)?Command.KEY_VOLUP:command;
                    command = Command.KEY_VOLDOWN.getCommand().equals(tvCmd)?Command.KEY_VOLDOWN:command;
                    command = Command.KEY_CHUP.getCommand().equals(tvCmd)?Command.KEY_CHUP:command;
                    command = Command.KEY_CHDOWN.getCommand().equals(tvCmd)?Command.KEY_CHDOWN:command;

                    command = Command.KEY_UP.getCommand().equals(tvCmd)?Command.KEY_UP:command;
                    command = Command.KEY_DOWN.getCommand().equals(tvCmd)?Command.KEY_DOWN:command;
                    command = Command.KEY_LEFT.getCommand().equals(tvCmd)?Command.KEY_LEFT:command;
                    command = Command.KEY_RIGHT.getCommand().equals(tvCmd)?Command.KEY_RIGHT:command;
                    command = Command.KEY_ENTER.getCommand().equals(tvCmd)?Command.KEY_ENTER:command;
                    command = Command.KEY_MINUS.getCommand().equals(tvCmd)?Command.KEY_MINUS:command;

                    command = Command.KEY_BLUE.getCommand().equals(tvCmd)?Command.KEY_BLUE:command;
                    command = Command.KEY_RED.getCommand().equals(tvCmd)?Command.KEY_RED:command;
                    command = Command.KEY_YELLOW.getCommand().equals(tvCmd)?Command.KEY_YELLOW:command;
                    command = Command.KEY_GREEN.getCommand().equals(tvCmd)?Command.KEY_GREEN:command;

                    command = Command.KEY_REWIND.getCommand().equals(tvCmd)?Command.KEY_REWIND:command;
                    command = Command.KEY_PLAY.getCommand().equals(tvCmd)?Command.KEY_PLAY:command;
                    command = Command.KEY_PAUSE.getCommand().equals(tvCmd)?Command.KEY_PAUSE:command;
                    command = Command.KEY_FF.getCommand().equals(tvCmd)?Command.KEY_FF:command;
                    command = Command.KEY_STOP.getCommand().equals(tvCmd)?Command.KEY_STOP:command;

                    command = Command.KEY_SETTINGS.getCommand().equals(tvCmd)?Command.KEY_SETTINGS:command;
                    command = Command.KEY_GUIDE.getCommand().equals(tvCmd)?Command.KEY_GUIDE:command;
                    command = Command.KEY_NETFLIX.getCommand().equals(tvCmd)?Command.KEY_NETFLIX:command;
                    command = Command.KEY_EXIT.getCommand().equals(tvCmd)?Command.KEY_EXIT:command;
                    command = Command.KEY_INFO.getCommand().equals(tvCmd)?Command.KEY_INFO:command;
                    command = Command.KEY_CHANNEL_LIST.getCommand().equals(tvCmd)?Command.KEY_CHANNEL_LIST:command;


                    // A string matching none of the compared constants leaves command null, so
                    // nothing is sent; only the constants compared above can be sent through this
                    // path.
                    if (command != null)
                        AppHelper.sendKey(context, command);
                }
            }
        }
    }
}
