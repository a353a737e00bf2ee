/*
 * Once the consent form is dismissed, loads a new consent form through the User Messaging
 * Platform, with MainCallbacks in mode 3 receiving the loaded form and a ConsentFailureListener
 * receiving errors.
 */
package app.handlers;

import com.firebase.ui.auth.ConsentFailureListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.elvitec.remotelgtvs.activity.ActivityMain;

final public class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ActivityMain activity;

    public ConsentDismissListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {

        final ActivityMain a = activity;
        // formError is not inspected, so the reload happens whatever the outcome.
        UserMessagingPlatform.loadConsentForm(a, new MainCallbacks(a, 3), new ConsentFailureListener(12));

    }

}
