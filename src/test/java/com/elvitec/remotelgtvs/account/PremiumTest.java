/*
 * Robolectric tests of premium: the paywall opened from settings with its store packages, a
 * purchase refused while unpaid, a restore that finds nothing, and every premium gate on the
 * connected remote. startConnected saves and pairs the TV, starts ActivityMain and the worker, and
 * waits until the app reports the TV as on. The gate tests then use the numpad, volume, track pad,
 * sleep timer, apps and favourites. Without an entitlement each gate must open the paywall and
 * leave the TV and alarms unchanged; with one granted first, each must act on the TV instead.
 */
package com.elvitec.remotelgtvs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.events.PremiumDialogFragment;
import app.ui.AppsFragment;
import app.ui.FavoritesFragment;
import app.ui.MainFragment;
import app.ui.MainNavigationFragment;

public class PremiumTest extends AccountTestBase {

    private PremiumDialogFragment openPaywall(ActivityMain main) {
        row(main, R.string.settings_premium).performClick();
        idle();
        // The paywall is a DialogFragment added under the tag DialogPremium.
        PremiumDialogFragment paywall = (PremiumDialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogPremium");
        assertNotNull(paywall);
        return paywall;
    }

    @Test
    public void premiumRowOpensThePaywallWithTheStorePackages() {
        PremiumDialogFragment paywall = openPaywall(openSettings());
        RecyclerView list = paywall.getView().findViewById(R.id.DIALOG_RECYCLER);
        // The packages load after the paywall opens, so the test waits for all three rows before
        // reading titles and their order.
        runUntil("the packages", () -> list.getChildCount() == 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.ITEM_TITLE)).getText().toString());
        }
        assertEquals(List.of("Annual - $9.99", "Monthly - $1.99", "Lifetime - $19.99"), titles);
        // With nothing bought yet, the purchase button offers the trial.
        assertEquals(paywall.getString(R.string.purchase_trial), paywall.purchaseButton.getText().toString());
    }

    @Test
    public void purchaseIsRefusedWhileUnpaid() {
        ActivityMain main = openSettings();
        PremiumDialogFragment paywall = openPaywall(main);
        // The click must neither grant premium nor log an analytics event, and the paywall must
        // stay added.
        paywall.purchaseButton.performClick();
        idle();
        assertFalse(app.getPreferences().isCustomisePremium());
        assertTrue(FirebaseAnalytics.getInstance(app).events.isEmpty());
        assertTrue(paywall.isAdded());
    }

    @Test
    public void restoreFindsNothing() {
        ActivityMain main = openSettings();
        PremiumDialogFragment paywall = openPaywall(main);
        paywall.getView().findViewById(R.id.DIALOG_RESTORE).performClick();
        Intent[] next = {null};
        // Restore ends by starting an activity with p_premium set to true, yet premium stays off
        // because nothing was bought.
        runUntil("the remote again", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(next[0].getBooleanExtra("p_premium", false));
        assertFalse(app.getPreferences().isCustomisePremium());
    }

    /** The remote connected to the stand-in TV, with three favourite channels saved, past the first-start offers. */
    private ActivityMain startConnected() {
        saveTv();
        ActivityMain main = startMain(new Intent(app, ActivityMain.class));
        // The remote starts the worker; the connect request is sent again once its receiver is up, as the
        // test clock outruns the worker's start.
        runUntil("the worker", this::workerListening);
        AppHelper.sendConnect(app, null);
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
        // Three of the TV's channels are saved as favourites for the current TV, so the favourites
        // list shows them plus an add card.
        app.getPreferences().saveChannels(app.getPreferences().getCurrentTvId(), tv.getChannels().subList(0, 3));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? (T) fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the paywall was shown; it is closed again. */
    private static boolean paywallShown(ActivityMain main) {
        // Runs the looper first, so a paywall that the click posted is added before the lookup.
        idle();
        DialogFragment paywall = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogPremium");
        if (paywall != null) {
            // dismissNow removes it at once, so the next gate is checked without a paywall still
            // added.
            paywall.dismissNow();
        }
        return paywall != null;
    }

    private boolean alarmSet() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm() != null;
    }

    private static void touch(View view, int action) {
        // Down and event times are 0, the point is (1, 1) and there is no meta state; the volume
        // icon is driven by touch events, so the tests send DOWN and then UP.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /** Taps the first app of the apps tab, once the worker has listed the TV's apps there. */
    private static AppsFragment tapFirstApp(ActivityMain main) {
        // The apps tab is page 2 of the main pager.
        find(main.getSupportFragmentManager(), MainFragment.class).pager.setCurrentItem(2);
        AppsFragment apps = find(main.getSupportFragmentManager(), AppsFragment.class);
        RecyclerView grid = apps.getView().findViewById(R.id.APP_RECYCLER);
        runUntil("the apps", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.ITEM_CARD).performClick();
        idle();
        return apps;
    }

    /** Sets the sleep timer from page 2 of the remote with the picker's OK. */
    private static void setSleepTimer(ActivityMain main) {
        main.findViewById(R.id.NAVIGATION_TIMER).performClick();
        idle();
        // The time picker fragment can be nested, so find also searches the child fragment
        // managers.
        DialogFragment picker = (DialogFragment) find(main.getSupportFragmentManager(), com.wdullaer.materialdatetimepicker.time.TimePickerDialog.class);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** Taps the add card after the three saved favourite channels. */
    private static void addFavouriteChannel(ActivityMain main) {
        main.findViewById(R.id.NAVIGATION_FAV).performClick();
        idle();
        RecyclerView list = find(main.getSupportFragmentManager(), FavoritesFragment.class).favoritesList;
        // Four children: the three saved channels and the add card at index 3.
        runUntil("the favourites", () -> list.getChildCount() == 4);
        list.getChildAt(3).findViewById(R.id.ITEM_CARD).performClick();
        idle();
    }

    @Test
    public void premiumGatesShowThePaywallWhenUnpaid() {
        ActivityMain main = startConnected();
        main.findViewById(R.id.NAVIGATION_NUMPAD).performClick();
        // Each gate is checked right after its trigger, and paywallShown closes the paywall so the
        // next gate starts without one.
        assertTrue("numpad", paywallShown(main));
        touch(main.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON), MotionEvent.ACTION_UP);
        assertTrue("volume", paywallShown(main));
        View trackOverlay = find(main.getSupportFragmentManager(), MainNavigationFragment.class).getView().findViewById(R.id.MAIN_TV_APP_PREMIUM);
        // The track pad is covered by a premium overlay, and its buy button opens the paywall.
        assertEquals(View.VISIBLE, trackOverlay.getVisibility());
        trackOverlay.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY).performClick();
        assertTrue("track pad", paywallShown(main));
        setSleepTimer(main);
        assertTrue("sleep timer", paywallShown(main));
        AppsFragment apps = tapFirstApp(main);
        View appsOverlay = apps.getView().findViewById(R.id.MAIN_TV_APP_PREMIUM);
        assertEquals(View.VISIBLE, appsOverlay.getVisibility());
        appsOverlay.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY).performClick();
        assertTrue("apps", paywallShown(main));
        // Back to page 0 before the favourites are opened.
        find(main.getSupportFragmentManager(), MainFragment.class).pager.setCurrentItem(0);
        addFavouriteChannel(main);
        assertTrue("favourites limit", paywallShown(main));
        // The volume is still 15, where the entitled test's volume-up press reaches 16, and no
        // alarm is set, so the blocked actions never reached the TV or the timer.
        assertEquals(15, tv.getVolume());
        assertFalse(alarmSet());
    }

    @Test
    public void premiumGatesOpenWithAnEntitlement() {
        // Granted before the remote starts, so the app sees premium from the start.
        Purchases.grantEntitlementForTest("premium", "premium_annual");
        ActivityMain main = startConnected();
        assertTrue(app.getPreferences().isCustomisePremium());
        main.findViewById(R.id.NAVIGATION_NUMPAD).performClick();
        idle();
        // The latest dialog is the numpad, and its 5 key must reach the TV as NUM_5.
        ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_5).performClick();
        runUntil("5 on the TV", () -> tv.getKeys().contains("NUM_5"));
        touch(main.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON), MotionEvent.ACTION_DOWN);
        touch(main.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON), MotionEvent.ACTION_UP);
        runUntil("volume up", () -> tv.getVolume() == 16);
        assertEquals(View.GONE, find(main.getSupportFragmentManager(), MainNavigationFragment.class).getView()
                .findViewById(R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        setSleepTimer(main);
        assertTrue(alarmSet());
        // The first app's id is taken from the adapter's list so it can be compared with the TV's
        // foreground app.
        String first = ((AppInfo) tapFirstApp(main).appAdapter.apps.get(0)).getId();
        runUntil("the app open", () -> first.equals(tv.getForegroundApp()));
        find(main.getSupportFragmentManager(), MainFragment.class).pager.setCurrentItem(0);
        addFavouriteChannel(main);
        // With premium, the add card opens the channel dialog instead of the paywall, and no
        // paywall is added.
        assertEquals(main.getString(R.string.favorite_dialog_channel_tv),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(paywallShown(main));
    }
}
