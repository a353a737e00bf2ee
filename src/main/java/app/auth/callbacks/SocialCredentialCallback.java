/*
 * Carries the handler, the provider response and a credential into a Task listener for one pending
 * call. Failure and success both forward all three stored values to static methods on the handler,
 * adding the exception or the result.
 */
package app.auth.callbacks;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;

import java.util.List;

public final class SocialCredentialCallback implements OnSuccessListener, OnFailureListener {


    private final SocialProviderResponseHandler handler;
    private final IdpResponse response;
    private final AuthCredential credential;

    public SocialCredentialCallback(SocialProviderResponseHandler handler, IdpResponse idpResponse, AuthCredential authCredential) {
        this.handler = handler;
        this.response = idpResponse;
        this.credential = authCredential;
    }

    @Override
    public void onFailure(Exception exception) {
        SocialProviderResponseHandler.a(this.handler, this.response, this.credential, exception);
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast to a raw List, so this must be attached to a task whose result is a
        // list; element types are not checked here.
        SocialProviderResponseHandler.c(this.handler, this.response, this.credential, (List) obj);
    }

}
