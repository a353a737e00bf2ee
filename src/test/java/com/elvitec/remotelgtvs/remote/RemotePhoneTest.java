/*
 * Robolectric tests of the phone layout of the remote, covering the navigation pages, control tab,
 * track pad, dialogs and apps tab. Each test starts the remote connected, drives views through the
 * shared helpers and waits until the TV reports keys, volume, channel, input, text, pointer or
 * foreground app. Premium-only actions are first checked to offer premium and leave the TV
 * unchanged. Then `premium` is granted and the action is repeated.
 */
package com.elvitec.remotelgtvs.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.FlipAnimation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;

import app.ui.AppsFragment;
import app.ui.ControlFragment;
import app.ui.MainFragment;
import app.ui.MainNavigationFragment;
import app.ui.NavigationPageTwoFragment;
import app.ui.RemoteNavigationFragment;
import app.ui.TrackPadFragment;

/**
 * The screen qualifier selects the phone layout.
 */
@Config(qualifiers = "w411dp-h891dp")
public class RemotePhoneTest extends RemoteBase {

    /**
     * Set by `startPhone`; the page helpers read children of it.
     */
    private MainNavigationFragment nav;

    private MainFragment startPhone() {
        MainFragment f = (MainFragment) startRemote();
        nav = child(f, MainNavigationFragment.class);
        return f;
    }

    private RemoteNavigationFragment page1() {
        return child(nav, RemoteNavigationFragment.class);
    }

    private NavigationPageTwoFragment page2() {
        return child(nav, NavigationPageTwoFragment.class);
    }

    @Test
    public void dpadRepeatsWhileHeldWithFlip() {
        startPhone();
        // The pad shows in place of the track surface once the user switches to it.
        click(view(page1(), R.id.MAIN_TV_NAV));
        View left = view(nav, R.id.NAVIGATION_LEFT);
        runUntil("pad shown", () -> left.getWidth() > 0);
        touch(left, MotionEvent.ACTION_DOWN);
        // Pressing a pad key starts a flip animation on the navigation card.
        assertTrue(nav.navigationCard.getAnimation() instanceof FlipAnimation);
        // Holding the key sends at least three LEFT keys by repeat.
        runUntil("left repeats", () -> tv.getKeys().size() >= 3);
        touch(left, MotionEvent.ACTION_UP);
        // The count is taken at release. Later checks prove that no more keys were sent once the
        // flip ended and two seconds passed.
        int held = tv.getKeys().size();
        runUntil("flip back ended", () -> nav.navigationCard.getAnimation() == null);
        pass(2000);
        assertEquals(Collections.nCopies(held, "LEFT"), tv.getKeys());
        tap(view(nav, R.id.NAVIGATION_RIGHT));
        tap(view(nav, R.id.NAVIGATION_TOP));
        tap(view(nav, R.id.NAVIGATION_BOTTOM));
        tap(view(nav, R.id.NAVIGATION_CENTER));
        pass(2000);
        // Each single tap sends exactly one key, in tap order after the held LEFTs.
        assertEquals(Arrays.asList("RIGHT", "UP", "DOWN", "OK"), tv.getKeys().subList(held, tv.getKeys().size()));
    }

    @Test
    public void navigationPagesSendTheirKeys() {
        startPhone();
        click(view(page1(), R.id.NAVIGATION_BACK));
        // A long press on back sends EXIT, after the click's BACK.
        view(page1(), R.id.NAVIGATION_BACK).performLongClick();
        click(view(page1(), R.id.NAVIGATION_HOME));
        click(view(page1(), R.id.MAIN_TV_PLAY));
        click(view(page2(), R.id.NAVIGATION_INFO));
        click(view(page2(), R.id.NAVIGATION_SETTINGS));
        click(view(page2(), R.id.NAVIGATION_GUID));
        click(view(page2(), R.id.NAVIGATION_LIST));
        awaitKeys("BACK", "EXIT", "HOME", "PLAY", "INFO", "MENU", "GUIDE", "CHANNEL_LIST");
        // The third page's only button opens the settings.
        nav.pager.setCurrentItem(2);
        idle();
        click(view(child(nav, app.ui.NavigationPageThreeFragment.class), R.id.NAVIGATION_MORE_ACTION));
        runUntil("settings", () -> main.getSupportFragmentManager().findFragmentByTag("f_main_settings") != null);
    }

