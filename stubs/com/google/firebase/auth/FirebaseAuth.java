// Stand-in for Firebase Auth's FirebaseAuth: an in-memory account service, one per application. Users sign in
// with a Google credential, an OAuth provider (the provider account this device holds) or an e-mail link it sent.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    /** The service's outbox: the last sign-in link mailed to each address (there is no mail server; tests read it). */
    public final Map<String, String> sentSignInLinks = new HashMap<>();

    private final Application application;
    final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application application) {
        this.application = application;
    }

    /** One per application, as Firebase keeps one per app; getInstance takes no context, so the framework names the app. */
    public static synchronized FirebaseAuth getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /** Provider flows finish at once here, so none is ever left pending. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    /**
     * Every task here is already complete when it is returned, whereas Firebase completes sign-in
     * tasks later, on the server's reply.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // A Google id token issued by the Google Sign-In stand-in carries the account's e-mail.
        if (!"google.com".equals(credential.provider) || credential.idToken == null || !Patterns.EMAIL_ADDRESS.matcher(credential.idToken).matches()) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired."));
        }
        return Tasks.forResult(signIn(credential.idToken));
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        // Takes the first account on the device whose type is the provider id, instead of opening
        // the provider's sign-in page as Firebase does.
        Account[] accounts = AccountManager.get(activity).getAccountsByType(provider.getProviderId());
        if (accounts.length == 0) {
            return Tasks.forException(new FirebaseException("No " + provider.getProviderId() + " account on this device."));
        }
        return Tasks.forResult(signIn(accounts[0].name));
    }

    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseException("The email address is badly formatted."));
        }
        sentSignInLinks.put(email, Uri.parse(settings.url).buildUpon()
                .appendQueryParameter("mode", "signIn")
                .appendQueryParameter("oobCode", UUID.randomUUID().toString())
                .build().toString());
        return Tasks.forResult(null);
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        // A link works once, and only for the address it was sent to.
        if (link == null || !link.equals(sentSignInLinks.get(email))) {
            return Tasks.forException(new FirebaseException("The action code is invalid. This can happen if the code is malformed, expired, or has already been used."));
        }
        sentSignInLinks.remove(email);
        return Tasks.forResult(signIn(email));
    }

    private AuthResult signIn(String email) {
        FirebaseUser user = users.get(email);
        boolean isNewUser = user == null;
        if (isNewUser) {
            user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), email);
            users.put(email, user);
        }
        setCurrentUser(user);
        return new AuthResult(user, new AdditionalUserInfo(isNewUser));
    }

    void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
        }
    }
}
