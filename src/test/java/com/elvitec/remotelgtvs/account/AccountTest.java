/*
 * Robolectric tests of the account flows on ActivityMain: sign-in through the SIGN_IN_GOOGLE,
 * SIGN_IN_APPLE and email-link buttons, the failure toasts, editing the profile name, logging out
 * and deleting the account. Each test reaches settings through AccountTestBase, clicks the real
 * buttons and dialogs, runs the looper, and then checks FirebaseAuth's current user. The tests
 * read the signed-in state from the profile row and the signed-out state from the sign-in row
 * coming back.
 */
package com.elvitec.remotelgtvs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ProfileNameDialog;

public class AccountTest extends AccountTestBase {

    /**
     * One address for every sign-in, so the assertions can compare the current user's email with
     * it.
     */
    private static final String EMAIL = "ann@example.com";

    private ActivityMain openSignIn() {
        ActivityMain main = openSettings();
        row(main, R.string.settings_auth).performClick();
        idle();
        return main;
    }

    /** Signs in with the device's Apple account from the sign-in page and returns to settings. */
    private ActivityMain signInWithApple() {
        // Added to Robolectric's AccountManager before the flow starts, so the SIGN_IN_APPLE
        // sign-in finds an account of that type on the device.
        shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "apple.com"));
        ActivityMain main = openSignIn();
        main.findViewById(R.id.SIGN_IN_APPLE).performClick();
        idle();
        return main;
    }

    private ActivityMain openProfile() {
        ActivityMain main = signInWithApple();
        row(main, R.string.settings_profile).performClick();
        idle();
        return main;
    }

    private void sendLink(ActivityMain main, String email) {
        main.findViewById(R.id.SIGN_IN_EMAIL).performClick();
        idle();
        // The latest dialog is the address prompt that the SIGN_IN_EMAIL click opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DIAlOG_TEXT)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String currentEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Null when nobody is signed in, so assertNull on this checks the signed-out state.
        return user == null ? null : user.getEmail();
    }

    @Test
    public void signsInWithGoogle() {
        ActivityMain main = openSignIn();
        main.findViewById(R.id.SIGN_IN_GOOGLE).performClick();
        idle();
        // The Google button starts an account chooser for a result; the test answers it as the
        // chooser would, with the account name under KEY_ACCOUNT_NAME.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        idle();
        assertEquals(EMAIL, currentEmail());
        assertNotNull(row(main, R.string.settings_profile));
    }

    @Test
    public void failedGoogleCredentialSignInHidesTheLoader() {
        ActivityMain main = openSignIn();
        main.findViewById(R.id.SIGN_IN_GOOGLE).performClick();
        idle();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // An account name that is not an email address makes the sign-in fail, which must leave
        // nobody signed in, show the toast and close the loader.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann"));
        idle();
        assertNull(currentEmail());
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signsInWithApple() {
        ActivityMain main = signInWithApple();
        assertEquals(EMAIL, currentEmail());
        assertNotNull(row(main, R.string.settings_profile));
    }

    @Test
    public void signsInWithTheEmailLink() {
        saveTv();
        ActivityMain main = openSignIn();
        sendLink(main, EMAIL);
        assertEquals(main.getString(R.string.auth_email_check_your_inbox), ShadowToast.getTextOfLatestToast());
        // FirebaseAuth records each sent link by address; opening it as an ACTION_VIEW intent to
        // the splash matches tapping it in a mail app.
        String link = FirebaseAuth.getInstance().sentSignInLinks.get(EMAIL);
        Robolectric.buildActivity(ActivitySplash.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent[] next = {null};
        // Each poll takes one started intent off the queue, so earlier activities are passed over
        // until one targets ActivityMain.
        runUntil("the remote", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ActivityMain.class.getName()));
        // ActivityMain is built from the intent the splash started, so whatever that intent
        // carries reaches the sign-in.
        startMain(next[0]);
        runUntil("signed in", () -> EMAIL.equals(currentEmail()));
    }

    @Test
    public void emailSignInRejectsAnEmptyAddressAndAWrongLink() {
        ActivityMain main = openSignIn();
        // An empty address must send no link and show the format error from FirebaseAuth.
        sendLink(main, "");
        assertTrue(FirebaseAuth.getInstance().sentSignInLinks.isEmpty());
        assertEquals("The email address is badly formatted.", ShadowToast.getTextOfLatestToast());
        sendLink(main, EMAIL);
        String link = FirebaseAuth.getInstance().sentSignInLinks.get(EMAIL);
        // Changing the oobCode value makes the link invalid; it is given to ActivityMain in the
        // p_login extra.
        startMain(new Intent(app, ActivityMain.class).putExtra("p_login", link.replace("oobCode=", "oobCode=x")));
        assertNull(currentEmail());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The action code is invalid."));
    }

    @Test
    public void profileNameIsEditedAndMustNotBeEmpty() {
        ActivityMain main = openProfile();
        main.findViewById(R.id.PROFILE_NAME).performClick();
        idle();
        // The name editor is a fragment found by its FragmentProfileName tag.
        ProfileNameDialog dialog = (ProfileNameDialog) main.getSupportFragmentManager().findFragmentByTag("FragmentProfileName");
        EditText name = dialog.getView().findViewById(R.id.DIAlOG_TEXT);
        // The empty name must be refused with the toast while the dialog stays open; the second
        // try must update the Firebase user and the name on screen, and remove the fragment.
        name.setText("");
        dialog.getView().findViewById(R.id.DIALOG_CREATE).performClick();
        idle();
        assertEquals(main.getString(R.string.profile_edit_name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("Ann");
        dialog.getView().findViewById(R.id.DIALOG_CREATE).performClick();
        idle();
        assertEquals("Ann", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Ann", ((TextView) main.findViewById(R.id.PROFILE_NAME_TEXT)).getText().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentProfileName"));
    }

    @Test
    public void logsOut() {
        ActivityMain main = openProfile();
        main.findViewById(R.id.PROFILE_LOGOUT).performClick();
        idle();
        assertNull(currentEmail());
        assertNotNull(row(main, R.string.settings_auth));
    }

    @Test
    public void deletesTheAccount() {
        ActivityMain main = openProfile();
        // Kept from before the deletion so the test can show that calls on this user object fail
        // afterwards.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Deletion asks for confirmation in an AlertDialog, and its positive button confirms.
        main.findViewById(R.id.PROFILE_DELETE_PROFILE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(currentEmail());
        // The update must fail on the old user object, which shows the account is gone and not
        // only signed out.
        assertFalse(user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName("Ann").build()).isSuccessful());
        assertNotNull(row(main, R.string.settings_auth));
    }
}
