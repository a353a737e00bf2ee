/*
 * A test-runner entry point that launches the app as from the home screen and prints what its
 * first real screen shows. It can save a paired TV first, builds the splash activity, takes the
 * activity the splash starts and builds it from that same intent. It then prints the visible text
 * of the screen by walking its view tree depth first.
 */
package com.elvitec.remotelgtvs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvitec.remotelgtvs.activity.ActivitySplash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not one of the tests): starts the launcher ActivitySplash with the real AppTv, runs
 * the looper until the next screen shows and prints that activity and the visible texts of its views.
 * -Dstart.firstRun=true starts without a saved TV (the connect wizard), -Dstart.qualifiers=sw600dp as a tablet.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", ""));
        // Boolean.getBoolean is false when the property is not set, so by default a TV is saved
        // first.
        if (!Boolean.getBoolean("start.firstRun")) {
            saveTv();
        }
        Robolectric.buildActivity(ActivitySplash.class, new Intent(app, ActivitySplash.class)).setup();
        Intent[] next = {null};
        // Each poll is stored in the array because getNextStartedActivity removes the intent it
        // returns, so the first non-null one must be kept.
        runUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        runUntil("the screen", () -> activity.getWindow().getDecorView().isShown());
        System.out.println("Showing: " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with everything under it; isShown is also false for
        // any view below a hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