    @Test
    public void colourKeysAndPremiumKeypad() {
        startPhone();
        click(view(page2(), R.id.NAVIGATION_DOTS));
        // The dots button opens a dialog of colour keys, and it is reopened for each colour.
        click(dialog().findViewById(R.id.DIALOG_RED));
        click(view(page2(), R.id.NAVIGATION_DOTS));
        click(dialog().findViewById(R.id.DIALOG_BLUE));
        awaitKeys("RED", "BLUE");
        // Without premium the keypad offers premium instead.
        click(view(page1(), R.id.NAVIGATION_NUMPAD));
        // Without premium, the keypad button opens the premium offer instead of the keypad.
        assertTrue(premiumOffered());
        premium();
        click(view(page1(), R.id.NAVIGATION_NUMPAD));
        Dialog keypad = dialog();
        click(keypad.findViewById(R.id.DIALOG_5));
        click(keypad.findViewById(R.id.DIALOG_0));
        click(keypad.findViewById(R.id.DIALOG_MINUS));
        // Minus sends DASH and the previous button sends PREVIOUS_CHANNEL.
        click(keypad.findViewById(R.id.DIALOG_PRE));
        awaitKeys("RED", "BLUE", "NUM_5", "NUM_0", "DASH", "PREVIOUS_CHANNEL");
    }

    @Test
    public void rockersRepeatWhileHeldAndVolumeIsPremium() {
        startPhone();
        View volumeUp = view(page1(), R.id.MAIN_TV_VOLUME_UP_ICON);
        tap(volumeUp);
        assertTrue(premiumOffered());
        pass(2000);
        // Volume stays at its starting 15 because the tap was refused.
        assertEquals(15, tv.getVolume());
        premium();
        touch(volumeUp, MotionEvent.ACTION_DOWN);
        // Holding volume up repeats until at least 18, three steps above 15.
        runUntil("volume repeats", () -> tv.getVolume() >= 18);
        touch(volumeUp, MotionEvent.ACTION_UP);
        int volume = tv.getVolume();
        // Three seconds after release the volume has not moved, so repeating stopped at release.
        pass(3000);
        assertEquals(volume, tv.getVolume());
        tap(view(page1(), R.id.MAIN_TV_VOLUME_DOWN_ICON));
        runUntil("volume down", () -> tv.getVolume() == volume - 1);
        // Channels need no premium.
        tap(view(page1(), R.id.MAIN_TV_CH_UP_ICON));
        tap(view(page1(), R.id.MAIN_TV_CH_UP_ICON));
        tap(view(page1(), R.id.MAIN_TV_CH_DOWN_ICON));
        // Up, up, down leaves the channel one step after the starting one, named "Sport Two".
        runUntil("channel", () -> "Sport Two".equals(tv.getCurrentChannel().getName()));
    }

    @Test
    public void muteShowsOnNavigationAndControl() {
        ControlFragment control = child(startPhone(), ControlFragment.class);
        RemoteNavigationFragment page1 = page1();
        // The accent's tint before muting, used to check the return to it after unmuting.
        int plain = tint(page1.muteAccent);
        click(page1.muteButton);
        runUntil("muted", () -> tv.isMute());
        // Both icons follow the TV's mute state: the accent colour while muted, and the plain or
        // icon colour after.
        runUntil("icons follow the TV", () -> tint(page1.muteAccent) == page1.accentColor
                && tint(control.muteIcon) == control.accentColor);
        click(control.muteIcon);
        runUntil("unmuted", () -> !tv.isMute());
        runUntil("icons follow the TV", () -> tint(page1.muteAccent) == plain && tint(control.muteIcon) == control.iconColor);
        // The page's mute icon toggles mute as well as its button.
        click(page1.muteIcon);
        runUntil("muted again", () -> tv.isMute());
    }

