/*
 * Walks the phone main screen and its sub-screens under Robolectric, clicking controls and
 * asserting which fragment or dialog each one opens. Each test builds the activity with a saved TV
 * and runs the looper until the worker's CommandReceiver is registered. It then waits for the app
 * to report the TV on before using the remote. Every click goes through click, which asserts that
 * a listener handled it and then runs the looper for 20 ms, so the next screen is laid out before
 * shown checks it. Dialogs are read as ShadowDialog's latest dialog and are closed after each
 * check.
 */
package com.elvitec.remotelgtvs.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.str_settings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adapters.AddAppViewHolder;
import adapters.CardViewHolder;
import adapters.ChannelViewHolder;
import adapters.DeviceViewHolder;
import adapters.FooterViewHolder;

import app.lgtv.tv.CommandReceiver;
import app.ui.AddRoomFragment;
import app.ui.AllChannelsFragment;
import app.ui.AppListFragment;
import app.ui.AppsFragment;
import app.ui.AppsListFragment;
import app.ui.AuthFragment;
import app.ui.ChannelLogosFragment;
import app.ui.ContentFragment;
import app.ui.ControlFragment;
import app.ui.DeviceDetailFragment;
import app.ui.DevicesFragment;
import app.ui.FavoritesPagerFragment;
import app.ui.FavoritesFragment;
import app.ui.MainFragment;
import app.ui.MainNavigationFragment;
import app.ui.NavigationPageThreeFragment;
import app.ui.NavigationPageTwoFragment;
import app.ui.ProfileFragment;
import app.ui.ProfileNameDialog;
import app.ui.RemoteNavigationFragment;
import app.ui.RoomsFragment;
import app.ui.SettingsFragment;
import app.ui.SettingsLogsFragment;
import app.ui.ShortcutFragment;
import app.ui.ThemeTask;
import app.ui.TrackPadFragment;

public class ScreensTest extends AppTestBase {
    /**
     * Set by startMain, which every test goes through.
     */
    private ActivityMain main;

    /** Starts the main screen with the saved TV, which connects. */
    private void startConnected() {
        saveTv();
        startMain();
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
    }

    /** The activity starts the worker after 1 s and asks it to connect after 2.5 s: the clock waits for the worker. */
    private void startMain() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Moves the looper clock past the first delay in one step; the loop below then idles until
        // the worker's receiver appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A real-time limit of 20 s. If the receiver never registers, the assert inside the loop
        // fails the test instead of letting it spin forever.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver instanceof CommandReceiver)) {
            assertTrue("worker started", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** The first start offers the sign-in screen over the main screen; back closes it. */
    private MainFragment closeSignInOffer() {
        click(shown(main.getSupportFragmentManager(), AuthFragment.class).getView(), R.id.SETTINGS_BACK);
        return shown(main.getSupportFragmentManager(), MainFragment.class);
    }

    private <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        // Keeps the last matching fragment in the manager's list, not the first, so when several
        // of the type are attached the latest one is the one checked.
        T found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        // Fails unless a match exists, has a view, and that view is shown, meaning it and all its
        // parents are visible and attached.
        assertTrue(type.getSimpleName() + " shown", found != null && found.getView() != null && found.getView().isShown());
        return found;
    }

    private void click(View parent, int id) {
        // performClick returns false when no click listener is set, so this also fails on a
        // control that does nothing.
        assertTrue(parent.findViewById(id).performClick());
        settle();
    }

