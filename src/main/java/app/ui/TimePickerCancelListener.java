/*
 * Undoes the sleep timer when its time picker is cancelled. It stores a sleep entry with zero time
 * and the flag off, cancels the matching alarm, drops the picker reference and broadcasts
 * "timer_upd" under "action_tv".
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.receiver.TimeAlarm;
import com.elvitec.remotelgtvs.util.UiUtils;

public final class TimePickerCancelListener implements DialogInterface.OnCancelListener {
    public final MainFragment mainFragment;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainFragment mainFragment = this.mainFragment;
        Log.d("FragmentMain", "TimePicker: Dialog was cancelled");
        ((AppTv) mainFragment.getActivity().getApplication()).getPreferences().saveSleepTv("", "", 0L, false);
        UiUtils utils = ((AppTv) mainFragment.getActivity().getApplication()).getUtils();
        Context context = utils.context;
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 10, new Intent(context, TimeAlarm.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
        }
        // Clearing the field makes the next sleep-timer tap in MainActionListener build a fresh
        // picker with newInstance.
        mainFragment.sleepDialog = null;
        FragmentActivity activity = mainFragment.getActivity();
        Intent intent = new Intent("action_tv");
        kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "command", "timer_upd", intent);
    }

    public TimePickerCancelListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
}
