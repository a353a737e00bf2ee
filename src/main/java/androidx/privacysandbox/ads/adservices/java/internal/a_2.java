package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.firebase.ui.auth.data.remote.SignInKickstarter;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.firebase.ui.auth.util.data.EmailLinkPersistenceManager;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.email.RecoverPasswordHandler;
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.phone.PhoneProviderResponseHandler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.OAuthProvider;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

import app.handlers.MainCallbacks;

import app.ui.AuthFragment;

/**
 * Same tag dispatch as the single-target variant, but with a second payload in c. Each branch
 * casts both b and c to the types its handler takes, so the constructor's argument order must
 * match the tag.
 */
public final class a_2 implements CallbackToFutureAdapter.Resolver, Continuation, OnSuccessListener, OnFailureListener, OnCompleteListener, SynchronizationGuard.CriticalSection {
    public final int a;
    public final Object b;
    /**
     * Its type depends on the tag: String, Bundle, IdpResponse, Activity, Iterable, Map and
     * others.
     */
    public final Object c;

    public a_2(Object obj, Object extra, int i) {
        this.a = i;
        this.b = obj;
        this.c = extra;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Ignores the tag, so every instance resolves the same way whatever a holds.
        return CoroutineAdapterKt.a((Deferred) this.b, this.c, completer);
    }

    @Override
    public Object execute() {
        int i = this.a;
        Object extra = this.c;
        Object owner = this.b;
        // Tag 13 passes c as an Iterable. Every other tag expects a Map.
        switch (i) {
            case 13:
                return Uploader.e((Uploader) owner, (Iterable) extra);
            default:
                // This cast throws ClassCastException for any Map that is not a HashMap.
                HashMap hashMap = (HashMap) ((Map) extra);
                return Uploader.h((Uploader) owner, hashMap);
        }
    }

    @Override
    public void onComplete(Task task) {
        int i = this.a;
        Object extra = this.c;
        Object owner = this.b;
        // Tags 6, 7, 10 and 18 are named here. Any other tag treats b as an AuthFragment and c as
        // the email String.
        switch (i) {
            case 6:
                CheckEmailHandler.a((CheckEmailHandler) owner, (String) extra, task);
                return;
            case 7:
                EmailLinkSignInHandler.c((EmailLinkSignInHandler) owner, (String) extra, task);
                return;
            case 10:
                RecoverPasswordHandler.a((RecoverPasswordHandler) owner, (String) extra, task);
                return;
            case 18: {
                ReviewManager reviewManager = (ReviewManager) extra;
                int sessionCount = ActivityMain.sessionCount;
                ActivityMain activityMain = (ActivityMain) owner;
                // A finishing activity gets no review flow, and reviewRequested stays unchanged in
                // that case.
                if (!activityMain.isFinishing()) {
                    // The flag is set before the outcome is known, so a failed request still
                    // counts as requested.
                    activityMain.reviewRequested = true;
                    // Exceptions from getResult or launchReviewFlow are caught and only printed,
                    // so none propagate out of this listener.
                    try {
                        if (task.isSuccessful()) {
                            reviewManager.launchReviewFlow(activityMain, (ReviewInfo) task.getResult()).addOnCompleteListener(new MainCallbacks(activityMain, 2));
                        } else if (task.getException() != null) {
                            Log.e("ActivityMain", "ReviewManager: " + task.getException().getMessage(), task.getException());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default:
                AuthFragment authFragment = (AuthFragment) owner;
                // The loader is hidden before the outcome is checked, so it goes away on both
                // success and failure.
                authFragment.loader.hide();
                if (task.isSuccessful()) {
                    // The email is stored under pref_email_tmp only when the task succeeds.
                    // apply() writes asynchronously, so the value may not be on disk yet when the
                    // toast shows.
                    SharedPreferences.Editor editor = ((AppTv) authFragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).edit();
                    editor.putString("pref_email_tmp", (String) extra);
                    editor.apply();
                    Log.d("FragmentSettingsAuth", "Email sent.");
                    Toast.makeText(authFragment.getActivity(), R.string.auth_email_check_your_inbox, 0).show();
                } else {
                    Toast.makeText(authFragment.getActivity(), task.getException().getMessage(), 0).show();
                }
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        switch (this.a) {
            case 3:
                GenericIdpSignInHandler.a((GenericIdpSignInHandler) this.b, (OAuthProvider) this.c, exc);
                return;
            default:
                SignInKickstarter.b((SignInKickstarter) this.b, (Credential) this.c, exc);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.a;
        Object extra = this.c;
        Object owner = this.b;
        // Tags 2, 4, 8, 9, 12, 15 and 16 are named here. Any other tag goes to the phone handler.
        switch (i) {
            case 2:
                KickoffActivity.j((KickoffActivity) owner, (Bundle) extra, (Void) obj);
                return;
            case 4:
                SignInKickstarter.e((SignInKickstarter) owner, (IdpResponse) extra, (AuthResult) obj);
                return;
            case 8:
                EmailLinkSignInHandler.a((EmailLinkSignInHandler) owner, (EmailLinkPersistenceManager) extra, (AuthResult) obj);
                return;
            case 9:
                EmailProviderResponseHandler.b((EmailProviderResponseHandler) owner, (IdpResponse) extra, (AuthResult) obj);
                return;
            case 12:
                WelcomeBackPasswordHandler.b((WelcomeBackPasswordHandler) owner, (IdpResponse) extra, (AuthResult) obj);
                return;
            case 15:
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
                // The update flow starts only when both checks pass. Otherwise the success
                // callback does nothing.
                if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    ((AppUpdateManager) owner).startUpdateFlow(appUpdateInfo, (Activity) extra, AppUpdateOptions.newBuilder(1).build());
                    return;
                }
                return;
            case 16:
                LinkingSocialProviderResponseHandler.c((LinkingSocialProviderResponseHandler) owner, (AuthCredential) extra, (AuthResult) obj);
                return;
            default:
                PhoneProviderResponseHandler.a((PhoneProviderResponseHandler) owner, (IdpResponse) extra, (AuthResult) obj);
                return;
        }
    }

    @Override
    public Object then(Task task) {
        // Only tag 1 treats b as a Context and c as a List. Every other tag expects an
        // AuthCredential and an IdpResponse.
        switch (this.a) {
            case 1:
                return AuthUI.b((Context) this.b, (List) this.c, task);
            default:
                return WelcomeBackPasswordHandler.c((AuthCredential) this.b, (IdpResponse) this.c, task);
        }
    }
}
