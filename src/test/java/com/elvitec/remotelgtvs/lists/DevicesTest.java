/*
 * Robolectric tests of the saved-TV list reached from the remote's TV label, covering listing,
 * connecting by a row tap, the row popup menu, edit mode, the detail screen and the connect
 * wizard. Each test sets up its TVs through ListsTestBase (saveBedroomTv or twoTvs, then
 * startMain), drives the screens with click, row and menu, and checks the result in
 * app.getPreferences() or on the TV objects. saved and stored read the persisted device list
 * rather than the adapter, so the assertions see what outlives the screen. Tests that expect a new
 * activity first clear Robolectric's queue of started activities, so getNextStartedActivity
 * returns the one the click launched.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.DeviceDetailFragment;
import app.ui.DevicesFragment;

public class DevicesTest extends ListsTestBase {

    /** The remote's TV label opens the saved TVs. */
    private RecyclerView devices(ActivityMain main) {
        click(main.findViewById(R.id.MAIN_DEVICE));
        // shown waits until DevicesFragment is resumed, so the list belongs to the visible screen;
        // its rows may still need row to wait for layout.
        return in(shown(main, DevicesFragment.class), R.id.DEVICES_LIST);
    }

    /**
     * Friendly names in stored order; an entry without a TV service is not returned here, as
     * tvWithoutATvServiceLeavesTheOtherSavedTvs shows.
     */
    private List<String> saved() {
        return app.getPreferences().getDevices().stream().map(t -> t.getDevice().getFriendlyName()).collect(Collectors.toList());
    }

    private str_tv stored(long id) {
        // get() throws NoSuchElementException when no entry has that list id, so a missing TV
        // fails the test instead of yielding null.
        return app.getPreferences().getDevices().stream().filter(t -> t.getDeviceListId() == id).findFirst().get();
    }

    /** The row's menu button, then the popup's entry at position (default, connect, edit, remove). */
    private void menu(RecyclerView list, int position, int entry) {
        click(row(list, position, R.id.ITEM_MENU));
        // The popup's content is searched recursively because its ListView can be nested in other
        // groups; performItemClick passes the entry as both position and id, and idle lets the
        // resulting dialogs, fragments and writes finish.
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        items.performItemClick(null, entry, entry);
        idle();
    }

    private static ListView listIn(View view) {
        // Depth-first search that returns the first ListView in the subtree, or null; a leaf that
        // is not a ViewGroup ends the loop at once because the instanceof check fails.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheSavedTvs() throws Exception {
        saveBedroomTv();
        RecyclerView list = devices(startMain());
        // Two saved TVs give three rows, the last being the add row; rows follow the saving order,
        // since saveBedroomTv stores the Bedroom TV before startMain stores the Living Room TV.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bedroom TV", text(row(list, 0), R.id.ITEM_SUBTITLE));
        assertEquals("Living Room TV", text(row(list, 1), R.id.ITEM_SUBTITLE));
    }

    @Test
    public void tvWithoutATvServiceLeavesTheOtherSavedTvs() throws Exception {
        saveTv();
        ArrayList<str_tv> devices = app.getPreferences().getDevices();
        // The entry is built from a ConnectableDevice that holds only a friendly name, so it has
        // no TV service; it reuses tv's MAC.
        devices.add(new str_tv(new ConnectableDevice(new JSONObject().put("friendlyName", "Kitchen TV")), tv.getMac(), 0, 0, 7L, null));
        app.getPreferences().saveDevices(devices);
        assertEquals(List.of("Living Room TV"), saved());
    }

    @Test
    public void addRowOpensTheConnectWizard() {
        RecyclerView list = devices(startMain());
        // Clearing the starts made earlier, such as by startMain, makes getNextStartedActivity
        // return the intent this tap fires.
        shadowOf(app).clearNextStartedActivities();
        // With one saved TV, row 1 is the trailing add row.
        click(row(list, 1, R.id.ITEM_LAYOUT));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityConnect.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tvAddedThroughTheWizardIsConnected() throws Exception {
        twoTvs();
        // Index 1 is the Bedroom TV as configured by twoTvs; index 0 stays in tv.
        StandInTv bedroom = StandInTv.all().get(1);
        RecyclerView list = devices(startMain());
        shadowOf(app).clearNextStartedActivities();
        click(row(list, 1, R.id.ITEM_LAYOUT));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The wizard is built from the intent the add row started, so it receives the same extras.
        ActivityConnect wizard = Robolectric.buildActivity(ActivityConnect.class, shadowOf(app).getNextStartedActivity()).setup().get();
        clickNext(wizard, 0);
        // The pager moves asynchronously, so each clickNext is followed by a wait for the next
        // page index.
        runUntil("notifications page", () -> wizard.pager.getCurrentItem() == 1);
        clickNext(wizard, 1);
        runUntil("search page", () -> wizard.pager.getCurrentItem() == 2);
        pairFoundTv(wizard, bedroom.getFriendlyName(), bedroom.getPin());
        Intent[] next = {null};
        // The one-element array lets the polled lambda keep the intent it found; the wizard starts
        // the remote once pairing is done.
        runUntil("the remote", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Robolectric.buildActivity(ActivityMain.class, next[0]).setup();
        // The paired TV is appended after the TV that was already saved.
        assertEquals(List.of("Living Room TV", "Bedroom TV"), saved());
        long added = app.getPreferences().getDevices().get(1).getDeviceListId();
        // Waiting on both the current id and the power flag makes sure the connection moved to the
        // new entry before a key is sent.
        runUntil("the Bedroom TV", () -> tvId() == added && app.getPreferences().isAppPowerOn());
        AppHelper.sendKey(app, Command.KEY_HOME);
        runUntil("the key on the Bedroom TV", () -> bedroom.getKeys().contains("HOME"));
        // The key must reach only the newly added TV, not the Living Room TV held in tv.
        assertFalse(tv.getKeys().contains("HOME"));
    }

    @Test
    public void rowTapConnectsThatTv() throws Exception {
        long bedroom = saveBedroomTv();
        ActivityMain main = startMain();
        click(row(devices(main), 0, R.id.ITEM_LAYOUT));
        runUntil("the Bedroom TV", () -> tvId() == bedroom && app.getPreferences().isAppPowerOn());
        // After a row connects, the topmost back-stack entry must again be the one named f_main.
        assertEquals("f_main", main.getSupportFragmentManager().getBackStackEntryAt(main.getSupportFragmentManager().getBackStackEntryCount() - 1).getName());
    }

    @Test
    public void popupMenuMakesDefaultConnectsEditsAndRemoves() throws Exception {
        long bedroom = saveBedroomTv();
        ActivityMain main = startMain();
        RecyclerView list = devices(main);
        // Entry 0 stores the default at once, so no wait is needed; entry 1 connects
        // asynchronously and is polled.
        menu(list, 0, 0);
        assertEquals(bedroom, app.getPreferences().getDefaultTvId());
        menu(list, 0, 1);
        runUntil("the Bedroom TV", () -> tvId() == bedroom);
        menu(list, 0, 2);
        assertEquals(bedroom, shown(main, DeviceDetailFragment.class).device.getDeviceListId());
        back(main);
        // After back the list screen is shown afresh, so the RecyclerView is looked up again
        // instead of reusing the old reference.
        list = in(shown(main, DevicesFragment.class), R.id.DEVICES_LIST);
        menu(list, 0, 3);
        assertEquals(List.of("Living Room TV"), saved());
        // One TV left, plus the add row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void editModeOpensDetailsAndDeletes() throws Exception {
        saveBedroomTv();
        ActivityMain main = startMain();
        RecyclerView list = devices(main);
        // In edit mode rows hide their connect button, a row tap opens the details instead of
        // connecting, and the menu button deletes at once without a popup.
        click(in(shown(main, DevicesFragment.class), R.id.SETTINGS_EDIT));
        assertEquals(View.GONE, row(list, 0, R.id.ITEM_CONNECT).getVisibility());
        click(row(list, 0, R.id.ITEM_LAYOUT));
        assertEquals("Bedroom TV", shown(main, DeviceDetailFragment.class).device.getDevice().getFriendlyName());
        back(main);
        list = in(shown(main, DevicesFragment.class), R.id.DEVICES_LIST);
        // Edit mode is switched on again after returning from the details.
        click(in(shown(main, DevicesFragment.class), R.id.SETTINGS_EDIT));
        click(row(list, 0, R.id.ITEM_MENU));
        assertEquals(List.of("Living Room TV"), saved());
    }

    @Test
    public void detailScreenSetsAvatarIpAndDefault() throws Exception {
        long bedroom = saveBedroomTv();
        ActivityMain main = startMain();
        menu(devices(main), 0, 2);
        DeviceDetailFragment detail = shown(main, DeviceDetailFragment.class);
        View screen = detail.getView();
        // Choosing avatar row 2 stores icon 2 and shows ic_avatar_3, so stored icons count from
        // zero while the resource names count from one.
        click(row(screen.findViewById(R.id.DEVICE_CHOOSE_AVATAR), 2, R.id.ITEM_LAYOUT));
        assertEquals(2, stored(bedroom).getIcon());
        assertEquals(R.mipmap.ic_avatar_3, image(screen.findViewById(R.id.DEVICE_AVATAR)));
        click(screen.findViewById(R.id.DEVICE_IP_LAYOUT));
        // enter types into the IP prompt and confirms it; the manual IP is both stored and shown
        // at once.
        enter("127.0.0.2");
        assertEquals("127.0.0.2", stored(bedroom).getIpManual());
        assertEquals("127.0.0.2", text(screen, R.id.DEVICE_IP));
        // DEVICE_DEFAULT does the same as popup entry 0.
        click(screen.findViewById(R.id.DEVICE_DEFAULT));
        assertEquals(bedroom, app.getPreferences().getDefaultTvId());
    }

    @Test
    public void badIpAddressIsRefused() throws Exception {
        long bedroom = saveBedroomTv();
        ActivityMain main = startMain();
        menu(devices(main), 0, 2);
        click(in(shown(main, DeviceDetailFragment.class), R.id.DEVICE_IP_LAYOUT));
        // The last octet is above 255, so the value is refused: a settings_device_ip_error toast,
        // the prompt stays open and nothing is stored.
        enter("127.0.0.300");
        assertEquals(app.getString(R.string.settings_device_ip_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertNull(stored(bedroom).getIpManual());
        // Pressing the neutral button afterwards still stores nothing.
        button(DialogInterface.BUTTON_NEUTRAL);
        assertNull(stored(bedroom).getIpManual());
    }

    @Test
    public void removingTheLastTvOpensTheConnectWizard() {
        ActivityMain main = startMain();
        RecyclerView list = devices(main);
        shadowOf(app).clearNextStartedActivities();
        // Without saveBedroomTv the Living Room TV is the only TV; removing it empties the stored
        // list, starts ActivityConnect and finishes the remote.
        menu(list, 0, 3);
        assertEquals(List.of(), saved());
        assertEquals(ActivityConnect.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
