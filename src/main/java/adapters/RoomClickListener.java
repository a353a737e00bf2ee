/*
 * Handles taps on room rows. Kind 0 deletes a room, and any other kind assigns the room to a
 * device. Both paths reach the hosting RoomsFragment by casting the holder's adapter to
 * ItemsSection, read and write lists through the application's AppPreferences, and refresh the
 * list afterwards. Persistence runs only while the fragment's activity exists and is not
 * finishing.
 */
package adapters;

import android.view.View;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import app.ui.ItemsSection;
import app.ui.RoomsFragment;

public final class RoomClickListener implements View.OnClickListener {
  /**
   * 0 means remove the room; any other value means select it.
   */
  public final int kind;
  public final str_room room;
  public final RoomViewHolder holder;

  public RoomClickListener(RoomViewHolder holder, str_room room, int i) {
    this.kind = i;
    this.holder = holder;
    this.room = room;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        RoomViewHolder holder = this.holder;
        str_room selectedRoom = this.room;
        // The holder's adapter must be an ItemsSection, or this cast throws.
        ItemsSection listAdapter = (ItemsSection) holder.adapter;
        RoomsFragment fragment = listAdapter.owner;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
          AppPreferences preferences =
                  ((AppTv) fragment.getActivity().getApplication()).getPreferences();
          List<str_room> rooms = preferences.getRooms();
          // Matching is by id. Only the first match is flagged, and the room stays in the saved
          // list with its remove flag set.
          for (int i = 0; i < rooms.size(); i++) {
            if (selectedRoom.getId() == rooms.get(i).getId()) {
              rooms.get(i).setRemove(true);
              break;
            }
          }
          preferences.saveRooms(rooms);
          // The list is reloaded from preferences instead of edited in place, so the room flagged
          // above should no longer appear among the visible rooms.
          ArrayList<str_room> visibleRooms =
                  ((AppTv) fragment.getActivity().getApplication()).getPreferences().getVisibleRooms();
          ItemsSection roomsAdapter = fragment.adapter;
          roomsAdapter.rooms = visibleRooms;
          roomsAdapter.notifyDataSetChanged();
          return;
        }
        return;
      default:
        RoomViewHolder holder2 = this.holder;
        str_room selectedRoom2 = this.room;
        holder2.getClass();
        final int roomId = selectedRoom2.getId();
        // The selection changes in the adapter even when the activity is gone, so the check mark
        // still moves on the refresh below.
        holder2.adapter.selectedRoomId = roomId;
        RoomsFragment fragment2 = ((ItemsSection) holder2.adapter).owner;
        if (fragment2.getActivity() != null && !fragment2.getActivity().isFinishing()) {
          fragment2.selectedDevice.setRoom(selectedRoom2.getId());
          if (fragment2.getActivity() != null && !fragment2.getActivity().isFinishing()) {
            ArrayList<str_tv> devices =
                    ((AppTv) fragment2.getActivity().getApplication()).getPreferences().getDevices();
            // The device is matched by deviceListId, and the first match is replaced with the
            // fragment's selectedDevice object, which now carries the new room id. If nothing
            // matches, the list is saved unchanged.
            for (int i = 0; i < devices.size(); i++) {
              if (devices.get(i).getDeviceListId() == fragment2.selectedDevice.getDeviceListId()) {
                devices.set(i, fragment2.selectedDevice);
                break;
              }
            }
            ((AppTv) fragment2.getActivity().getApplication()).getPreferences().saveDevices(devices);
          }
        }
        // Runs in every case, so the check mark follows selectedRoomId even when nothing was
        // persisted.
        holder2.adapter.notifyDataSetChanged();
        return;
    }
  }
}
