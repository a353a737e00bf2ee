/*
 * Launch screen that applies theme and orientation, refreshes widgets, captures a deep link and
 * restores purchases for users not marked premium, then waits on the app-open ad status before
 * opening ActivityMain. Later steps run on the main handler through SplashRunnable tasks.
 * checkAdsThenProceed retries every 500 ms until AppTv has created its app-open manager, then
 * waitForAdThenOpen polls the ad status. Each retry replaces the pending task of its kind, so at
 * most one fallback task and one ad check are queued at a time.
 */
package com.elvitec.remotelgtvs.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.elvitec.remotelgtvs.AppOpenManager;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.receiver.WidgetReceiver;
import com.elvitec.remotelgtvs.util.UiUtils;

import app.handlers.SplashRunnable;

public class ActivitySplash extends AppCompatActivity {

    /** Delay before the ad status is checked again. */
    private static final int CHECK_DELAY_MS = 500;

    /**
     * Main-thread handler for every delayed step; onDestroy clears everything posted to it.
     */
    public final Handler handler = new Handler();
    /**
     * Data URI of the launching intent, forwarded to ActivityMain as p_login.
     */
    public String deepLink = null;
    /**
     * Latest pending task of each kind, kept so that a newer one can replace it.
     */
    public SplashRunnable fallbackTask;
    public SplashRunnable adCheckTask;

    /**
     * Finishes first, then starts ActivityMain with CLEAR_TOP. p_settings, p_debug and p_premium
     * are passed on only when they are true in the launching intent.
     */
    public final void openMainActivity() {
        finish();
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        if (getIntent().getBooleanExtra("p_settings", false)) {
            intent.putExtra("p_settings", true);
        }
        if (getIntent().getBooleanExtra("p_debug", false)) {
            intent.putExtra("p_debug", true);
        }
        if (getIntent().getBooleanExtra("p_premium", false)) {
            intent.putExtra("p_premium", true);
        }
        if (deepLink != null) {
            intent.putExtra("p_login", deepLink);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Expects the app-open manager to exist. NO_ADS opens the main screen at once; every other
     * state re-checks in 500 ms.
     */
    public final void waitForAdThenOpen() {

        // LOAD has no break: after showing the ad it falls through and schedules another check, so
        // polling goes on until the status reads NO_ADS.
        switch (((AppTv) getApplication()).getAppOpenManager().getLoadAds()) {
            case NO_ADS
                    :
                // If an error occurs fetching the ad, proceed immediately
                if (adCheckTask != null) {
                    handler.removeCallbacks(adCheckTask);
                }
                openMainActivity();
                break;
            case LOAD:
                // Ad is ready, show it
                ((AppTv) getApplication()).getAppOpenManager().showAdIfAvailable();
            default:
                // Check again later
                if (adCheckTask != null) {
                    handler.removeCallbacks(adCheckTask);
                }
                adCheckTask = new SplashRunnable(this, 3);
                handler.postDelayed(adCheckTask, CHECK_DELAY_MS);
                break;
        }
    }

    /**
     * AppTv creates the app-open manager on the main thread only after the ads SDK has initialized
     * on a background thread, so it may still be null here; in that case a fallback task is
     * re-posted every 500 ms. When the manager exists, the status is reset to NO_ADS, and an ad is
     * fetched only for users not marked premium.
     */
    public final void checkAdsThenProceed() {
        if (((AppTv) getApplication()).getAppOpenManager() != null) {
            // Reset ad status so we can detect when loading completes
            ((AppTv) getApplication()).getAppOpenManager().setLoadAds(AppOpenManager.StatusAds.NO_ADS);

            // Show ad only for free app
            if (!((AppTv) getApplication()).getPreferences().isCustomisePremium()) {
                ((AppTv) getApplication()).getAppOpenManager().fetchAd(this);
            }

            // Wait for ad to complete
            waitForAdThenOpen();
        }
        else {
            if (fallbackTask != null) {
                handler.removeCallbacks(fallbackTask);
            }
            fallbackTask = new SplashRunnable(this, 2);
            handler.postDelayed(fallbackTask, CHECK_DELAY_MS);
        }
    }

    public static final int NONE_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Theme header
        int theme_pref = ((AppTv) getApplication()).getPreferences().getThemeMode();
        // Same mapping as in ActivityConnect, and the forced light or dark choice is also passed
        // to UiUtils.setStatusBarDarkMode.
        switch (theme_pref) {
            case 1:
                // Light
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                UiUtils.setStatusBarDarkMode(this, false);
                break;
            case 2:
                // Dark
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                UiUtils.setStatusBarDarkMode(this, true);
                break;
            case 4:
                // Follow system
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                break;
        }
        // Theme header end

        if (getResources().getBoolean(R.bool.is_tablet) == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // Orientation follows the sensor
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ((AppTv)getApplication()).getPreferences().saveWidgetMode(1);
        WidgetReceiver.refreshWidgets(getApplicationContext());

        // Any failure reading the intent data is swallowed and leaves deepLink null;
        // openMainActivity uses the link later.
        try {
            Intent i = getIntent();
            Log.i("deepllink", "Link: " + i.getDataString());
            if (i.getData() != null) {
                deepLink = i.getData().toString();
            }
        }
        catch (Exception e) {
        }

        ((AppTv) getApplication()).getPreferences().saveAdsCount(1);

        // Restore runs only for users not marked premium; its result reaches
        // AppTv.refreshPurchases, which may flip the stored premium flag.
        if (!((AppTv) getApplication()).getPreferences().isCustomisePremium()) {
            ((AppTv) getApplication()).purchaseRestore();
        }

        // First step, after one second; this task is not kept in a field.
        handler.postDelayed(new SplashRunnable(this, 0), 1000);

    }

    @Override
    public final void onDestroy() {
        // Pending steps and checks are removed so they cannot run against a destroyed activity.
        if (fallbackTask != null) {
            handler.removeCallbacks(fallbackTask);
        }
        if (adCheckTask != null) {
            handler.removeCallbacks(adCheckTask);
        }
        // Also removes the untracked startup task posted in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
