/*
 * Wraps a linking handler and the provider response so one object can be both the success listener
 * and the completion listener of a Play services Task. Each callback forwards to a static method
 * on the handler and passes both stored values along with the task or result.
 */
package app.auth.callbacks;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class LinkingAuthCallback implements OnSuccessListener, OnCompleteListener {

    private final LinkingSocialProviderResponseHandler handler;
    private final IdpResponse response;

    public LinkingAuthCallback(LinkingSocialProviderResponseHandler handler, IdpResponse idpResponse) {
        this.handler = handler;
        this.response = idpResponse;
    }

    @Override
    public void onComplete(Task task) {
        LinkingSocialProviderResponseHandler.a(this.handler, this.response, task);
    }

    @Override
    public void onSuccess(Object obj) {
        // The result is cast to AuthResult, so this must only be attached to a task producing that
        // type; any other result throws ClassCastException.
        LinkingSocialProviderResponseHandler.g(this.handler, this.response, (AuthResult) obj);
    }

}
