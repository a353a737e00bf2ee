/*
 * Drives the tablet remote screen under Robolectric at a 960 by 600 dp size and checks what each
 * control makes the TV object tv do. Each test first calls startTablet. It then acts on the
 * screen's views with the base class's click, tap, touch and drag helpers, and waits on the TV's
 * recorded keys or state. Premium is granted partway through or before the start, so the same
 * control is seen first offering the paywall and then working.
 */
package com.elvitec.remotelgtvs.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.ui.MainTabletFragment;

@Config(qualifiers = "w960dp-h600dp")
public class RemoteTabletTest extends RemoteBase {

    /**
     * Set by startTablet. Every test calls it first, because the views and fields read below come
     * from it.
     */
    private MainTabletFragment tablet;

    private void startTablet() {
        // The cast requires the screen started at this size to be a MainTabletFragment; any other
        // fragment fails here with ClassCastException.
        tablet = (MainTabletFragment) startRemote();
    }

    @Test
    public void buttonsKeypadAndColourKeys() {
        startTablet();
        click(view(tablet, R.id.MAIN_TV_BACK));
        click(view(tablet, R.id.MAIN_TV_HOME));
        click(view(tablet, R.id.MAIN_TV_PLAY));
        click(view(tablet, R.id.MAIN_TV_REMOTE_DOT));
        click(dialog().findViewById(R.id.DIALOG_GREEN));
        click(view(tablet, R.id.MAIN_TV_REMOTE_DOT));
        click(dialog().findViewById(R.id.DIALOG_YELLOW));
        // Unpaid, the numpad only offers premium, so the keypad is opened again after premium()
        // before 9 is pressed.
        click(view(tablet, R.id.MAIN_TV_REMOTE_NUMPAD));
        assertTrue(premiumOffered());
        premium();
        click(view(tablet, R.id.MAIN_TV_REMOTE_NUMPAD));
        click(dialog().findViewById(R.id.DIALOG_9));
        // The six keys the presses above should produce, in the order they were pressed.
        awaitKeys("BACK", "HOME", "PLAY", "GREEN", "YELLOW", "NUM_9");
    }

    @Test
    public void volumeRepeatsMuteShowsAndChannelsOnRelease() {
        startTablet();
        View up = view(tablet, R.id.MAIN_TV_VOLUME_UP_ICON);
        touch(up, MotionEvent.ACTION_DOWN);
        // Holding the up icon repeats the key, and the press is held until the volume reaches 18.
        runUntil("volume repeats", () -> tv.getVolume() >= 18);
        touch(up, MotionEvent.ACTION_UP);
        int volume = tv.getVolume();
        // No step may follow the release: three seconds on, the volume is still the value read at
        // release.
        pass(3000);
        assertEquals(volume, tv.getVolume());
        tap(view(tablet, R.id.MAIN_TV_VOLUME_DOWN_ICON));
        // A single tap steps exactly once, to one below the held-and-released value.
        runUntil("volume down", () -> tv.getVolume() == volume - 1);
        // The accent tint before muting, which must come back after unmuting.
        int plain = tint(tablet.volumeAccentView);
        click(tablet.volumeMuteButton);
        runUntil("muted, icon follows", () -> tv.isMute() && tint(tablet.volumeAccentView) == tablet.accentColor);
        // The volume icon, not the mute button, unmutes here, and the tint returns to the value
        // read before muting.
        click(tablet.volumeIconView);
        runUntil("unmuted, icon follows", () -> !tv.isMute() && tint(tablet.volumeAccentView) == plain);
        // A channel key goes on release over the button; sliding off first sends nothing.
        View chUp = view(tablet, R.id.MAIN_TV_CH_UP_ICON);
        tap(chUp);
        tap(chUp);
        tap(view(tablet, R.id.MAIN_TV_CH_DOWN_ICON));
        // Two ups and one down net a single step up, which must land on Sport Two.
        runUntil("channel", () -> "Sport Two".equals(tv.getCurrentChannel().getName()));
        touch(chUp, MotionEvent.ACTION_DOWN);
        // The release is dispatched at -50, -50, outside the button, so no key goes out and the
        // channel is still Sport Two a second later.
        dispatch(chUp, MotionEvent.ACTION_UP, -50, -50);
        pass(1000);
        assertEquals("Sport Two", tv.getCurrentChannel().getName());
    }

