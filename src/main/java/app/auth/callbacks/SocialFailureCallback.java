/*
 * Lets one failure-listener class serve two failure paths of the social provider handler, chosen
 * by an integer fixed at construction.
 */
package app.auth.callbacks;

import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;

public final class SocialFailureCallback implements OnFailureListener {

    private final int kind;
    private final SocialProviderResponseHandler handler;

    public SocialFailureCallback(SocialProviderResponseHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Only kind 0 routes to e; every other value, negatives included, falls through to b.
        switch (kind) {
            case 0:
                SocialProviderResponseHandler.e(handler, exception);
                break;
            default:
                SocialProviderResponseHandler.b(handler, exception);
                break;
        }
    }

}
