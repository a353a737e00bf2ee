package com.firebase.ui.auth;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent failure listener. Tag 12 is built for loadConsentForm and tag 13 for
 * requestConsentInfoUpdate; nothing reads a result, so both only log.
 */
public final class a_2 implements UserMessagingPlatform.OnConsentFormLoadFailureListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        Log.w("ActivityMain", "consent form (" + this.a + "): " + formError.getMessage());
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("ActivityMain", "consent info (" + this.a + "): " + formError.getMessage());
    }
}
