/*
 * Handles widget broadcasts keyed by a "cmd" extra: it stores a widget mode in AppPreferences,
 * redraws every placed widget of four provider classes through refreshWidgets, and for key presses
 * forwards the Command through AppHelper. Each mode change is saved before the refresh that
 * follows it. Sending a key depends on the background worker, which is started on demand before
 * the key goes out.
 */
package com.elvitec.remotelgtvs.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.work.WorkManager;

import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.WorkerUtils;
import com.elvitec.remotelgtvs.widget.WidgetControls;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterial;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialMedium;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialSmall;

public class WidgetReceiver extends BroadcastReceiver {

    public static final int UNSET = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        String cmd = intent.getStringExtra("cmd");
        // Broadcasts without a "cmd" extra are dropped before any handler or preferences object is
        // built.
        if (cmd == null) return;

        // The handler binds to the looper of the thread running onReceive, which is the main
        // thread for a broadcast receiver, so the delayed callbacks below run there.
        Handler handler = new Handler();
        AppPreferences prefs = new AppPreferences(context);

        Log.i("WidgetReceiver", "cmd: " + cmd);

        switch (cmd) {
            case "cmd_key": {
                Command key = (Command) intent.getSerializableExtra("p_key");
                // p_widget defaults to false, so a press not flagged as coming from a widget skips
                // the premium check below.
                boolean isWidget = intent.getBooleanExtra("p_widget", false);

                Log.i("WidgetReceiver", "key: " + key.getCommand() + " | isWidget: " + isWidget);

                // Widget presses without the customise premium flag never send the key: mode 4 is
                // saved and shown, and 10000 ms (10 s) later mode 1 is saved and the widgets are
                // redrawn again.
                if (isWidget && !prefs.isCustomisePremium()) {
                    prefs.saveWidgetMode(4);
                    refreshWidgets(context);

                    // Restore the remote mode after the "not available" notice has been shown
                    handler.postDelayed(() -> {
                        prefs.saveWidgetMode(1);
                        refreshWidgets(context);
                    }, 10000L);
                    return;
                }

                prefs.saveWidgetMode(1);
                refreshWidgets(context);

                // If the worker isn't running, work tagged "WorkerLgTV" is cancelled, a new worker
                // is enqueued, and the key is sent 1000 ms later to give it a second to start;
                // otherwise the key is sent at once.
                if (!WorkerUtils.isWorkerRunning(context)) {
                    WorkManager workManager = WorkManager.getInstance(context);
                    workManager.cancelAllWorkByTag("WorkerLgTV");

                    WorkerUtils.enqueueWorker(context);

                    handler.postDelayed(() -> AppHelper.sendWidgetKey(context, key), 1000L);
                } else {
                    AppHelper.sendWidgetKey(context, key);
                }
                break;
            }
            case "cmd_main_mode": {
                // p_mode defaults to 1; after the refresh this case falls through into default,
                // which does nothing.
                int mode = intent.getIntExtra("p_mode", 1);
                prefs.saveWidgetMode(mode);
                refreshWidgets(context);
            }
            default: break;
        }

    }


    /**
     * For each of the four provider classes it looks up the placed widget ids and, only if at
     * least one exists, broadcasts ACTION_APPWIDGET_UPDATE with those ids to that provider. An
     * exception stops the remaining classes and is only printed.
     */
    public static void refreshWidgets(Context context) {
        try {

            Log.i("WidgetReceiver", "refreshWidget");

            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetControls.class));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                Intent updateIntent = new Intent(context, WidgetControls.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(updateIntent);
            }

            int[] appWidgetMaterialIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetControlsMaterial.class));
            if (appWidgetMaterialIds != null && appWidgetMaterialIds.length > 0) {
                Intent updateIntent = new Intent(context, WidgetControlsMaterial.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetMaterialIds);
                context.sendBroadcast(updateIntent);
            }

            int[] appWidgetMaterialSmallIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetControlsMaterialSmall.class));
            if (appWidgetMaterialSmallIds != null && appWidgetMaterialSmallIds.length > 0) {
                Intent updateIntent = new Intent(context, WidgetControlsMaterialSmall.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetMaterialSmallIds);
                context.sendBroadcast(updateIntent);
            }

            int[] appWidgetMaterialMediumIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetControlsMaterialMedium.class));
            if (appWidgetMaterialMediumIds != null && appWidgetMaterialMediumIds.length > 0) {
                Intent updateIntent = new Intent(context, WidgetControlsMaterialMedium.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetMaterialMediumIds);
                context.sendBroadcast(updateIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
