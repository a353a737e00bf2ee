/*
 * Holds the views of one content row, found once by id when the holder is built, together with the
 * adapter that created it.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class ContentItemViewHolder extends BaseContentViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ContentAdapter adapter;
    public final ImageView icon;
    public final LinearLayout layout;
    public final TextView title;

    /**
     * The lookups happen once per holder, so each bind reuses these fields instead of searching
     * the view tree.
     */
    public ContentItemViewHolder(ContentAdapter contentAdapter, View view) {
        super(view);
        this.adapter = contentAdapter;
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.icon = view.findViewById(R.id.ITEM_IMAGE);
        // Null when the inflated layout has no ITEM_TITLE. ContentAdapter checks for null and sets
        // the title only for audio.
        this.title = view.findViewById(R.id.ITEM_TITLE);
    }
}
