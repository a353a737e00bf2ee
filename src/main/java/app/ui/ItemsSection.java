/*
 * Sets up a RoomAdapter over a room list with editing off and a preselected room id, and keeps the
 * owning RoomsFragment and a checked flag.
 */
package app.ui;

import java.util.ArrayList;

import adapters.RoomAdapter;

public final class ItemsSection extends RoomAdapter {
    public final RoomsFragment owner;
    public final boolean checked;

    public ItemsSection(RoomsFragment roomsFragment, ArrayList arrayList, int i, boolean z) {
        this.owner = roomsFragment;
        this.checked = z;
        this.rooms = arrayList;
        this.editable = false;
        this.selectedRoomId = i;
    }
}
