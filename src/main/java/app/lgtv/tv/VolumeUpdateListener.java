/*
 * Handles volume change events from the subscription started in DeviceEventListener.onDeviceReady.
 * The level is saved as "pref_cur_vol" in "pref.dat" and broadcast as "volume_upd" with the value
 * in "p_vol", limited to the app's package. Errors are only logged.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.util.AppPreferences;

public final class VolumeUpdateListener implements VolumeControl.VolumeListener {

    public final DeviceEventListener deviceListener;

    public VolumeUpdateListener(DeviceEventListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public void onError(ServiceCommandError error) {
        Log.e("WorkerLgTV", "subscribeVolume onError", error);
    }

    @Override
    public void onSuccess(Float volume) {

        Log.i("WorkerLgTV", "VOL: " + volume);

        DeviceEventListener listener = deviceListener;
        AppPreferences dataStore = listener.worker.dataStore;
        SharedPreferences.Editor editor = dataStore.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
        // Receivers can take the latest level from the broadcast extra, or read this saved value
        // later.
        editor.putFloat("pref_cur_vol", volume);
        editor.apply();

        // Broadcast
        Context context = listener.worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "volume_upd");
        intent.putExtra("p_vol", volume);
        context.sendBroadcast(intent);
    }
}
