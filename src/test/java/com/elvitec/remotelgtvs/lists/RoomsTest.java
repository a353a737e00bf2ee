/*
 * Robolectric tests of the room picker, reached from the saved TV's detail screen. Each test walks
 * the screens through `rooms`, taps rows, then checks both the stored preferences and what the
 * lists show. Five rooms are visible at the start. The list ends with one row that opens the add
 * screen.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.str_room;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import app.ui.AddRoomFragment;
import app.ui.DeviceDetailFragment;
import app.ui.DevicesFragment;
import app.ui.EditRoomsFragment;
import app.ui.RoomsFragment;

public class RoomsTest extends ListsTestBase {

    /** The saved TV's detail screen (edit mode of the TV list, then the row), then its room row. */
    private RoomsFragment rooms(ActivityMain main) {
        // The path to the picker is fixed: the device tab, edit mode, the first TV's row, then its
        // room row. Any change to that navigation breaks every test here.
        click(main.findViewById(R.id.MAIN_DEVICE));
        DevicesFragment devices = shown(main, DevicesFragment.class);
        click(in(devices, R.id.SETTINGS_EDIT));
        click(row(in(devices, R.id.DEVICES_LIST), 0, R.id.ITEM_LAYOUT));
        click(in(shown(main, DeviceDetailFragment.class), R.id.DEVICE_ROOM));
        return shown(main, RoomsFragment.class);
    }

    private static RecyclerView list(RoomsFragment rooms) {
        return in(rooms, R.id.ROOM_LIST);
    }

    /**
     * Names are read from the preferences, not the screen, so the stored order and visibility are
     * checked directly.
     */
    private List<String> visible() {
        return app.getPreferences().getVisibleRooms().stream().map(str_room::getName).collect(Collectors.toList());
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position, R.id.ITEM_TITLE)).getText().toString();
    }

    @Test
    public void addsARoom() {
        ActivityMain main = startMain();
        RoomsFragment rooms = rooms(main);
        // Position 5 is just past the five visible rooms, so this taps the trailing row that opens
        // the add screen.
        click(row(list(rooms), 5, R.id.ITEM_LAYOUT));
        AddRoomFragment add = shown(main, AddRoomFragment.class);
        ((EditText) in(add, R.id.ROOM_NAME)).setText("Attic");
        click(in(add, R.id.SETTINGS_DONE));
        assertEquals("Attic", visible().get(5));
        // The new room gets id 6, one past the ids of the five rooms before it.
        assertEquals(6, app.getPreferences().getVisibleRooms().get(5).getId());
        // The picker is looked up again after Done, because the add screen replaced it.
        assertEquals("Attic", title(list(shown(main, RoomsFragment.class)), 5));
    }

    @Test
    public void assignsTheTvToARoom() {
        ActivityMain main = startMain();
        RecyclerView list = list(rooms(main));
        click(row(list, 2, R.id.ITEM_LAYOUT));
        // Row 2 holds the room with id 3, so the first device's room becomes 3.
        assertEquals(3, app.getPreferences().getDevices().get(0).getRoom());
        assertEquals(R.drawable.ic_check, image(row(list, 2, R.id.ITEM_CHECK)));
        // Going back must show the same room title on the detail screen that the picker row
        // showed.
        back(main);
        assertEquals(title(list, 2), ((TextView) in(shown(main, DeviceDetailFragment.class), R.id.DEVICE_ROOM_TITLE)).getText().toString());
    }

    @Test
    public void editsTheRoomsList() {
        ActivityMain main = startMain();
        click(in(rooms(main), R.id.ROOM_EDIT));
        RecyclerView list = list(shown(main, EditRoomsFragment.class));
        String office = title(list, 3);
        // Tapping a row's check in the edit list hides that room. The edit list keeps all five
        // rooms, and only the visible set shrinks to four.
        click(row(list, 3, R.id.ITEM_CHECK));
        assertEquals(4, visible().size());
        assertEquals(5, list.getAdapter().getItemCount());
        click(in(shown(main, EditRoomsFragment.class), R.id.SETTINGS_BACK));
        list = list(shown(main, RoomsFragment.class));
        // Five rows here are the four visible rooms plus the add row, so the loop checks only the
        // first four.
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(!office.equals(title(list, i)));
        }
    }

    @Test
    public void backReturnsToTheDevices() {
        ActivityMain main = startMain();
        click(in(rooms(main), R.id.SETTINGS_BACK));
        RecyclerView devices = in(shown(main, DevicesFragment.class), R.id.DEVICES_LIST);
        // Back from the picker lands on the devices list, which holds two entries.
        assertEquals(2, devices.getAdapter().getItemCount());
    }
}
