/*
 * Checks the sleep timer. Picking a time in the picker sets the stored sleep flag, tints the timer
 * accent and schedules an alarm aimed at TimeAlarm; firing that alarm powers the TV off. The alarm
 * also works with the app closed, where TimeAlarm starts the worker and connects before switching
 * the TV off. Cancelling the picker clears both the flag and the alarm.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.PowerManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.receiver.TimeAlarm;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class SleepTimerTest extends ExtrasTestBase {

    private ShadowAlarmManager alarms() {
        // Scheduled alarms are read and fired through the shadow of the real AlarmManager.
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Taps the timer on the remote's second page; the app is exempt from battery optimizations. */
    private TimePickerDialog openPicker(ActivityMain main) {
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        main.findViewById(R.id.NAVIGATION_TIMER).performClick();
        idle();
        // The picker is found by the tag "Timepickerdialog"; the lookup gives null if the tap did
        // not show it.
        return (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
    }

    private void pick(TimePickerDialog picker, int button) {
        // The button is clicked inside the picker's own view, using the picker library's ids.
        picker.getView().findViewById(button).performClick();
        idle();
    }

    @Test
    public void pickedTimeSwitchesTvOff() {
        saveTv();
        grantPremium();
        ActivityMain main = startMain();
        connect();
        pick(openPicker(main), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        assertTrue(prefs().getBoolean("pref_tv_sleep", false));
        ImageView accent = main.findViewById(R.id.NAVIGATION_TIMER_ACCENT);
        // PorterDuffColorFilter compares by colour and mode, so a fresh filter can be checked
        // against the one on the view.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(main, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP),
                accent.getColorFilter());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimeAlarm.class.getName(), fired.getComponent().getClassName());
        // The alarm carries id_alarm 10, the same id the closed-app test sends by hand.
        assertEquals(10, fired.getIntExtra("id_alarm", -1));
        // Firing the alarm delivers its intent, which must end with the TV powered off.
        alarms().fireAlarm(alarm);
        runUntil("tv off", () -> !tv.isPowerOn());
    }

    @Test
    public void alarmWithAppClosedConnectsAndSwitchesTvOff() {
        str_tv saved = saveTv();
        // Stores the timer for the saved TV with the flag on, as picking a time would, without
        // opening any screen.
        app.getPreferences().saveSleepTv(tv.getIp(), tv.getMac(), saved.getDeviceListId(), true);
        // Sending the intent straight to TimeAlarm with id 10 stands in for the alarm firing.
        app.sendBroadcast(new Intent(app, TimeAlarm.class).putExtra("id_alarm", 10));
        idle();
        // The alarm starts the worker, then hands it the sleep command, which takes the stored timer.
        settle("the worker", this::workerListening);
        runUntil("the sleep command", () -> !prefs().getBoolean("pref_tv_sleep", true));
        settle("connected", () -> prefs().getBoolean("pref_api_ready", false));
        // The TV is still on once connected; switching it off is a later step.
        assertTrue(tv.isPowerOn());
        runUntil("tv off", () -> !tv.isPowerOn());
    }

    @Test
    public void cancellingThePickerClearsTheTimer() {
        saveTv();
        grantPremium();
        ActivityMain main = startMain();
        connect();
        pick(openPicker(main), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok);
        // Opening the picker again and cancelling undoes the earlier choice.
        pick(openPicker(main), com.wdullaer.materialdatetimepicker.R.id.mdtp_cancel);
        assertFalse(prefs().getBoolean("pref_tv_sleep", true));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
