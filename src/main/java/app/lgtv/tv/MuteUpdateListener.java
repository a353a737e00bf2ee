/*
 * Handles mute change events from the subscription opened in DeviceEventListener.onDeviceReady.
 * Each event saves the mute state to "pref.dat", records that the TV API answered, and broadcasts
 * "mute_upd" with the state in "p_mute" inside the app's package. Subscription errors are only
 * logged.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.util.AppPreferences;

public final class MuteUpdateListener implements VolumeControl.MuteListener {

    public final DeviceEventListener deviceListener;

    public MuteUpdateListener(DeviceEventListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Log.e("WorkerLgTV", "subscribeMute onError", error);
    }

    @Override
    public void onSuccess(Boolean mute) {

        Log.i("WorkerLgTV", "mute: " + mute);

        DeviceEventListener listener = deviceListener;
        AppPreferences dataStore = listener.worker.dataStore;
        SharedPreferences.Editor editor = dataStore.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
        editor.putBoolean("pref_cur_mute", mute);
        editor.apply();

        final WorkerLgTV worker = listener.worker;
        SharedPreferences.Editor editor2 = worker.dataStore.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
        // Any mute event shows that the TV API responds, so this flag is set to true on every
        // update and is never cleared here.
        editor2.putBoolean("pref_api_works", true);
        editor2.apply();

        // Broadcast
        Context context = worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "mute_upd");
        intent.putExtra("p_mute", mute);
        context.sendBroadcast(intent);
    }
}
