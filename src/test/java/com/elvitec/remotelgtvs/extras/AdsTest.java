/*
 * Checks when ads appear, working from the splash screen into the remote. Free users get an
 * app-open ad before the remote and a banner plus interstitials on the remote; interstitials are
 * spaced by a press counter; consent status is stored; premium users get no ads; and
 * AppOpenManager handles the splash being destroyed and an ad that cannot show. App state is read
 * from the "pref.dat" preferences, from log lines under the AppOpenManager tag, and from private
 * fields through reflection. Ad work finishes in the background, so loading is awaited with
 * runUntil.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvitec.remotelgtvs.AppOpenManager;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class AdsTest extends ExtrasTestBase {

    /**
     * Sets up the splash and waits for the activity it starts. The one-element array lets the
     * lambda keep the intent it takes, because getNextStartedActivity removes it from the queue
     * and a second call would return null.
     */
    private Intent startFromSplash() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent[] next = {null};
        runUntil("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private boolean appOpenAdShown() {
        // An app-open ad counts as shown when the manager has logged
        // "onAdShowedFullScreenContent"; ShadowLog keeps every line logged during the test.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> l.msg.equals("onAdShowedFullScreenContent"));
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, and throws
     * NoSuchFieldException if the name is absent.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private int pressesSinceAd() {
        // -1 separates a missing key from a stored count of zero.
        return prefs().getInt("pref_ads_count", -1);
    }

    @Test
    public void freeUserSeesAppOpenAdBeforeRemote() {
        saveTv();
        // With a TV saved, the splash goes on to ActivityMain, and the app-open ad must have been
        // shown on the way.
        assertEquals(ActivityMain.class.getName(), startFromSplash().getComponent().getClassName());
        assertTrue(appOpenAdShown());
    }

    @Test
    public void remoteShowsBannerAndInterstitialOnKeyPress() {
        saveTv();
        ActivityMain main = startMain();
        FrameLayout banner = main.findViewById(R.id.ad_view_container);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The interstitial loads in the background; the public field stays null until it arrives.
        runUntil("interstitial loaded", () -> main.interstitialAd != null);
        InterstitialAd loaded = main.interstitialAd;
        // A remote key press is what triggers the interstitial.
        main.findViewById(R.id.NAVIGATION_HOME).performClick();
        runUntil("home key", () -> tv.getKeys().contains("HOME"));
        // Shown and dismissed: the next one is loaded and the presses until the next ad are counted.
        assertEquals(1, pressesSinceAd());
        assertNotSame(loaded, main.interstitialAd);
    }

    @Test
    public void consentAskedAndStored() {
        saveTv();
        startMain();
        // The first start stores REQUIRED, which sets up the second start below.
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, prefs().getInt("pref_consent_status", -1));
        // The form was shown and answered: the next start stores the consent obtained.
        startMain();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, prefs().getInt("pref_consent_status", -1));
    }

    @Test
    public void interstitialsAreSpacedAndStartOverOnReturn() {
        saveTv();
        ActivityController<ActivityMain> controller = launchMain();
        ActivityMain main = controller.get();
        runUntil("interstitial loaded", () -> main.interstitialAd != null);
        // The first call shows the loaded ad and sets the counter to 1.
        main.showInterstitialAd();
        idle();
        assertEquals(1, pressesSinceAd());
        InterstitialAd next = main.interstitialAd;
        // Twenty-two more presses bring the counter from 1 back to 0 without showing an ad,
        // because the same ad object stays loaded.
        for (int i = 0; i < 22; i++) {
            main.showInterstitialAd();
        }
        idle();
        assertSame(next, main.interstitialAd);
        assertEquals(0, pressesSinceAd());
        // The next press after that shows the ad and loads a different one.
        main.showInterstitialAd();
        idle();
        assertNotSame(next, main.interstitialAd);
        // Coming back to the app lets the next press show one.
        controller.pause().stop().restart();
        assertEquals(0, pressesSinceAd());
    }

    @Test
    public void premiumUserSeesNoAds() {
        saveTv();
        grantPremium();
        assertEquals(ActivityMain.class.getName(), startFromSplash().getComponent().getClassName());
        assertFalse(appOpenAdShown());
        ActivityMain main = startMain();
        // The banner container is GONE, not only empty.
        assertEquals(View.GONE, main.findViewById(R.id.ad_view_container).getVisibility());
        main.showInterstitialAd();
        idle();
        assertNull(main.interstitialAd);
        // No consent status is stored at all, so premium users skip the consent step entirely.
        assertFalse(prefs().contains("pref_consent_status"));
    }

    @Test
    public void appOpenAdKeepsTheLiveScreenWhenTheSplashIsDestroyedAfterIt() throws Exception {
        saveTv();
        // The splash controller is kept so that it can be destroyed after the main screen has
        // started.
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        runUntil("the app-open manager", () -> app.getAppOpenManager() != null);
        ActivityMain main = startMain();
        // Destroying the earlier splash must not replace the manager's currentActivity, which has
        // to stay the live main screen.
        splash.pause().stop().destroy();
        assertSame(main, field(app.getAppOpenManager(), "currentActivity"));
    }

    @Test
    public void appOpenAdThatFailsToShowIsDropped() throws Exception {
        // No TV is saved here; only the manager the application creates is needed.
        runUntil("the app-open manager", () -> app.getAppOpenManager() != null);
        AppOpenManager manager = app.getAppOpenManager();
        // The fetch is started directly, with a null argument, rather than through the splash.
        manager.fetchAd(null);
        runUntil("the ad loaded", manager::isAdAvailable);
        manager.showAdIfAvailable();
        // The ad cannot show: the callback the manager gave it hears so.
        ((FullScreenContentCallback) field(field(manager, "appOpenAd"), "fullScreenContentCallback")).onAdFailedToShowFullScreenContent(new AdError());
        // A failed show drops the ad and sets the load status to NO_ADS.
        assertFalse(manager.isAdAvailable());
        assertEquals(AppOpenManager.StatusAds.NO_ADS, manager.getLoadAds());
    }
}
