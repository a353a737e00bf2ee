/*
 * Lists rooms followed by one extra "add room" footer row. Positions 0 to size-1 are room rows
 * (view type 0), and the position equal to the room count is the footer (view type 1). Room rows
 * work in two modes. In edit mode the check icon becomes a delete button. Otherwise tapping a row
 * picks it, and a check mark shows on the room whose id equals selectedRoomId. The clicks
 * themselves are handled by RoomClickListener.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_room;

import java.util.List;

import app.handlers.NoOpClickListener;

public abstract class RoomAdapter extends RecyclerView.Adapter<BaseLayoutViewHolder> {
  /**
   * When true, rows offer deletion instead of selection.
   */
  public boolean editable;
  public List<str_room> rooms;
  /**
   * Compared with each room's getId to decide which row shows the check mark.
   */
  public int selectedRoomId;

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemCount() {
    List<str_room> list = this.rooms;
    // One extra item for the footer. Example: 3 rooms gives 4 items, with position 3 being the
    // footer.
    return list != null ? 1 + list.size() : 1;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemViewType(int position) {
    // This reads rooms.size() with no null check, so rooms must be set before any row is laid out.
    return position == this.rooms.size() ? 1 : 0;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(BaseLayoutViewHolder holder, int position) {
    BaseLayoutViewHolder baseHolder = holder;
    int viewType = getItemViewType(position);
    // Only view type 1, the footer, gets a listener here; any other non-zero type is left unbound.
    if (viewType != 0) {
      if (viewType == 1) {
        BaseLayoutViewHolder footerHolder = (FooterViewHolder) baseHolder;
        footerHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(footerHolder, 7));
      }
      return;
    }

    str_room room = this.rooms.get(position);
    RoomViewHolder roomHolder = (RoomViewHolder) baseHolder;
    roomHolder.title.setText(room.getNameLocalize(roomHolder.title.getContext()));
    RoomAdapter adapter = roomHolder.adapter;
    boolean isEditable = adapter.editable;
    final ImageView imageView = roomHolder.checkIcon;
    final View view = roomHolder.layout;
    // Both the icon and the row get a listener in every branch, so a recycled holder never keeps a
    // click action from its earlier mode.
    if (isEditable) {
      imageView.setImageResource(R.drawable.ic_device_delete);
      // Kind 0 of RoomClickListener marks the room removed.
      imageView.setOnClickListener(new RoomClickListener(roomHolder, room, 0));
      view.setOnClickListener(new NoOpClickListener(3));
    } else {
      if (room.getId() == adapter.selectedRoomId) {
        imageView.setImageResource(R.drawable.ic_check);
      } else {
        imageView.setImageDrawable(null);
      }
      imageView.setOnClickListener(new NoOpClickListener(3));
      // Kind 1 of RoomClickListener selects this room for the current device.
      view.setOnClickListener(new RoomClickListener(roomHolder, room, 1));
    }
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final BaseLayoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType != 0) {
      if (viewType != 1) {
        // No holder exists for other view types; getItemViewType only yields 0 or 1.
        return null;
      }
      View listview =
              kotlin.text.ViewHelpers.inflate(parent, R.layout.list_room_add, parent, false);

      return new FooterViewHolder(this, listview);
    }
    View listview =
            kotlin.text.ViewHelpers.inflate(parent, R.layout.list_room_item, parent, false);

    return new RoomViewHolder(this, listview);
  }
}
