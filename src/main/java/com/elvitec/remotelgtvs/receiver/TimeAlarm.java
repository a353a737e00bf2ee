/*
 * Receives an alarm broadcast and, when its "id_alarm" extra equals 10, sends the sleep command
 * through AppHelper with this receiver's handler; any exception is printed and swallowed.
 */
package com.elvitec.remotelgtvs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.elvitec.remotelgtvs.util.AppHelper;

public class TimeAlarm extends BroadcastReceiver {

    public final Handler handler = new Handler();

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("TimeAlarm", "TimeAlarm");
        try {
            // A missing extra reads as -1, so such a broadcast is only logged.
            int idAlarm = intent.getIntExtra("id_alarm", -1);
            if (idAlarm == 10) {
                Log.i("TimeAlarm", "Sleep cmd");
                AppHelper.sendSleep(context, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
