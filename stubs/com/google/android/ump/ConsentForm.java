// Stand-in for UMP's ConsentForm: showing it records consent as obtained and dismisses it at once.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /**
     * The activity goes unused here, while UMP shows the form in it for the user to answer.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }
}