    @Test
    public void controlTabVolumeRepeatsAndMediaKeys() {
        ControlFragment control = child(startPhone(), ControlFragment.class);
        // The control tab shows the TV's starting volume of 15.
        assertEquals("15", control.volumeText1.getText().toString());
        View plus = view(control, R.id.CONTROL_VOLUME_PLUS_ICON);
        touch(plus, MotionEvent.ACTION_DOWN);
        runUntil("volume repeats", () -> tv.getVolume() >= 18);
        touch(plus, MotionEvent.ACTION_UP);
        int volume = tv.getVolume();
        pass(3000);
        assertEquals(volume, tv.getVolume());
        tap(view(control, R.id.CONTROL_VOLUME_MINUS_ICON));
        // Both volume labels must show the new value, one below the held volume.
        runUntil("number follows the TV", () -> control.volumeText1.getText().toString().equals(String.valueOf(volume - 1))
                && control.volumeText2.getText().toString().equals(String.valueOf(volume - 1)));
        int before = tv.getKeys().size();
        click(view(control, R.id.CONTROL_PREV));
        click(view(control, R.id.CONTROL_NEXT));
        click(view(control, R.id.CONTROL_PLAY));
        click(view(control, R.id.CONTROL_PAUSE));
        click(view(control, R.id.CONTROL_STOP));
        // On the control tab, previous sends REWIND and next sends FAST_FORWARD.
        runUntil("media keys", () -> tv.getKeys().subList(before, tv.getKeys().size())
                .equals(Arrays.asList("REWIND", "FAST_FORWARD", "PLAY", "PAUSE", "STOP")));
    }

    @Test
    public void controlTabRoundsTheVolume() throws Exception {
        // The TV is reconfigured with volume 53 before the start, and `tv` is pointed at the newly
        // configured TV.
        configureTvs("[{'name':'Living Room TV','modelName':'webOS TV','modelNumber':'SI55-2024','mac':'A8:23:FE:5A:0B:11',"
                + "'pin':'246810','volume':53}]");
        tv = StandInTv.all().get(0);
        ControlFragment control = child(startPhone(), ControlFragment.class);
        // The label shows "0" until the TV's volume arrives, so the wait skips that first value.
        runUntil("the TV's volume shown", () -> !control.volumeText1.getText().toString().equals("0"));
        assertEquals("53", control.volumeText1.getText().toString());
        assertEquals("53", control.volumeText2.getText().toString());
    }

    @Test
    public void powerIsPremium() {
        MainFragment f = startPhone();
        click(f.powerButton);
        assertTrue(premiumOffered());
        pass(2000);
        // Power stays on because the press without premium was refused.
        assertTrue(tv.isPowerOn());
        premium();
        click(f.powerButton);
        runUntil("TV off", () -> !tv.isPowerOn());
    }

    @Test
    public void channelsDialogFiltersAndSwitches() {
        startPhone();
        click(view(page2(), R.id.NAVIGATION_CHANNELS));
        Dialog d = dialog();
        list(d, R.id.DIALOG_RECYCLER, 6);
        EditText search = d.findViewById(R.id.DIALOG_SEARCH);
        search.setText("o");
        // The filter "o" leaves five of the six channels.
        list(d, R.id.DIALOG_RECYCLER, 5);
        // No match shows the whole list again.
        search.setText("zzz");
        // A filter that matches nothing brings back all six rows instead of an empty list.
        list(d, R.id.DIALOG_RECYCLER, 6);
        search.setText("movies");
        RecyclerView rows = list(d, R.id.DIALOG_RECYCLER, 1);
        // The only row for "movies" switches the TV to Movies Three.
        click(row(rows, 0).findViewById(R.id.ITEM_LAYOUT));
        runUntil("channel set", () -> "Movies Three".equals(tv.getCurrentChannel().getName()));
    }

