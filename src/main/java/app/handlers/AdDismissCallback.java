/*
 * Reacts to an interstitial ad being closed: it clears the activity's current ad, asks the
 * activity to load the next one, and raises the stored ad counter by one.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;

final public class AdDismissCallback extends FullScreenContentCallback {

    public final ActivityMain activity;

    public AdDismissCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {

        super.onAdDismissedFullScreenContent();

        final ActivityMain a = activity;

        // Cleared before loading, so the activity holds no already-shown ad while the replacement
        // loads.
        a.interstitialAd = null;
        a.loadInterstitialAd();

        final Context context = ((AppTv) a.getApplication()).getPreferences().context;
        final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first dismissal saves 1.
        int adsCount = preferences.getInt("pref_ads_count", 0);
        ((AppTv) a.getApplication()).getPreferences().saveAdsCount(adsCount + 1);

    }

}
