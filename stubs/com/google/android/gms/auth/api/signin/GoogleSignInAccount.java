// Stand-in for Google Sign-In's GoogleSignInAccount: the chosen Google account. Its id token is the
// account's e-mail, which the FirebaseAuth stand-in reads back from a Google credential.
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        // Derived from the e-mail here, not a Google account id.
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getIdToken() {
        return email;
    }
}
