/*
 * Shared callback object for the main activity that implements four listener interfaces, with the
 * mode deciding how onComplete behaves. In mode 0, onComplete logs a task's success or failure,
 * and its messages refer to email-link sign-in; in any other mode it only logs that a review
 * returned. onFailure logs the error and shows it in a toast. The consent callbacks form a chain:
 * after consent info updates, the status is saved and, if a form is available, a form load starts
 * with mode 3; the loaded form is stored on the activity and shown when consent is required, and
 * dismissing it reloads through ConsentDismissListener.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.firebase.ui.auth.ConsentFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.activity.ActivityMain;

final public class MainCallbacks implements OnCompleteListener, OnFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final int mode;
    public final ActivityMain activity;

    public MainCallbacks(ActivityMain activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task task) {

        final Activity a = activity;
        switch (mode) {

            case 0:
                if (!a.isFinishing()) {
                    // On failure the exception message is shown in a short toast, and only while
                    // the activity is not finishing.
                    if (task.isSuccessful()) {
                        Log.d("ActivityMain", "Successfully signed in with email link!");
                    } else {
                        Log.e("ActivityMain", "Error signing in with email link", task.getException());
                        Toast.makeText(a, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                Log.i("ActivityMain", "In-app review returned.");
                break;
        }
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

        final ActivityMain a = activity;
        // Stored whether or not it is shown below.
        a.consentForm = consentForm;
        if (a.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(a, new ConsentDismissListener(a));
        }

    }

    @Override
    public void onConsentInfoUpdateSuccess() {

        final ActivityMain a = activity;
        if (!a.isFinishing()) {

            final Context context = ((AppTv) a.getApplication()).getPreferences().context;
            final SharedPreferences preferences = context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            // The integer consent status is saved under pref_consent_status in pref.dat before any
            // form is loaded.
            editor.putInt("pref_consent_status", a.consentInfo.getConsentStatus());
            editor.apply();

            if (a.consentInfo.isConsentFormAvailable()) {
                UserMessagingPlatform.loadConsentForm(a, new MainCallbacks(a, 3), new ConsentFailureListener(12));
            }

        }

    }

    @Override
    public void onFailure(@NonNull Exception e) {
        final ActivityMain a = activity;
        Log.e("ActivityMain", "Error signing in with email link", e);
        // Unlike onComplete, this shows the toast without checking isFinishing.
        Toast.makeText(a, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
