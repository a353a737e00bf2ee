/*
 * Loads and shows one app open ad for the whole application, and tracks the foreground activity so
 * the ad has a host to show on. The constructor hooks into per-activity callbacks and the process
 * lifecycle. fetchAd starts a load whose callback stores the ad and its load time;
 * showAdIfAvailable then presents that ad on the tracked activity. A shared StatusAds field moves
 * between NO_ADS, LOADING, LOAD and SHOW as loads, shows and dismissals happen, and callers can
 * read or overwrite it. An ad is usable only while it is held and less than four hours old.
 */
package com.elvitec.remotelgtvs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private final AppTv myApplication;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public enum StatusAds {NO_ADS, LOADING, LOAD, SHOW}

    private boolean isShowingAd = false;

    private final boolean isTablet;
    /**
     * Epoch milliseconds at which the held ad finished loading, set in onAdLoaded and used for the
     * four-hour freshness check.
     */
    private long loadTime = 0;
    private StatusAds isLoadAds = StatusAds.NO_ADS;
    /**
     * The last activity started or resumed, used as the host when the ad is shown.
     */
    private Activity currentActivity;

    private boolean isAppOpen;

    public AppOpenManager(AppTv myApplication) {
        this.myApplication = myApplication;
        // The is_tablet resource decides whether fetchAd follows the activity's current
        // orientation or always asks for portrait.
        this.isTablet = myApplication.getResources().getBoolean(R.bool.is_tablet);
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Forwards process-wide start and stop events to onStart and onStop, so moving between
        // activities inside the app does not toggle isAppOpen.
        DefaultLifecycleObserver defaultLifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                AppOpenManager.this.onStart();
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                AppOpenManager.this.onStop();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(defaultLifecycleObserver);
    }

    private AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        com.elvitec.remotelgtvs.util.AppPreferences settingsPreferences = this.myApplication.getPreferences();
        SharedPreferences prefs = settingsPreferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        // A missing key yields 0, so with no stored consent the request is still non-personalized.
        int pref_consent_status = prefs.getInt("pref_consent_status", 0);
        Log.i("AppOpenManager", "status: " + pref_consent_status);
        // Consent status 0 or 2 requests non-personalized ads
        if (pref_consent_status == 0 || pref_consent_status == 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: with numHours 4 the limit is 14,400,000 ms; an ad loaded three hours ago
        // (10,800,000 ms) passes, and one loaded five hours ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd(Activity activity) {
        if (isAdAvailable()) {
            return;
        }
        // Status is set before the asynchronous load; the callback later moves it to LOAD on
        // success or back to NO_ADS on failure.
        isLoadAds = StatusAds.LOADING;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                Log.d(LOG_TAG, "onAdLoaded");
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
                isLoadAds = StatusAds.LOAD;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isLoadAds = StatusAds.NO_ADS;
            }
        };
        AdRequest request = getAdRequest();
        int orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        // Phones, and calls with a null activity, keep portrait; a tablet passes its configuration
        // orientation value straight to the load call.
        if (this.isTablet && activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
        }
        AppOpenAd.load(myApplication, AD_UNIT_ID, request, orientation, loadCallback);
    }

    public StatusAds getLoadAds() {
        return this.isLoadAds;
    }

    public boolean isAdAvailable() {
        // Both conditions are needed: a held ad older than four hours counts as unavailable, so
        // fetchAd will replace it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the held activity clears the reference, so a destroyed activity is never kept as
        // the show host and a newer one is not lost.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void onStart() {
        isAppOpen = true;
        Log.d(LOG_TAG, "onStart");
    }

    public void onStop() {
        isAppOpen = false;
        Log.d(LOG_TAG, "onStop");
    }

    /**
     * Lets callers overwrite the status directly, bypassing the load and show callbacks.
     */
    public void setLoadAds(StatusAds isLoadAds) {
        this.isLoadAds = isLoadAds;
    }

    public void showAdIfAvailable() {
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "Can not show ad.");
            return;
        }
        Log.d(LOG_TAG, "Will show ad.");
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i(LOG_TAG, "onAdDismissedFullScreenContent");
                // Dropping the ad makes isAdAvailable false, so the next fetchAd loads a fresh
                // one.
                appOpenAd = null;
                isShowingAd = false;
                isLoadAds = StatusAds.NO_ADS;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // isShowingAd is left alone here because it is only set once the ad has actually
                // shown.
                appOpenAd = null;
                isLoadAds = StatusAds.NO_ADS;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i(LOG_TAG, "onAdShowedFullScreenContent");
                isShowingAd = true;
                isLoadAds = StatusAds.SHOW;
            }
        };
        // SHOW is set before show() so getLoadAds reports it at once; isShowingAd becomes true
        // only when onAdShowedFullScreenContent fires.
        isLoadAds = StatusAds.SHOW;
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

}
