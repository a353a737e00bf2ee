/*
 * Stores the TV's external input list as a JSON array in a private preferences file, then
 * broadcasts a "sources" command inside the app's package so receivers can reload it. Unlike the
 * channel cache, the key does not include a TV id, so each success replaces the list saved for
 * whichever TV answered before. Errors from the request are ignored.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.connectsdk.core.ExternalInputInfo;
import com.connectsdk.service.capability.ExternalInputControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.List;

import org.json.JSONArray;

public final class ExternalInputCacheListener implements ExternalInputControl.ExternalInputListListener {

    public final CommandReceiver holder;

    public ExternalInputCacheListener(CommandReceiver holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(List<ExternalInputInfo> canales) {
        CommandReceiver holder = this.holder;
        AppPreferences dataStore = holder.worker.dataStore;
        try {
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < canales.size(); i++) {
                jArray.put(canales.get(i).toJSONObject());
            }
            SharedPreferences.Editor editor = dataStore.context.getSharedPreferences("pref_cache_sources.dat", Context.MODE_PRIVATE).edit();
            editor.putString("pref_sources", jArray.toString());
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Broadcast
        Context context = holder.worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "sources");
        context.sendBroadcast(intent);
    }

    @Override
    public void onError(ServiceCommandError error) {
    }
}
