// Stand-in for Firebase Auth's FirebaseUser: an account of the in-memory FirebaseAuth service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (auth.users.get(email) != this) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        return Tasks.forResult(null);
    }

    /** Removes the account and, as Firebase does, signs it out. */
    public Task<Void> delete() {
        // No recent sign-in is needed here, unlike Firebase, which can refuse with a recent-login
        // error.
        if (auth.users.remove(email) != this) {
            return Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        }
        if (auth.getCurrentUser() == this) {
            auth.setCurrentUser(null);
        }
        return Tasks.forResult(null);
    }
}
