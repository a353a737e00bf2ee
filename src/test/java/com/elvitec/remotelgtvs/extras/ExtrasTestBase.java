/*
 * Gives the extras tests shared steps: access to the "pref.dat" preferences, starting the main
 * screen past the first-launch offer with its worker running, connecting to the TV, and a
 * wall-clock wait for work that runs off the main looper.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Steps the tests of this package share. */
abstract class ExtrasTestBase extends AppTestBase {

    SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; this is the same file the app tests read its keys from.
        return app.getSharedPreferences("pref.dat", 0);
    }

    ActivityMain startMain() {
        return launchMain().get();
    }

    /** Starts the main screen (past the first-launch profile offer); it starts the worker. */
    ActivityController<ActivityMain> launchMain() {
        // The flag is written before the activity is built so that its creation sees it; apply
        // updates the in-memory values at once, even though the disk write comes later.
        prefs().edit().putBoolean("pref_login_install", false).apply();
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        // The controller is returned only once the worker is listening, so callers can send
        // commands right away.
        runUntil("the worker", this::workerListening);
        return main;
    }

    void connect() {
        AppHelper.sendConnect(app, null);
        // Connection counts as done once the preferences report the app's power state as on.
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds (background work). */
    static void settle(String what, BooleanSupplier condition) {
        // The 20-second deadline is wall-clock time, since the main looper's clock does not move
        // here.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                // The 5 ms sleep gives background threads time to progress between idle passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it carry on without waiting.
                throw new AssertionError(e);
            }
        }
    }
}
