package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.elvitec.remotelgtvs.activity.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReviewTest extends ExtrasTestBase {

    private long reviewRequests() {
        return ShadowLog.getLogsForTag("ActivityMain").stream().filter(l -> l.msg.equals("Review call")).count();
    }

    @Test
    public void reviewAskedOnceTheTvWorks() {
        saveTv();
        // Installed eleven minutes ago; the TV has answered before.
        prefs().edit().putLong("pref_app_installV2", System.currentTimeMillis() - 660000)
                .putBoolean("pref_api_works", true).apply();
        ActivityMain main = startMain();
        assertEquals(0, reviewRequests());
        connect();
        // The worker reported the TV ready; the review flow answered (here without a store app).
        runUntil("review flow answered", () -> main.reviewDone);
        assertEquals(1, reviewRequests());
        // Ready again later: no second request.
        app.sendBroadcast(new Intent("action_tv").setPackage(app.getPackageName()).putExtra("command", "tv_ready"));
        idle();
        assertEquals(1, reviewRequests());
    }
}