    /** Runs the main looper for one frame's time, so views are laid out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void opensRemoteScreens() {
        saveTv();
        // The TV forgot its pairings: connecting asks for the PIN it shows.
        StandInTv.reset();
        startMain();
        // With the pairing gone, connecting brings up the PIN dialog instead of reporting the TV
        // on.
        runUntil("pairing dialog", () -> main.codeDialog.isShowing());
        ((EditText) main.codeDialog.findViewById(R.id.DIALOG_EDIT)).setText(StandInTv.all().get(0).getPin());
        // Only after the correct PIN is confirmed does the app report the TV on.
        main.codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil("connected", () -> app.getPreferences().isAppPowerOn());
        FragmentManager fm = main.getSupportFragmentManager();
        MainFragment mainFragment = closeSignInOffer();
        TabLayout tabs = mainFragment.getView().findViewById(R.id.MAIN_TAB);
        Class<?>[] tabTypes = {MainNavigationFragment.class, ControlFragment.class, AppsFragment.class,
                TrackPadFragment.class, ContentFragment.class};
        // Clicks the tabs from last to first, so every click changes the page. The loop ends on
        // tab 0, leaving the navigation page shown for the rest of the test.
        for (int i = tabTypes.length - 1; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            settle();
            assertEquals(i, mainFragment.pager.getCurrentItem());
            // The unchecked cast is needed because the array holds plain Class<?> values.
            shown(mainFragment.getChildFragmentManager(), (Class<? extends Fragment>) tabTypes[i]);
        }
        MainNavigationFragment navigation = shown(mainFragment.getChildFragmentManager(), MainNavigationFragment.class);
        View page1 = shown(navigation.getChildFragmentManager(), RemoteNavigationFragment.class).getView();

        // Unpaid, the power key opens the paywall.
        click(mainFragment.getView(), R.id.MAIN_POWER);
        // Looked up by the tag DialogPremium; if no such fragment exists, the next line throws
        // NullPointerException.
        DialogFragment paywall = (DialogFragment) fm.findFragmentByTag("DialogPremium");
        assertTrue(paywall.getDialog().isShowing());
        assertNotNull(paywall.getDialog().findViewById(R.id.DIALOG_PURCHASE));
        paywall.dismiss();
        // Premium is granted after the paywall closes, so the controls below open their own
        // dialogs.
        grantPremium();

        click(page1, R.id.NAVIGATION_NUMPAD);
        dialogShown(R.id.DIALOG_1);
        click(page1, R.id.MAIN_TV_SOURCE);
        // The sources dialog does not become the latest dialog right away, so the test waits for
        // it before checking and closing it.
        runUntil("sources dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_RECYCLER) != null);
        dialogShown(R.id.DIALOG_RECYCLER);

        // The user swipes to the second and third pages.
        navigation.pager.setCurrentItem(1);
        settle();
        View page2 = shown(navigation.getChildFragmentManager(), NavigationPageTwoFragment.class).getView();
        click(page2, R.id.NAVIGATION_KEYBOARD);
        dialogShown(R.id.DIALOG_EDIT);
        click(page2, R.id.NAVIGATION_DOTS);
        dialogShown(R.id.DIALOG_BLUE);
        click(page2, R.id.NAVIGATION_CHANNELS);
        runUntil("channels dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_SEARCH) != null);
        dialogShown(R.id.DIALOG_SEARCH);
        // Marks the app as exempt from battery optimization before the timer key, which is then
        // expected to show the Timepickerdialog fragment.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        click(page2, R.id.NAVIGATION_TIMER);
        assertTrue(((DialogFragment) fm.findFragmentByTag("Timepickerdialog")).getDialog().isShowing());
        ((DialogFragment) fm.findFragmentByTag("Timepickerdialog")).dismiss();
        click(page2, R.id.NAVIGATION_APP_1);
        shown(fm, ShortcutFragment.class);
        // Back closes the shortcut screen, so the navigation pager is shown again.
        main.onBackPressed();
        settle();

        navigation.pager.setCurrentItem(2);
        settle();
        // The more key on the third page opens the settings screen.
        click(shown(navigation.getChildFragmentManager(), NavigationPageThreeFragment.class).getView(), R.id.NAVIGATION_MORE_ACTION);
        shown(fm, SettingsFragment.class);
    }

    @Test
    public void opensFavouriteScreens() {
        startConnected();
        // Favourite apps are premium.
        grantPremium();
        FragmentManager fm = main.getSupportFragmentManager();
        MainFragment mainFragment = closeSignInOffer();
        MainNavigationFragment navigation = shown(mainFragment.getChildFragmentManager(), MainNavigationFragment.class);
        click(shown(navigation.getChildFragmentManager(), RemoteNavigationFragment.class).getView(), R.id.NAVIGATION_FAV);
        FavoritesPagerFragment favourites = shown(fm, FavoritesPagerFragment.class);
        RecyclerView channels = shown(favourites.getChildFragmentManager(), FavoritesFragment.class).getView().findViewById(R.id.FAVORITES_LIST);

        // The first card row opens a dialog, and its positive button leads to the full channel
        // list.
        clickItem(channels, CardViewHolder.class, R.id.ITEM_CARD);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        shown(fm, AllChannelsFragment.class);
        main.onBackPressed();
        settle();
        // The list is looked up again after back, because the favourites page may have a new view
        // by then.
        channels = shown(favourites.getChildFragmentManager(), FavoritesFragment.class).getView().findViewById(R.id.FAVORITES_LIST);
        clickItem(channels, CardViewHolder.class, R.id.ITEM_CARD);
        // The negative button of the same dialog opens the add-channel dialog instead.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        Dialog add = ShadowDialog.getLatestDialog();
        // Each field opens its own edit dialog, where enter types the value and confirms it.
        enter(add.findViewById(R.id.DIALOG_CHANNEL_NAME), "News One");
        enter(add.findViewById(R.id.DIALOG_CHANNEL_NUMBER), "7");
        assertTrue(add.findViewById(R.id.DIALOG_OK).performClick());
        // The add dialog closes once the channel is saved.
        runUntil("channel saved", () -> !add.isShowing());
        // Edit mode shows the saved channels as ChannelViewHolder rows. Clicking one opens an edit
        // dialog with a visible delete button.
        click(favourites.getView(), R.id.APP_EDIT);
        channels = shown(favourites.getChildFragmentManager(), FavoritesFragment.class).getView().findViewById(R.id.FAVORITES_LIST);
        clickItem(channels, ChannelViewHolder.class, R.id.ITEM_CARD);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing() && edit.findViewById(R.id.DIALOG_DELETE).isShown());
        assertTrue(edit.findViewById(R.id.DIALOG_IMAGE).performClick());
        settle();
        // The logos for the channel's name come from the icon server; without any the screen closes.
        ChannelLogosFragment logos = shown(fm, ChannelLogosFragment.class);
        // Waits for the logos to load, then checks again that the screen is still open.
        runUntil("logos", () -> logos.adapter.getItemCount() > 0);
        shown(fm, ChannelLogosFragment.class);
        main.onBackPressed();
        settle();

        ((TabLayout) favourites.getView().findViewById(R.id.FAVORITES_TAB)).getTabAt(1).view.performClick();
        settle();
        RecyclerView apps = shown(favourites.getChildFragmentManager(), AppListFragment.class).getView().findViewById(R.id.APP_RECYCLER);
        // The add-app row opens the full app list.
        clickItem(apps, AddAppViewHolder.class, R.id.ITEM_ICON);
        shown(fm, AppsListFragment.class);
    }

    @Test
    public void opensSettingsScreens() {
        startConnected();
        FragmentManager fm = main.getSupportFragmentManager();
        // An account of type apple.com is placed on the device before the Apple sign-in key is
        // pressed.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "apple.com"));
        click(shown(fm, AuthFragment.class).getView(), R.id.SIGN_IN_APPLE);
        // The wait ends once the f_main fragment has a view after the sign-in.
        runUntil("signed in", () -> fm.findFragmentByTag("f_main").getView() != null);
        click(shown(fm, MainFragment.class).getView(), R.id.MAIN_SETTINGS);

        clickRow(str_settings.ids.ID_PROFILE);
        click(shown(fm, ProfileFragment.class).getView(), R.id.PROFILE_NAME);
        // The name dialog is found by its tag FragmentProfileName and must contain the create
        // button.
        ProfileNameDialog name = (ProfileNameDialog) fm.findFragmentByTag("FragmentProfileName");
        assertTrue(name.getDialog().isShowing());
        assertNotNull(name.getDialog().findViewById(R.id.DIALOG_CREATE));
        name.dismiss();
        main.onBackPressed();
        settle();

        clickRow(str_settings.ids.ID_SHARE_LOG);
        shown(fm, SettingsLogsFragment.class);
        main.onBackPressed();
        settle();

        clickRow(str_settings.ids.ID_DEVICE_MANAGER);
        View devices = shown(fm, DevicesFragment.class).getView();
        // Edit mode is switched on before the device row is clicked.
        click(devices, R.id.SETTINGS_EDIT);
        clickItem(devices.findViewById(R.id.DEVICES_LIST), DeviceViewHolder.class, R.id.ITEM_LAYOUT);
        View detail = shown(fm, DeviceDetailFragment.class).getView();
        // The IP row opens an edit dialog.
        click(detail, R.id.DEVICE_IP_LAYOUT);
        dialogShown(R.id.DIALOG_EDIT);
        click(detail, R.id.DEVICE_ROOM);
        RecyclerView rooms = shown(fm, RoomsFragment.class).getView().findViewById(R.id.ROOM_LIST);
        // The footer row of the room list opens the add-room screen.
        clickItem(rooms, FooterViewHolder.class, R.id.ITEM_LAYOUT);
        shown(fm, AddRoomFragment.class);
    }

    /** Clicks the settings row of the given id. */
    private void clickRow(str_settings.ids id) {
        RecyclerView rows = shown(main.getSupportFragmentManager(), SettingsFragment.class).getView().findViewById(R.id.SETTINGS_LIST);
        // The cast requires the settings list's adapter to be a ThemeTask, whose items are read as
        // str_settings entries.
        ThemeTask adapter = (ThemeTask) rows.getAdapter();
        for (int i = 0; i < adapter.items.size(); i++) {
            if (((str_settings) adapter.items.get(i)).getId() == id) {
                // Scrolling to the row and settling binds it, so findViewHolderForAdapterPosition
                // returns a holder rather than null for a row that was off screen.
                rows.scrollToPosition(i);
                settle();
                click(rows.findViewHolderForAdapterPosition(i).itemView, R.id.ITEM_LAYOUT);
                return;
            }
        }
        // A missing row fails the test rather than silently doing nothing.
        throw new AssertionError("no row " + id);
    }

    /** Clicks the view of the given id in the first row held by the given holder type. */
    private void clickItem(RecyclerView list, Class<?> holderType, int id) {
        // Scrolls to each position in turn and lays it out. A position with no bound holder gives
        // null, which isInstance rejects, so the search moves on to the next one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holderType.isInstance(holder)) {
                click(holder.itemView, id);
                return;
            }
        }
        throw new AssertionError("no " + holderType.getSimpleName());
    }

    /** Clicks a field of the channel dialog and enters the text in the dialog it opens. */
    private void enter(View field, String text) {
        assertTrue(field.performClick());
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_EDIT)).setText(text);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    private void dialogButton(int which) {
        // The cast fails if the latest dialog is not an AlertDialog, and the button's click must
        // be handled.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick());
        settle();
    }

    /** The latest dialog shows a view of the given id; it is then closed. */
    private void dialogShown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(id));
        // Closed and settled, so the next control is clicked with no dialog over the screen.
        dialog.dismiss();
        settle();
    }
}
