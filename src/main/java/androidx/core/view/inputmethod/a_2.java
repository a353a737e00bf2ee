package androidx.core.view.inputmethod;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler;
import com.firebase.ui.auth.ui.phone.CheckPhoneNumberFragment;
import com.firebase.ui.auth.util.data.AuthOperationManager;
import com.firebase.ui.auth.util.ui.ImeHelper;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.phone.PhoneProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.smartlock.SmartLockHandler;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.elvitec.remotelgtvs.R;
import com.wdullaer.materialdatetimepicker.GravitySnapHelper;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;

import java.util.concurrent.CountDownLatch;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

import app.ui.ConnectFragment;
import app.ui.ConnectTimeoutRunnable;
import app.ui.DeleteAccountListener;
import app.ui.ProfileFragment;

/**
 * One class stands in for many callback interfaces. The tag in a picks the branch in methods that
 * switch on it, and b is the object each branch acts on. Methods with no switch ignore a, so the
 * tag only matters for interfaces whose method branches on it.
 */
public final class a_2 implements InputConnectionCompat.OnCommitContentListener, Continuation, OnFailureListener, ImeHelper.DonePressedListener, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Transformer, GravitySnapHelper.SnapListener, OnCompleteListener, ActivityResultCallback {
    /**
     * Branch tag, never range-checked. A tag that no case names falls into that method's default
     * branch, which then casts b to the default branch's type.
     */
    public final int a;
    /**
     * Each branch casts this to its own type. A target that does not match the tag fails with
     * ClassCastException when the callback fires, not at construction.
     */
    public final Object b;

    public a_2(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override
    public Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.b, (SessionEvent) obj);
    }

    @Override
    public Object execute() {
        // Tags 7, 8 and 9 are named here. Every other tag runs the WorkInitializer branch.
        switch (this.a) {
            case 7:
                return ((EventStore) this.b).cleanUp();
            case 8:
                return ((ClientHealthMetricsStore) this.b).loadClientMetrics();
            case 9:
                return Uploader.c((Uploader) this.b);
            default:
                return WorkInitializer.a((WorkInitializer) this.b);
        }
    }

    @Override
    public void handle(Provider provider) {
        // Only tag 14 reaches the native proxy. Any other tag expects b to be a
        // CrashlyticsRemoteConfigListener.
        switch (this.a) {
            case 14:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.b, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.b, provider);
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // Unboxing throws NullPointerException if the result is null.
        Boolean bool = (Boolean) obj;
        ConnectFragment connectFragment = (ConnectFragment) this.b;
        // Throws NullPointerException here when the fragment is null, before the result is
        // examined.
        connectFragment.getClass();
        // Only a true result schedules the runnable, and false does nothing. Posting defers the
        // runnable to the fragment's handler instead of running it inside this callback.
        if (bool.booleanValue()) {
            connectFragment.handler.post(new ConnectTimeoutRunnable(connectFragment, 1));
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        return InputConnectionCompat.a((View) this.b, inputContentInfoCompat, i, bundle);
    }

    @Override
    public void onComplete(Task task) {
        // Tags 21 and 22 are named here. Any other tag treats b as a ProfileFragment.
        switch (this.a) {
            case 21:
                SmartLockHandler.a((SmartLockHandler) this.b, task);
                return;
            case 22:
                TasksKt.a((CompletableDeferred) this.b, task);
                return;
            default:
                ProfileFragment profileFragment = (ProfileFragment) this.b;
                // The helper is hidden before the outcome is checked, so it goes away on both
                // success and failure.
                profileFragment.helper.hide();
                if (task.isSuccessful()) {
                    profileFragment.goBack();
                    return;
                } else {
                    // On failure the dialog's positive button hands off to DeleteAccountListener.
                    // The negative button has a null listener, so clicking it only dismisses the
                    // dialog.
                    new MaterialAlertDialogBuilder(profileFragment.getActivity()).setTitle(R.string.profile_delete_title).setMessage(R.string.profile_delete_security).setNegativeButton(17039360, null).setPositiveButton(R.string.profile_delete_security_ok, new DeleteAccountListener(profileFragment, 1)).show();
                    return;
                }
        }
    }

    @Override
    public void onDonePressed() {
        CheckPhoneNumberFragment.b((CheckPhoneNumberFragment) this.b);
    }

    @Override
    public void onFailure(Exception exc) {
        int i = this.a;
        Object owner = this.b;
        // Tags 2, 3 and 6 are named here. Every other tag goes to the phone handler.
        switch (i) {
            case 2:
                KickoffActivity.k((KickoffActivity) owner, exc);
                return;
            case 3:
                GenericIdpAnonymousUpgradeLinkingHandler.g((GenericIdpAnonymousUpgradeLinkingHandler) owner, exc);
                return;
            case 6:
                EmailProviderResponseHandler.a((EmailProviderResponseHandler) owner, exc);
                return;
            default:
                PhoneProviderResponseHandler.b((PhoneProviderResponseHandler) owner, exc);
                return;
        }
    }

    @Override
    public void onSnap(int i) {
        DayPickerView.b((DayPickerView) this.b, i);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.b, view, commandArguments);
    }

    @Override
    public void run(Canvas canvas) {
        // Only tag 12 draws through MaskableFrameLayout. Every other tag treats b as a
        // NavigationView.
        switch (this.a) {
            case 12:
                MaskableFrameLayout.b((MaskableFrameLayout) this.b, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.b, canvas);
                return;
        }
    }

    @Override
    public Object then(Task task) {
        // Tags 1, 5 and 16 are named here. Any other tag casts b to CountDownLatch.
        switch (this.a) {
            case 1:
                return AuthUI.f((FirebaseUser) this.b, task);
            case 5:
                return AuthOperationManager.a((AuthCredential) this.b, task);
            case 16:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.b, task);
            default:
                return Utils.b((CountDownLatch) this.b, task);
        }
    }
}