    @Test
    public void channelsDialogDrawsSvgLogosAsVectors() {
        startPhone();
        click(view(page2(), R.id.NAVIGATION_CHANNELS));
        RecyclerView rows = list(dialog(), R.id.DIALOG_RECYCLER, 6);
        // Only the vector path's listener puts the logo on a software layer.
        runUntil("the vector logo", () -> rows.findViewHolderForAdapterPosition(0) != null && ((ImageView) rows
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ITEM_ICON)).getLayerType() == View.LAYER_TYPE_SOFTWARE);
    }

    @Test
    public void sourcesDialogSwitchesInput() {
        startPhone();
        click(view(page1(), R.id.MAIN_TV_SOURCE));
        Dialog d = dialog();
        // The TV has four inputs. Row 1 shows "HDMI 2" and sets the input id HDMI_2.
        RecyclerView rows = list(d, R.id.DIALOG_RECYCLER, 4);
        assertEquals("HDMI 2", ((TextView) row(rows, 1).findViewById(R.id.ITEM_TITLE)).getText().toString());
        click(row(rows, 1).findViewById(R.id.ITEM_LAYOUT));
        runUntil("input set", () -> "HDMI_2".equals(tv.getCurrentInput()));
        // Picking an input closes the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void textFieldsSendDeleteAndEnter() {
        MainFragment f = startPhone();
        click(view(page2(), R.id.NAVIGATION_KEYBOARD));
        AlertDialog d = (AlertDialog) dialog();
        ((EditText) d.findViewById(R.id.DIALOG_EDIT)).setText("hello");
        // The positive button types the text into the TV's field.
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        runUntil("text typed", () -> "hello".equals(tv.getText()));
        premium();
        TrackPadFragment track = child(f, TrackPadFragment.class);
        // The delete button removes the last character, leaving "hell".
        click(view(track, R.id.MAIN_TV_TEXT_DEL));
        runUntil("deleted", () -> "hell".equals(tv.getText()));
        click(view(track, R.id.MAIN_TV_TEXT));
        AlertDialog d2 = (AlertDialog) dialog();
        EditText field = d2.findViewById(R.id.DIALOG_EDIT);
        field.setText("o!");
        // The keyboard's done key sends as the Send button does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(d2.isShowing());
        runUntil("submitted", () -> "hello!".equals(tv.getSubmittedText()));
        // Submitting sends the whole field and leaves the TV's text empty.
        assertEquals("", tv.getText());
    }

    @Test
    public void trackPadMovesClicksAndButtons() {
        premium();
        MainFragment f = startPhone();
        TrackPadFragment track = child(f, TrackPadFragment.class);
        // With premium, the track pad's premium notice stays hidden.
        assertEquals(View.GONE, view(track, R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        View surface = view(track, R.id.TRACK_BAR);
        drag(surface, 100, 50);
        // A drag of 100 by 50 moves the pointer right and down, past 960 and 540.
        runUntil("pointer moved", () -> tv.getPointerX() > 960 && tv.getPointerY() > 540);
        int x = tv.getPointerX();
        assertEquals(0, tv.getClickCount());
        tap(surface);
        runUntil("clicked", () -> tv.getClickCount() == 1);
        // The navigation tab's track surface moves the same pointer; a tap after a drag clicks.
        View navSurface = view(nav, R.id.TRACK_BAR);
        drag(navSurface, -60, 0);
        // A leftward drag on the other surface moves the same pointer back below the recorded x.
        runUntil("pointer moved back", () -> tv.getPointerX() < x);
        tap(navSurface);
        runUntil("clicked again", () -> tv.getClickCount() == 2);
        click(view(track, R.id.MAIN_TV_BACK));
        view(track, R.id.MAIN_TV_BACK).performLongClick();
        click(view(track, R.id.MAIN_TV_PREV));
        click(view(track, R.id.MAIN_TV_NEXT));
        click(view(track, R.id.MAIN_TV_PLAY));
        // Two presses of play send PAUSE then PLAY, and enter then sends HOME.
        click(view(track, R.id.MAIN_TV_PLAY));
        click(view(track, R.id.MAIN_TV_ENTER));
        awaitKeys("BACK", "EXIT", "REWIND", "FAST_FORWARD", "PAUSE", "PLAY", "HOME");
        click(view(track, R.id.MAIN_TV_BROWSER));
        runUntil("browser", () -> "com.webos.app.browser".equals(tv.getForegroundApp()));
    }

    @Test
    public void appsTabListsTvAppsAndLaunchesWithPremium() {
        MainFragment f = startPhone();
        f.pager.setCurrentItem(2);
        AppsFragment apps = child(f, AppsFragment.class);
        // The TV's visible apps (six of its seven).
        click(appCard(view(apps, R.id.APP_RECYCLER), 6, "YouTube"));
        assertEquals(View.VISIBLE, view(apps, R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        pass(2000);
        // Without premium the card launches nothing, so no foreground app is reported.
        assertEquals(null, tv.getForegroundApp());
        premium();
        click(appCard(view(apps, R.id.APP_RECYCLER), 6, "YouTube"));
        runUntil("app launched", () -> "youtube.leanback.v4".equals(tv.getForegroundApp()));
    }
}
