/*
 * Shares one success-listener class between two task types of the social handler. The stored kind
 * decides which static method gets the result and how that result is cast.
 */
package app.auth.callbacks;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import java.util.List;

public final class SocialSuccessCallback implements OnSuccessListener {

    private final int kind;
    private final SocialProviderResponseHandler handler;
    private final IdpResponse response;

    public SocialSuccessCallback(SocialProviderResponseHandler handler, IdpResponse idpResponse, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.response = idpResponse;
    }


    @Override
    public final void onSuccess(Object obj) {
        // Kind 0 expects a List result, and any other kind casts to AuthResult, so pairing a kind
        // with the wrong task throws ClassCastException on success.
        switch (kind) {
            case 0:
                SocialProviderResponseHandler.f(handler, response, (List) obj);
                break;
            default:
                SocialProviderResponseHandler.d(handler, response, (AuthResult) obj);
                break;
        }
    }

}
