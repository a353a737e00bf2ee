/*
 * Checks the promo banner on the remote and the timing rules behind it. A banner first asks for a
 * rating, then, on a later start, for a share, and after both are closed nothing shows. The rules
 * come from AppPreferences.shouldShowPrompt: no prompt within a day of install, and none for a
 * prompt id within sixty days of its dismissal. Tests set the install time and dismissal times
 * directly in "pref.dat" to put themselves on either side of each limit.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.google.android.gms.internal.ads.PromptKeys;

import org.junit.Test;

public class PromoTest extends ExtrasTestBase {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 86400000L;

    /**
     * Returns null when the banner is not shown, so a test can assert that no promo appears.
     */
    private String promoText(ActivityMain main) {
        View promo = main.findViewById(R.id.MAIN_PROMO);
        return promo.isShown() ? ((TextView) main.findViewById(R.id.PROMO_TEXT)).getText().toString() : null;
    }

    @Test
    public void promoAsksForRatingThenSharing() {
        saveTv();
        // Installed two days ago; the TV has answered.
        prefs().edit().putLong("pref_app_installV2", System.currentTimeMillis() - 2 * DAY)
                .putBoolean("pref_api_works", true).apply();
        ActivityMain main = startMain();
        assertEquals(main.getString(R.string.promo_rate_message), promoText(main));
        main.findViewById(R.id.PROMO_ACTION).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the playstore_link_app string followed by the package name.
        assertEquals(main.getString(R.string.playstore_link_app) + app.getPackageName(), store.getDataString());
        main.findViewById(R.id.PROMO_CLOSE).performClick();
        // Closing hides the banner with GONE; this dismissal is what moves the next start on to
        // the share prompt.
        assertEquals(View.GONE, main.findViewById(R.id.MAIN_PROMO).getVisibility());

        ActivityMain next = startMain();
        assertEquals(next.getString(R.string.promo_share_message), promoText(next));
        next.findViewById(R.id.PROMO_ACTION).performClick();
        Intent share = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the web store link, playstore_link_web followed by the
        // package name.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.playstore_link_web) + app.getPackageName()));
        next.findViewById(R.id.PROMO_CLOSE).performClick();

        // After both prompts are dismissed, a third start shows no banner.
        assertEquals(null, promoText(startMain()));
    }

    @Test
    public void promoWaitsADayAfterInstallAndSixtyDaysAfterDismissal() {
        saveTv();
        AppPreferences preferences = app.getPreferences();
        long now = System.currentTimeMillis();
        prefs().edit().putBoolean("pref_api_works", true).apply();
        // The first look records the install time.
        assertFalse(preferences.shouldShowPrompt(1));
        assertTrue(prefs().getLong("pref_app_installV2", 0) >= now);
        // Installed one day minus a minute ago (23 h 59 min) is still inside the one-day wait.
        prefs().edit().putLong("pref_app_installV2", now - DAY + 60000).apply();
        assertFalse(preferences.shouldShowPrompt(1));
        // Install is long past, but prompt 1 was dismissed 59 days ago, so it stays hidden.
        prefs().edit().putLong("pref_app_installV2", now - 100 * DAY).putLong(PromptKeys.dismissedAt(1), now - 59 * DAY).apply();
        assertFalse(preferences.shouldShowPrompt(1));
        // Prompt 2 has no dismissal of its own, so dismissals are kept per prompt id through
        // PromptKeys.dismissedAt.
        assertTrue(preferences.shouldShowPrompt(2));
        // 61 days since dismissal passes the sixty-day limit.
        prefs().edit().putLong(PromptKeys.dismissedAt(1), now - 61 * DAY).apply();
        assertTrue(preferences.shouldShowPrompt(1));
    }
}
