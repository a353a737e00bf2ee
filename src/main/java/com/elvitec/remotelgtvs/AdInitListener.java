/*
 * Receives the ads SDK's initialization-complete callback and passes the status to
 * AppTv.onAdsInitialized, which does nothing with it.
 */
package com.elvitec.remotelgtvs;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

 public final class AdInitListener implements OnInitializationCompleteListener {
    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus status) {
        AppTv.onAdsInitialized(status);
    }
}
