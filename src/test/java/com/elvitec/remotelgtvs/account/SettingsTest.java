/*
 * Drives the settings screen of the main activity and checks what each row does: the appearance
 * dialog, the haptic switch, the navigation pad size, the rows that open pages, the rate and share
 * intents, and the log tools. Each test opens settings, clicks a row found by its title string,
 * and calls idle so that posted work runs before the assertions. Started intents are read back
 * from the shadow activity's queue. Each getNextStartedActivity call takes the oldest entry, so
 * every read is paired with the click just before it.
 */
package com.elvitec.remotelgtvs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import com.bosphere.filelogger.FL;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ui.AuthFragment;
import app.ui.SettingsLogsFragment;
import app.ui.ShortcutFragment;

public class SettingsTest extends AccountTestBase {

    @Test
    public void themeChoiceAppliesOnNextStart() {
        ActivityMain main = openSettings();
        // The dialog's negative button is the choice that the later assertion checks as
        // MODE_NIGHT_YES.
        row(main, R.string.dialog_appearance_title).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The new theme is not applied in place: the activity finishes and queues an intent to
        // start itself again.
        assertTrue(main.isFinishing());
        // The night mode is read only after that queued intent starts a new main screen, which is
        // when the choice takes effect.
        startMain(shadowOf(main).getNextStartedActivity());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void themeCodesPickTheNightMode() {
        ActivityMain main = openSettings();
        // Before any choice is made, the default is to follow the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        row(main, R.string.dialog_appearance_title).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // main is reassigned because the previous instance is finishing; later clicks must reach
        // the new screen.
        main = startMain(shadowOf(main).getNextStartedActivity());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The theme in force again only closes the dialog.
        row(main, R.string.dialog_appearance_title).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Both checks together show that choosing the current theme closes the dialog and starts
        // no restart.
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void hapticRowTurnsVibrationOffAndOn() {
        ActivityMain main = openSettings();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The first click turns vibration off, so performHapticFeedback records no duration (0);
        // the second click turns it back on and the same call records 50 ms.
        row(main, R.string.settings_haptic_feedback).performClick();
        idle();
        main.performHapticFeedback();
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        row(main, R.string.settings_haptic_feedback).performClick();
        idle();
        main.performHapticFeedback();
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void navigationPadIsSizedToTheScreen() {
        // With the qualifiers above (a 411dp by 891dp screen), the test expects a pad height of
        // 304 to be stored.
        ActivityMain main = startMain(new Intent(app, ActivityMain.class));
        SharedPreferences preferences = app.getSharedPreferences("pref.dat", 0);
        // The sizes are written to preferences some time after the screen starts, so the test
        // polls for the key rather than reading it at once.
        runUntil("the pad sized", () -> preferences.contains("pref_nav_height"));
        assertEquals(304, preferences.getInt("pref_nav_height", 0));
        // The stored arrow and centre sizes go through px and must equal the width in the layout
        // params of the left and centre keys.
        assertEquals(preferences.getInt("pref_nav_arrow", 0), px(main.findViewById(R.id.NAVIGATION_LEFT).getLayoutParams().width));
        assertEquals(preferences.getInt("pref_nav_center", 0), px(main.findViewById(R.id.NAVIGATION_CENTER).getLayoutParams().width));
    }

    /**
     * Passes the value through pxToDp and truncates it toward zero with the int cast, so a result
     * of 40.7 compares as 40.
     */
    private int px(int dp) {
        return (int) app.getUtils().pxToDp(dp);
    }

    @Test
    public void pageRowsOpenTheirPages() {
        ActivityMain main = openSettings();
        row(main, R.string.settings_smart_shortcuts).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.MAIN_FRAME) instanceof ShortcutFragment);
        // A back press before each next row returns to the settings list, so the next row can be
        // found and clicked.
        main.onBackPressed();
        idle();
        row(main, R.string.settings_logs).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.MAIN_FRAME) instanceof SettingsLogsFragment);
        main.onBackPressed();
        idle();
        row(main, R.string.settings_auth).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.MAIN_FRAME) instanceof AuthFragment);
    }

    @Test
    public void rateAndShareRowsOpenTheStoreAndTheShareSheet() {
        ActivityMain main = openSettings();
        row(main, R.string.settings_rate_us).performClick();
        // No idle is needed here: the click starts the store intent at once.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.elvitec.remotelgtvs", rate.getDataString());
        row(main, R.string.settings_share_app).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share row wraps its intent in a chooser; the text is on the inner intent held in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Try this TV remote: https://play.google.com/store/apps/details?id=com.elvitec.remotelgtvs",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logsAreWrittenSharedAndCleared() {
        ActivityMain main = openSettings();
        row(main, R.string.settings_logs).performClick();
        idle();
        // This row must run before the log line is written, because log files are expected only
        // once debug is on.
        row(main, R.string.debug_enable).performClick();
        idle();
        assertTrue(app.getPreferences().isDebug());
        FL.d("AccountTest", "a line for the log");
        // Log files are expected under the app's external files directory named "log".
        File dir = app.getExternalFilesDir("log");
        // The file may appear after FL.d returns, so the test polls until the directory lists at
        // least one file.
        runUntil("a log file", () -> dir.listFiles() != null && dir.listFiles().length > 0);
        row(main, R.string.debug_send).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The send intent attaches one stream per file in the directory.
        assertEquals(dir.listFiles().length, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        row(main, R.string.debug_clear).performClick();
        // Clearing happens during the click: the directory is empty without an idle step.
        assertEquals(0, dir.listFiles().length);
    }
}
