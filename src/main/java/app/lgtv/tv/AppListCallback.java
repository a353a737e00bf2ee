/*
 * Receives a TV's app list from the Connect SDK launcher and, only while the worker has a current
 * TV, stores it as a JSON array in a preference cache keyed by that TV's device list id. On
 * Android 7.1 and later it then builds launcher shortcuts for the visible apps whose id matches
 * one of three streaming services and hands them to the shortcut manager. Last, it refreshes the
 * worker's notification and broadcasts an "apps" command inside the app's own package so listeners
 * can reread the cache.
 */
package app.lgtv.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.connectsdk.core.AppInfo;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.command.ServiceCommandError;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityShortcutApp;
import com.elvitec.remotelgtvs.service.WorkerLgTV;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AppListCallback implements Launcher.AppListListener {

    /**
     * Shared worker whose currentTv, dataStore and application context every step of onSuccess
     * reads.
     */
    public final WorkerLgTV worker;

    public AppListCallback(WorkerLgTV workerLgTV) {
        worker = workerLgTV;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // Failures are only logged; cache, shortcuts and notification stay as they were.
        serviceCommandError.printStackTrace();
    }

    @Override
    public void onSuccess(List<AppInfo> appInfos) {

        // With no current TV nothing happens at all: no cache write, no shortcuts and no
        // broadcast, so a list that arrives while currentTv is null is dropped.
        if (worker.currentTv != null) {
            long deviceListId = worker.currentTv.getDeviceListId();
            AppPreferences prefs = worker.dataStore;
            // Cache the app list of this TV.
            try {
                JSONArray array = new JSONArray();
                for (int position = 0; position < appInfos.size(); position++) {
                    array.put(appInfos.get(position).toJSONObject());
                }
                SharedPreferences.Editor editor = prefs.context.getSharedPreferences("pref_cache_app.dat", Context.MODE_PRIVATE).edit();
                // One entry per TV, overwritten on each success: a device list id of 7 gives the
                // key "pref_apps7". A null list throws inside the try, so nothing is written, but
                // the steps below still run.
                editor.putString("pref_apps" + deviceListId, array.toString());
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shortcut APIs exist only from API 25, so older systems go straight to the
            // notification update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                List<AppInfo> visibleList = new ArrayList<>();
                for (int position = 0; appInfos != null && position < appInfos.size(); position++) {
                    try {
                        // Apps with no raw data are kept; with raw data, only an explicit true
                        // "visible" keeps them, so a missing key, false, or a value getBoolean
                        // rejects drops the app.
                        if (appInfos.get(position).getRawData() == null ||
                                (appInfos.get(position).getRawData().has("visible") && appInfos.get(position).getRawData().getBoolean("visible"))) {
                            visibleList.add(appInfos.get(position));
                        }
                    } catch (Exception ignored) {}
                }

                ShortcutManager shortcutManager = worker.getApplicationContext().getSystemService(ShortcutManager.class);
                ArrayList<ShortcutInfo> list = new ArrayList<>();
                int count = visibleList.size();
                for (int position = 0; position < count; position++) {
                    Intent intent = new Intent(worker.getApplicationContext(), ActivityShortcutApp.class);
                    intent.putExtra("cmd", "cmd_app_open");
                    intent.putExtra("p_app_id", visibleList.get(position).getId());
                    intent.putExtra("p_app_name", visibleList.get(position).getName());
                    // Shortcut intents need an action; joining id and name, as in
                    // "netflix,,,Netflix", gives each app its own action string.
                    intent.setAction(visibleList.get(position).getId() + ",,," + visibleList.get(position).getName());

                    // Only the ids "com.disney.disneyplus-prod", "netflix" and "amazon" get a
                    // shortcut, each with its own bundled icon and the app id as shortcut id;
                    // every other visible app is skipped.
                    if (visibleList.get(position).getId().equals("com.disney.disneyplus-prod")) {
                        list.add(androidx.core.content.pm.ShortcutInfoHelpers.newBuilder(worker.getApplicationContext(), visibleList.get(position).getId())
                                .setShortLabel(visibleList.get(position).getName())
                                .setLongLabel(visibleList.get(position).getName())
                                .setIcon(Icon.createWithResource(worker.getApplicationContext(), R.mipmap.ic_shortcut_disney))
                                .setIntent(intent)
                                .build());
                    }

                    if (visibleList.get(position).getId().equals("netflix")) {
                        list.add(androidx.core.content.pm.ShortcutInfoHelpers.newBuilder(worker.getApplicationContext(), visibleList.get(position).getId())
                                .setShortLabel(visibleList.get(position).getName())
                                .setLongLabel(visibleList.get(position).getName())
                                .setIcon(Icon.createWithResource(worker.getApplicationContext(), R.mipmap.ic_shortcut_netflix))
                                .setIntent(intent)
                                .build());
                    }

                    if (visibleList.get(position).getId().equals("amazon")) {
                        list.add(androidx.core.content.pm.ShortcutInfoHelpers.newBuilder(worker.getApplicationContext(), visibleList.get(position).getId())
                                .setShortLabel(visibleList.get(position).getName())
                                .setLongLabel(visibleList.get(position).getName())
                                .setIcon(Icon.createWithResource(worker.getApplicationContext(), R.mipmap.ic_shortcut_prime))
                                .setIntent(intent)
                                .build());
                    }
                }

                // The list is empty when none of the three apps is visible, and it is still passed
                // on.
                androidx.core.content.pm.ShortcutManagerHelpers.setDynamicShortcuts(shortcutManager, list);
            }

            worker.updateNotification();

            // setPackage keeps the broadcast inside this app; receivers read "command" to tell
            // this apps update from the "connect" broadcast that TvConnectTask sends.
            Intent localIntent = new Intent("action_tv");
            localIntent.setPackage(worker.getApplicationContext().getPackageName());
            localIntent.putExtra("command", "apps");
            worker.getApplicationContext().sendBroadcast(localIntent);
        }
    }
}
