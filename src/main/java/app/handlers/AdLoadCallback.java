/*
 * Receives a freshly loaded interstitial ad and hands it to the main activity, which keeps it in
 * its interstitialAd field.
 */
package app.handlers;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.elvitec.remotelgtvs.activity.ActivityMain;

final public class AdLoadCallback extends InterstitialAdLoadCallback {

    public final ActivityMain activity;

    public AdLoadCallback(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Overwrites any ad held earlier.
        activity.interstitialAd = interstitialAd;
    }

}
