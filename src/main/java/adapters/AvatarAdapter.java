/*
 * Shows three fixed avatar images and marks the one at selectedAvatar with a check icon. Tapping a
 * row hands its holder to the click listener.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public abstract class AvatarAdapter extends RecyclerView.Adapter {
    /**
     * Index 0 to 2 of the chosen avatar. The field defaults to 0, so the first avatar is checked
     * until it is changed.
     */
    public int selectedAvatar;

    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) viewHolder;
        // The image comes from the holder's adapter position, not the position argument: 0, 1 and
        // 2 map to ic_avatar_1, ic_avatar_2 and ic_avatar_3.
        int adapterPosition = avatarViewHolder.getAdapterPosition();
        ImageView imageView = avatarViewHolder.avatar;
        if (adapterPosition != 0) {
            if (adapterPosition != 1) {
                if (adapterPosition == 2) {
                    imageView.setImageResource(R.mipmap.ic_avatar_3);
                }
            } else {
                imageView.setImageResource(R.mipmap.ic_avatar_2);
            }
        } else {
            imageView.setImageResource(R.mipmap.ic_avatar_1);
        }
        int checkIcon = R.drawable.ic_check_off;
        if (avatarViewHolder.adapter.selectedAvatar == avatarViewHolder.getAdapterPosition()) {
            checkIcon = R.drawable.ic_check_on;
        }
        avatarViewHolder.check.setImageResource(checkIcon);
        avatarViewHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(avatarViewHolder, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarViewHolder(this, kotlin.text.ViewHelpers.inflate(parent, R.layout.list_avatar_item, parent, false));
    }
}
