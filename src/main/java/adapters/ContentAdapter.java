/*
 * Lists the folders and media items of one media type, using separate layouts for each. At the
 * root every row is a folder. Below the root only position 0 is a folder row, shown as a back
 * entry titled "...", and the rest are media items. Image and video rows are square tiles of
 * itemSize pixels, with the media loaded by Glide from the item's data URI. Audio rows span the
 * width at audioItemHeight, with a fixed icon and a title and artist line.
 */
package adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.MediaType;
import com.elvitec.remotelgtvs.struct.str_content;

import java.util.List;

public abstract class ContentAdapter extends RecyclerView.Adapter {
    public int audioItemHeight;
    public boolean isRoot;
    public int itemSize;
    public List items;
    public MediaType mediaType;

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Type 0 is a folder row and type 1 a media item. For example, with isRoot false, position 0
     * gives 0 and position 3 gives 1.
     */
    @Override
    public final int getItemViewType(int position) {
        if (this.isRoot || position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String title;
        BaseContentViewHolder baseContentViewHolder = (BaseContentViewHolder) viewHolder;
        int itemViewType = getItemViewType(position);
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                return;
            }
            ContentItemViewHolder itemViewHolder = (ContentItemViewHolder) baseContentViewHolder;
            str_content content = (str_content) this.items.get(position);
            // A switch on a null mediaType throws NullPointerException, so mediaType must be set
            // before any row is bound.
            switch (itemViewHolder.adapter.mediaType) {
                case TYPE_VIDEO:
                case TYPE_IMAGE:
                    int size = itemViewHolder.adapter.itemSize;
                    itemViewHolder.layout.getLayoutParams().width = size;
                    itemViewHolder.layout.getLayoutParams().height = size;
                    // CENTER_CROP fills the square tile and crops the longer side of the
                    // thumbnail.
                    itemViewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(itemViewHolder.icon).load(Uri.parse(content.getData())).into(itemViewHolder.icon);
                    break;
                case TYPE_AUDIO:
                    itemViewHolder.icon.setImageResource(R.drawable.ic_content_audio_48dp);
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so audio rows span the list
                    // width.
                    itemViewHolder.layout.getLayoutParams().width = -1;
                    itemViewHolder.layout.getLayoutParams().height = itemViewHolder.adapter.audioItemHeight;
                    break;
            }
            itemViewHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(itemViewHolder, content, 6));
            TextView textView = itemViewHolder.title;
            // Only audio rows get text. The null check skips holders that have no title view.
            if (textView != null && itemViewHolder.adapter.mediaType == MediaType.TYPE_AUDIO) {
                textView.setText(content.getTitle() + "\n" + content.getArtist());
            }
        } else {
            FolderViewHolder folderViewHolder = (FolderViewHolder) baseContentViewHolder;
            str_content folder = (str_content) this.items.get(position);
            int folderSize = folderViewHolder.adapter.itemSize;
            switch (folderViewHolder.adapter.mediaType) {
                case TYPE_VIDEO:
                    folderViewHolder.icon.setImageResource(R.drawable.ic_content_folder_video_48dp);
                    folderViewHolder.layout.getLayoutParams().width = folderSize;
                    folderViewHolder.layout.getLayoutParams().height = folderSize;
                    break;
                case TYPE_IMAGE:
                    folderViewHolder.icon.setImageResource(R.drawable.ic_content_folder_images_48dp);
                    folderViewHolder.layout.getLayoutParams().width = folderSize;
                    folderViewHolder.layout.getLayoutParams().height = folderSize;
                    break;
                case TYPE_AUDIO:
                    folderViewHolder.icon.setImageResource(R.drawable.ic_content_folder_audio_48dp);
                    folderViewHolder.layout.getLayoutParams().width = -1;
                    folderViewHolder.layout.getLayoutParams().height = folderViewHolder.adapter.audioItemHeight;
                    break;
            }
            // Below the root the folder row is the back entry, so its type-specific icon is
            // replaced with the back icon.
            if (!folderViewHolder.adapter.isRoot) {
                folderViewHolder.icon.setImageResource(R.drawable.ic_content_back_48dp);
            }
            folderViewHolder.layout.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(folderViewHolder, folder, 5));
            if (folderViewHolder.adapter.isRoot) {
                String prefix;
                // Root folders outside "/storage/emulated/0" get an "[SD] " prefix. For example, a
                // folder titled "DCIM" with data "/storage/1234-ABCD/DCIM" shows "[SD] DCIM".
                if (folder.getData().startsWith("/storage/emulated/0")) {
                    prefix = "";
                } else {
                    prefix = "[SD] ";
                }
                title = prefix + folder.getTitle();
            } else {
                title = "...";
            }
            folderViewHolder.title.setText(title);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseContentViewHolder contentViewHolder;
        // The layout depends on both the view type and mediaType. Audio uses the audio item or
        // folder layout, while video and image share the image layouts.
        if (viewType != 0) {
            contentViewHolder = new ContentItemViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(this.mediaType == MediaType.TYPE_AUDIO ? R.layout.list_content_audio_item : R.layout.list_content_image_item, parent, false));
        } else {
            contentViewHolder = new FolderViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(this.mediaType == MediaType.TYPE_AUDIO ? R.layout.list_content_audio_folder : R.layout.list_content_image_folder, parent, false));
        }
        return contentViewHolder;
    }
}
