/*
 * Logs consent failures from the user messaging platform under the "ActivityMain" log tag. One
 * listener type serves both the form-load and the info-update callbacks, and each message carries
 * the stored tag number so the two callers can be told apart in the log.
 */
package com.firebase.ui.auth;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent failure listener. Tag 12 is built for loadConsentForm and tag 13 for
 * requestConsentInfoUpdate; nothing reads a result, so both only log.
 */
public final class ConsentFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    /**
     * The tag only appears in the log text; it does not change which callback runs or what that
     * callback does.
     */
    public final int tag;

    public ConsentFailureListener(int tag) {
        this.tag = tag;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        Log.w("ActivityMain", "consent form (" + this.tag + "): " + formError.getMessage());
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Log.w("ActivityMain", "consent info (" + this.tag + "): " + formError.getMessage());
    }
}
