// Stand-in for Google Sign-In's GoogleSignInClient: hands out the sign-in intent.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** Android's chooser for a Google account; its result carries AccountManager.KEY_ACCOUNT_NAME. */
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }
}
