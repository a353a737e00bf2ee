/*
 * Holds one room row's title and check icon, plus the RoomAdapter that built it; RoomAdapter and
 * RoomClickListener read that adapter's editable flag and selectedRoomId.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class RoomViewHolder extends BaseLayoutViewHolder {
  public static final int VIEW_TYPE_ITEM = 0;
  public final RoomAdapter adapter;
  public final ImageView checkIcon;
  public final TextView title;

  public RoomViewHolder(RoomAdapter adapter, View view) {
    super(view);
    this.adapter = adapter;
    title = view.findViewById(R.id.ITEM_TITLE);
    checkIcon = view.findViewById(R.id.ITEM_CHECK);
  }
}
