/*
 * Shows images whose paths are held in items, and marks the one equal to selectedPath with a check
 * image. SVG paths are decoded as PictureDrawable with a cross-fade and an SvgLayerListener, and
 * drawn with the inner padding. Other paths load as ordinary images with no padding. Tapping an
 * image passes the holder and its path to the click listener.
 */
package adapters;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.util.SvgLayerListener;

import java.util.ArrayList;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList<>();
    public final int padding;
    /**
     * Path of the checked item. Null checks none, and a match needs exact string equality.
     */
    public String selectedPath = null;

    public ChannelAdapter(FragmentActivity activity) {
        // Inner padding of 4 dp, converted to pixels once. Only ".svg" items use it.
        this.padding = (int) ((AppTv) activity.getApplication()).getUtils().dpToPx(4.0F);
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders come from onCreateViewHolder, so each one is an ImageViewHolder.
        ImageViewHolder imageViewHolder = (ImageViewHolder) ((ItemViewHolder) viewHolder);
        String path = (String) this.items.get(position);
        imageViewHolder.image.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(imageViewHolder, path, 3));
        String selected = imageViewHolder.adapter.selectedPath;
        if (selected == null || !selected.equals(path)) {
            imageViewHolder.checkImage.setVisibility(View.GONE);
        } else {
            imageViewHolder.checkImage.setVisibility(View.VISIBLE);
        }
        // The suffix test ignores case, so ".SVG" also takes this branch.
        if (path.toLowerCase().endsWith(".svg")) {
            int itemPadding = imageViewHolder.adapter.padding;
            imageViewHolder.image.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            Glide.with(imageViewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform()).as(PictureDrawable.class).transition(DrawableTransitionOptions.withCrossFade()).listener(new SvgLayerListener()).load(path).into(imageViewHolder.image);
        } else {
            // Padding is reset because a recycled holder may still carry the padding of an SVG it
            // showed before.
            imageViewHolder.image.setPadding(0, 0, 0, 0);
            Glide.with(imageViewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform()).load(path).into(imageViewHolder.image);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(this, kotlin.text.ViewHelpers.inflate(parent, R.layout.list_channel_item, parent, false));
    }
}
