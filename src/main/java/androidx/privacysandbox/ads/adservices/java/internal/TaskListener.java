/*
 * Receives Play services Task results and routes each one to a handler chosen by an integer tag.
 * onComplete serves the in-app review request (tag 18) and the auth email request (every other
 * tag). onSuccess serves the app update check (tag 15). Both callbacks read the same three final
 * fields, so a tag has meaning only for the callback that handles it.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import app.handlers.MainCallbacks;

import app.ui.AuthFragment;

/**
 * Same tag dispatch as the single-target variant, but with a second payload in extra. Each branch
 * casts both target and extra to the types its handler takes, so the constructor's argument order must
 * match the tag.
 */
public final class TaskListener implements OnSuccessListener, OnCompleteListener {
    public final int tag;
    public final Object target;
    /**
     * Its type depends on the tag: Activity, ReviewManager or String.
     */
    public final Object extra;

    /**
     * Argument order is target, extra, tag: for tag 18 pass the ActivityMain and the
     * ReviewManager, for tag 15 the AppUpdateManager and the Activity, and for the auth email the
     * AuthFragment and the email String.
     */
    public TaskListener(Object target, Object extra, int tag) {
        this.tag = tag;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onComplete(Task task) {
        Object extra = this.extra;
        Object owner = this.target;
        // Tag 18 is named here. Any other tag treats target as an AuthFragment and extra as the email
        // String.
        switch (this.tag) {
            case 18: {
                // Both casts come before the finishing check, so wrong argument types throw even
                // when the activity is finishing.
                ReviewManager reviewManager = (ReviewManager) extra;
                ActivityMain activityMain = (ActivityMain) owner;
                // A finishing activity gets no review flow, and reviewDone stays unchanged in that
                // case.
                if (!activityMain.isFinishing()) {
                    // The flag is set before the outcome is known, so a failed request still
                    // counts as requested.
                    activityMain.reviewDone = true;
                    // Exceptions from getResult or launchReviewFlow are caught and only printed,
                    // so none propagate out of this listener.
                    try {
                        if (task.isSuccessful()) {
                            // The ReviewInfo from the request task goes to launchReviewFlow, and
                            // the completion of that flow is handed to a MainCallbacks built with
                            // this activity and 2.
                            reviewManager.launchReviewFlow(activityMain, (ReviewInfo) task.getResult()).addOnCompleteListener(new MainCallbacks(activityMain, 2));
                        } else if (task.getException() != null) {
                            // A failed task with no exception logs nothing.
                            Log.e("ActivityMain", "ReviewManager: " + task.getException().getMessage(), task.getException());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default:
                // Every tag except 18 lands here, so a tag meant for onSuccess that reaches
                // onComplete fails at the AuthFragment cast.
                AuthFragment authFragment = (AuthFragment) owner;
                // The loader is hidden before the outcome is checked, so it goes away on both
                // success and failure.
                authFragment.loader.dismissLoadingDialog();
                if (task.isSuccessful()) {
                    // The email is stored under pref_email_tmp only when the task succeeds.
                    // apply() writes asynchronously, so the value may not be on disk yet when the
                    // toast shows.
                    SharedPreferences.Editor editor = ((AppTv) authFragment.getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                    editor.putString("pref_email_tmp", (String) extra);
                    editor.apply();
                    Log.d("FragmentSettingsAuth", "Email sent.");
                    Toast.makeText(authFragment.getActivity(), R.string.auth_email_check_your_inbox, Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the exception's message is used as the toast text.
                    Toast.makeText(authFragment.getActivity(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        Object extra = this.extra;
        Object owner = this.target;
        // Only tag 15 is named here. Any other tag does nothing.
        switch (this.tag) {
            // Tag 15 expects target to be the AppUpdateManager and extra to be the Activity that
            // hosts the immediate update flow.
            case 15:
                // result must be an AppUpdateInfo, or this cast throws ClassCastException.
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
                // The update flow starts only when both checks pass. Otherwise the success
                // callback does nothing.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    ((AppUpdateManager) owner).startUpdateFlow(appUpdateInfo, (Activity) extra, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                    return;
                }
                return;
        }
    }
}
