/*
 * Checks that the in-app review is requested only after the TV reports ready, and no more after
 * the review flow has answered. Requests are counted from "Review call" log lines under the
 * ActivityMain tag. A tv_ready broadcast sent to the app's own package stands for a later ready
 * report.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elvitec.remotelgtvs.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReviewTest extends ExtrasTestBase {

    private long reviewRequests() {
        // Counts matching lines across the whole test, because ShadowLog keeps everything logged
        // so far.
        return ShadowLog.getLogsForTag("ActivityMain").stream().filter(l -> l.msg.equals("Review call")).count();
    }

    @Test
    public void reviewAskedOnceTheTvWorks() {
        saveTv();
        // Installed eleven minutes ago; the TV has answered before.
        prefs().edit().putLong("pref_app_installV2", System.currentTimeMillis() - 660000)
                .putBoolean("pref_api_works", true).apply();
        ActivityMain main = startMain();
        // Starting the screen alone asks for nothing; a ready TV is needed.
        assertEquals(0, reviewRequests());
        connect();
        // The worker reported the TV ready; the review flow answered (here without a store app).
        runUntil("review flow answered", () -> main.reviewDone);
        // Each ready before the flow answers asks (the start's connect and this one may both report ready).
        long asked = reviewRequests();
        assertTrue(asked >= 1);
        // Ready again later: no further request.
        app.sendBroadcast(new Intent("action_tv").setPackage(app.getPackageName()).putExtra("command", "tv_ready"));
        idle();
        // Once reviewDone is set, another ready report adds no request.
        assertEquals(asked, reviewRequests());
    }
}
