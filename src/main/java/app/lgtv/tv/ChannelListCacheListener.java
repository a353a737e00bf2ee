/*
 * Caches the TV's channel list as JSON in a private preferences file, under a key that includes
 * the current TV id, whenever the channel request succeeds. It then creates a TvAsyncStarter for
 * the worker with the value 1 and broadcasts a "channels" command, limited to the app's package,
 * so receivers can reload from the cache. Errors from the channel request itself are ignored.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.List;

import org.json.JSONArray;

public final class ChannelListCacheListener implements TVControl.ChannelListListener {

    public final CommandReceiver holder;

    public ChannelListCacheListener(CommandReceiver holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(List<ChannelInfo> canales) {
        CommandReceiver holder = this.holder;
        AppPreferences dataStore = holder.worker.dataStore;
        // The id is read up front so each TV gets its own entry; for example, id 7 is stored under
        // "pref_channels7".
        long id = dataStore.getCurrentTvId();
        try {
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < canales.size(); i++) {
                jArray.put(canales.get(i).toJSONObject());
            }
            Context context = dataStore.context;
            SharedPreferences prefs = context.getSharedPreferences("pref_cache_channels.dat", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_channels" + id, jArray.toString());
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final WorkerLgTV worker = holder.worker;
        // The new object is not stored; only its construction is used here.
        new TvAsyncStarter(worker, worker.getApplicationContext(), 1);

        // Broadcast
        Context context = holder.worker.getApplicationContext();
        Intent intent = new Intent("action_tv");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "channels");
        context.sendBroadcast(intent);
    }

    @Override
    public void onError(ServiceCommandError error) {
    }
}
