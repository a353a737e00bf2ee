/*
 * Holds one avatar row's views, found once by id, and the owning adapter, so binding and clicks
 * can read its selectedAvatar.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final AvatarAdapter adapter;
    public final ImageView avatar;
    public final ImageView check;
    public final LinearLayout layout;

    /**
     * The view must come from a layout with ITEM_LAYOUT, ITEM_ICON and ITEM_CHECK; otherwise
     * findViewById leaves those fields null.
     */
    public AvatarViewHolder(AvatarAdapter avatarAdapter, View view) {
        super(view);
        this.adapter = avatarAdapter;
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.avatar = view.findViewById(R.id.ITEM_ICON);
        this.check = view.findViewById(R.id.ITEM_CHECK);
    }
}