    @Test
    public void volumeStopsWhenTheTouchIsCancelled() {
        startTablet();
        View up = view(tablet, R.id.MAIN_TV_VOLUME_UP_ICON);
        touch(up, MotionEvent.ACTION_DOWN);
        // Waits for a few repeats before the cancel.
        runUntil("volume repeats", () -> tv.getVolume() >= 17);
        // A parent taking the gesture sends a cancel instead of an up.
        touch(up, MotionEvent.ACTION_CANCEL);
        // After a cancel, as after an up, the volume must not change over the next three seconds.
        int volume = tv.getVolume();
        pass(3000);
        assertEquals(volume, tv.getVolume());
    }

    @Test
    public void sourcesDialogAndPowerWithoutPremium() {
        startTablet();
        click(view(tablet, R.id.MAIN_TV_SOURCE));
        Dialog d = dialog();
        // The source list must have four rows; the fourth, at index 3, is titled AV.
        RecyclerView rows = list(d, R.id.DIALOG_RECYCLER, 4);
        assertEquals("AV", ((TextView) row(rows, 3).findViewById(R.id.ITEM_TITLE)).getText().toString());
        click(row(rows, 3).findViewById(R.id.ITEM_LAYOUT));
        // Picking AV sets the TV input to AV_1, and the dialog has closed by then.
        runUntil("input set", () -> "AV_1".equals(tv.getCurrentInput()));
        assertFalse(d.isShowing());
        // No premium was granted in this test, yet power still turns the TV off.
        click(tablet.powerButton);
        runUntil("TV off", () -> !tv.isPowerOn());
    }

    @Test
    public void trackPadAndAppsPanel() {
        startTablet();
        View surface = view(tablet, R.id.TRACK_BAR);
        // Waits for layout, so the drag below has a surface with a size.
        runUntil("laid out", () -> surface.getWidth() > 0);
        drag(surface, 100, 50);
        // Dragging only moves the pointer past 960, 540 and must not count as a click.
        runUntil("pointer moved", () -> tv.getPointerX() > 960 && tv.getPointerY() > 540);
        assertEquals(0, tv.getClickCount());
        tap(surface);
        // A tap on the same surface counts as exactly one click.
        runUntil("clicked", () -> tv.getClickCount() == 1);
        View netflix = appCard(view(tablet, R.id.MAIN_TV_APP_RECYCLER), 6, "Netflix");
        click(netflix);
        // Unpaid, the Netflix card shows the premium notice, and two seconds later no app is in
        // the foreground.
        assertEquals(View.VISIBLE, view(tablet, R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        pass(2000);
        assertEquals(null, tv.getForegroundApp());
        premium();
        click(netflix);
        runUntil("app launched", () -> "netflix".equals(tv.getForegroundApp()));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void appsDrawerInPortrait() {
        // Premium is granted before the screen starts, so the drawer's app card launches on the
        // first click.
        premium();
        startTablet();
        // In portrait the apps come in a drawer (its slide-in animation does not run under Robolectric).
        assertEquals(View.GONE, view(tablet, R.id.MAIN_APP_PANEL).getVisibility());
        // The end drawer is unlocked, so the apps button can open it.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, tablet.drawerLayout.getDrawerLockMode(GravityCompat.END));
        click(tablet.appsButton);
        click(appCard(view(tablet, R.id.MAIN_TV_APP_RECYCLER_SLIDE), 6, "Disney+"));
        runUntil("app launched", () -> "com.disney.disneyplus-prod".equals(tv.getForegroundApp()));
    }
}
