/*
 * Helpers for the account tests on top of AppTestBase. startMain marks the app as already started
 * in pref.dat and then builds ActivityMain; openSettings clicks the settings button on it; row
 * scrolls the list row by row until a title matches.
 */
package com.elvitec.remotelgtvs.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import org.robolectric.Robolectric;

/** The steps this package's tests share: start the remote as on a later start, open settings, find a row. */
public abstract class AccountTestBase extends AppTestBase {

    /** Starts ActivityMain past the first-start offers (sign-in page, paywall), as every start after the first. */
    protected ActivityMain startMain(Intent intent) {
        // Written before the activity is built, so ActivityMain finds the first-start offers
        // already done when it is created.
        app.getSharedPreferences("pref.dat", 0).edit().putBoolean("pref_login_install", false)
                .putBoolean("pref_first_start", false).putInt("pref_app_version", 148).apply();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        idle();
        return main;
    }

    protected ActivityMain openSettings() {
        ActivityMain main = startMain(new Intent(app, ActivityMain.class));
        main.findViewById(R.id.MAIN_SETTINGS).performClick();
        idle();
        return main;
    }

    /** The clickable row titled with the given string in the list on screen (settings or logs). */
    protected static View row(ActivityMain main, int title) {
        RecyclerView list = main.findViewById(R.id.SETTINGS_LIST);
        // Every position is scrolled to and the looper run until its holder exists, because a
        // RecyclerView only binds rows near the visible ones.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Copied to an effectively final local for the lambda.
            int position = i;
            list.scrollToPosition(position);
            runUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            View item = list.findViewHolderForAdapterPosition(position).itemView;
            TextView text = item.findViewById(R.id.ITEM_TITLE);
            // Titles are compared with the resolved string, so the match follows the resources in
            // use.
            if (text != null && main.getString(title).contentEquals(text.getText())) {
                return item.findViewById(R.id.ITEM_LAYOUT);
            }
        }
        // Reached only after every adapter position has been checked without a match.
        throw new AssertionError("no row " + main.getString(title));
    }
}
