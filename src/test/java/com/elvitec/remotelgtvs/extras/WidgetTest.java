/*
 * Checks the home-screen remote widgets. A premium user's key press on a widget reaches the TV,
 * with a worker started if none is running. Numpad and colour-dot modes switch every placed
 * widget, whichever provider it comes from, and a colour key puts them all back on the remote. A
 * free user instead sees a premium notice for ten seconds, and no key is sent.
 */
package com.elvitec.remotelgtvs.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.os.Looper;
import android.view.View;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.WorkerUtils;
import com.elvitec.remotelgtvs.widget.WidgetControls;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterial;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialMedium;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialSmall;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.List;

public class WidgetTest extends ExtrasTestBase {

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app));
    }

    private int place(Class<? extends AppWidgetProvider> provider) {
        // Each provider is placed with the same widget_controls layout; the returned id is used to
        // find the rendered view.
        return widgets().createWidget(provider, R.layout.widget_controls);
    }

    private void tap(int widget, int id) {
        // The click goes to the rendered widget view, so it fires the widget's own click handling.
        widgets().getViewFor(widget).findViewById(id).performClick();
        idle();
    }

    private boolean shows(int widget, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return widgets().getViewFor(widget).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void widgetKeyReachesTv() {
        saveTv();
        grantPremium();
        int widget = place(WidgetControls.class);
        tap(widget, R.id.WIDGET_VOL_UP);
        // No worker ran: the receiver starts one and sends the key a second later.
        settle("the worker", this::workerListening);
        runUntil("volume up", () -> tv.getVolume() == 16);
        // Exactly one key arrives, so the tap is not sent twice.
        assertEquals(List.of("VOLUME_UP"), tv.getKeys());
    }

    @Test
    public void widgetModesRefreshEveryWidget() {
        saveTv();
        grantPremium();
        // One widget from each provider, so a change made on one must reach the other three.
        int[] all = {place(WidgetControls.class), place(WidgetControlsMaterial.class),
                place(WidgetControlsMaterialSmall.class), place(WidgetControlsMaterialMedium.class)};
        tap(all[0], R.id.WIDGET_NUMPAD_SHOW);
        for (int widget : all) {
            assertTrue(shows(widget, R.id.WIDGET_MAIN_NUMPAD_VIEW));
            assertFalse(shows(widget, R.id.WIDGET_MAIN_VIEW));
        }
        // The numpad is closed from a different widget than the one that opened it.
        tap(all[3], R.id.WIDGET_MAIN_NUMPAD_CLOSE);
        tap(all[2], R.id.WIDGET_DOTS_SHOW);
        for (int widget : all) {
            assertTrue(shows(widget, R.id.WIDGET_MAIN_DOTS_VIEW));
            assertFalse(shows(widget, R.id.WIDGET_MAIN_NUMPAD_VIEW));
        }
        // A colour key goes to the TV and puts every widget back on the remote.
        tap(all[1], R.id.WIDGET_MAIN_DOTS_RED);
        for (int widget : all) {
            assertTrue(shows(widget, R.id.WIDGET_MAIN_VIEW));
            assertFalse(shows(widget, R.id.WIDGET_MAIN_DOTS_VIEW));
        }
        // The colour key needs the worker, which this tap starts.
        settle("the worker", this::workerListening);
        runUntil("red key", () -> tv.getKeys().contains("RED"));
    }

    @Test
    public void freeUserGetsPremiumNoticeForTenSeconds() {
        saveTv();
        int widget = place(WidgetControls.class);
        tap(widget, R.id.WIDGET_VOL_UP);
        assertTrue(shows(widget, R.id.WIDGET_PREMIUM_VIEW));
        assertFalse(shows(widget, R.id.WIDGET_MAIN_VIEW));
        // After 9 of the looper's seconds the notice is still up; one more second, 10 in all,
        // brings the remote back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(shows(widget, R.id.WIDGET_PREMIUM_VIEW));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(widget, R.id.WIDGET_MAIN_VIEW));
        assertFalse(shows(widget, R.id.WIDGET_PREMIUM_VIEW));
        // A free user's tap starts no worker and sends nothing to the TV.
        assertFalse(WorkerUtils.isWorkerRunning(app));
        assertTrue(tv.getKeys().isEmpty());
    }
}
