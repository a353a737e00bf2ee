/*
 * Checks where the app's launcher leads. With a saved TV it reaches the main screen on phone and
 * tablet; with none it goes through the connect wizard and then to the main screen.
 * startFromSplash builds the splash activity, polls Robolectric's record of started activities,
 * and builds the activity it finds with that same intent. The wizard test grants the notification
 * permission by hand and pairs the found TV. It then checks the saved device list and that the TV
 * accepts the stored key.
 */
package com.elvitec.remotelgtvs.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.WebOSTVService;
import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.elvitec.remotelgtvs.struct.str_tv;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.ui.AuthFragment;
import app.ui.MainFragment;
import app.ui.MainTabletFragment;

public class StartScreensTest extends AppTestBase {

    /** Starts the launcher and returns the screen it opens once the looper has run. */
    private <T extends Activity> T startFromSplash(Class<T> next) {
        Robolectric.buildActivity(ActivitySplash.class, new Intent(app, ActivitySplash.class)).setup();
        return startNext(next);
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // A one-element array, so the lambda can store the intent it polls for.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so the lambda keeps the first
        // non-null one and the wait ends there.
        runUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // Built with the started intent, so the next screen receives whatever extras the previous
        // one put on it.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void assertShown(Fragment f, Class<?> type) {
        // isInstance is false for null, so a missing fragment fails this assert instead of
        // throwing.
        assertTrue(type.isInstance(f) && f.getView() != null && f.getView().isShown());
    }

    @Test
    public void startsToMainOnPhone() {
        saveTv();
        FragmentManager fm = startFromSplash(ActivityMain.class).getSupportFragmentManager();
        idle();
        // The first start offers the sign-in screen over the remote; back shows the remote.
        assertShown(fm.findFragmentByTag("f_main_settings_profile"), AuthFragment.class);
        assertTrue(fm.findFragmentByTag("f_main_settings_profile").getView().findViewById(R.id.SETTINGS_BACK).performClick());
        idle();
        assertShown(fm.findFragmentByTag("f_main"), MainFragment.class);
    }

    @Test
    public void recreatedMainKeepsOneMainEntry() {
        saveTv();
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        // Recreating the activity must not push another main entry; the back-stack count must stay
        // what it was after the first start.
        int entries = main.get().getSupportFragmentManager().getBackStackEntryCount();
        main.recreate();
        idle();
        assertEquals(entries, main.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void startsToMainOnTablet() {
        saveTv();
        FragmentManager fm = startFromSplash(ActivityMain.class).getSupportFragmentManager();
        idle();
        // On a large landscape screen, the f_main tag holds the tablet fragment.
        assertShown(fm.findFragmentByTag("f_main"), MainTabletFragment.class);
    }

    @Test
    public void connectWizardPairsAndSavesTv() {
        // No TV is saved in this test, so the splash opens the connect wizard.
        ActivityConnect wizard = startFromSplash(ActivityConnect.class);
        clickNext(wizard, 0);
        runUntil("notifications page", () -> wizard.pager.getCurrentItem() == 1);
        clickNext(wizard, 1);
        // The user allows notifications in the system's permission dialog.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(wizard).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The grant is delivered to the wizard directly, with the request code it used.
        wizard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        runUntil("search page", () -> wizard.pager.getCurrentItem() == 2);
        pairFoundTv(wizard, tv.getFriendlyName(), tv.getPin());
        ActivityMain main = startNext(ActivityMain.class);
        ArrayList<str_tv> saved = app.getPreferences().getDevices();
        // Exactly one TV is saved, it is the default TV, and its MAC matches the TV's.
        assertEquals(1, saved.size());
        assertEquals(saved.get(0).getDeviceListId(), app.getPreferences().getDefaultTvId());
        assertEquals(tv.getMac(), saved.get(0).getMac());
        // The saved TV holds the key the TV gave for the PIN.
        WebOSTVService service = (WebOSTVService) saved.get(0).getDevice().getServiceByName(WebOSTVService.ID);
        assertTrue(tv.isPaired(service.getWebOSTVServiceConfig().getClientKey()));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f_main") instanceof MainFragment);
    }
}
