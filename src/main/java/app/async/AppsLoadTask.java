/*
 * Loads the app catalogue in the background. It serves the catalogue from a shared-preferences
 * cache when that cache was written on the same calendar day, and otherwise downloads JSON and
 * parses it with Gson. Only a non-empty downloaded list is written back to the cache, together
 * with the current time. When loading ends, an "action_tv" broadcast limited to this package, with
 * command "apps", tells the app to react; the loaded object itself is not sent.
 */
package app.async;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bosphere.filelogger.FL;
import com.google.gson.Gson;
import com.elvitec.remotelgtvs.struct.str_api_apps;
import com.elvitec.remotelgtvs.struct.str_http_response;
import com.elvitec.remotelgtvs.util.HttpUtils;

import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import app.lgtv.tv.TvAsyncStarter;

public final class AppsLoadTask extends AsyncTask<Void, Void, str_api_apps> {
    /**
     * Weak, so a pending task does not keep the context alive.
     */
    public final WeakReference contextRef;
    public final TvAsyncStarter activityHolder;

    public AppsLoadTask(Context context, TvAsyncStarter activityHolder) {
        new Handler();
        this.contextRef = new WeakReference<>(context);
        this.activityHolder = activityHolder;
    }

    @Override
    public final str_api_apps doInBackground(Void... params) {
        Context context = (Context) this.contextRef.get();
        str_api_apps apps = null;
        Format formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        SharedPreferences prefs = context.getSharedPreferences("pref_server_app", Context.MODE_PRIVATE);
        // Compares days through the formatted date in the default time zone: saved at 23:50 and
        // read at 00:10 the next day gives different strings and forces a download. A missing
        // timestamp defaults to 0, a 1970 date, so a first run downloads.
        if (formatter.format(prefs.getLong("pref_apps_time", 0L)).equals(formatter.format(System.currentTimeMillis()))) {
            String jsonApps = prefs.getString("pref_apps", null);
            if (jsonApps != null) {
                apps = new Gson().fromJson(jsonApps, str_api_apps.class);
            }
        }

        if (apps == null) {
            Log.i("AsyncGetApps", "apps from server");
            try {
                str_http_response response = HttpUtils.httpGet(new HashMap<>(), "https://cdn.example/appslg.json");
                if (response.getCode() == HttpsURLConnection.HTTP_OK) {
                    Gson gson = new Gson();
                    Log.i("getApps", response.getData());
                    FL.d("getApps:", response.getData());
                    apps = gson.fromJson(response.getData(), str_api_apps.class);
                } else {
                    // A non-200 response or any exception yields an empty object instead of the
                    // parsed list.
                    apps = new str_api_apps();
                }
            } catch (Exception e) {
                apps = new str_api_apps();
            }


            // Empty results are not cached, so the next run tries the server again instead of
            // serving an empty list all day.
            if (apps != null && apps.getData().size() != 0) {
                try {
                    Gson gson = new Gson();
                    SharedPreferences.Editor editor = context.getSharedPreferences("pref_server_app", Context.MODE_PRIVATE).edit();
                    editor.putString("pref_apps", gson.toJson(apps));
                    editor.putLong("pref_apps_time", System.currentTimeMillis());
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            Log.i("AsyncGetApps", "apps from cache");
        }

        Log.i("AsyncGetApps", "done");
        return apps;
    }


    @Override
    public final void onPostExecute(str_api_apps result) {
        super.onPostExecute(result);

        // The broadcast context comes from the holder's worker, not from the weak reference.
        Context context = activityHolder.workerLgTV.getApplicationContext();
        Intent cmd = new Intent("action_tv");
        cmd.setPackage(context.getPackageName());
        cmd.putExtra("command", "apps");
        context.sendBroadcast(cmd);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

}
