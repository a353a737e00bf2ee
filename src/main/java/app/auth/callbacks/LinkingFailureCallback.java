/*
 * Wraps a linking handler so it can serve as a Task failure listener or as a Continuation. Both
 * methods forward to static methods on the handler, and the continuation returns that call's
 * result as the value handed to the next task.
 */
package app.auth.callbacks;

import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class LinkingFailureCallback implements OnFailureListener, Continuation {
    private final LinkingSocialProviderResponseHandler handler;

    public LinkingFailureCallback(LinkingSocialProviderResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Exception exc) {
        LinkingSocialProviderResponseHandler.b(this.handler, exc);
    }

    @Override
    public Object then(Task task) {
        return LinkingSocialProviderResponseHandler.d(this.handler, task);
    }
}
