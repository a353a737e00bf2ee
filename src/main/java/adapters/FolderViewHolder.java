/*
 * Holds a folder row's container, icon and title views, found once by id. It also holds the
 * ContentAdapter whose mediaType, itemSize and isRoot decide how the row is drawn.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class FolderViewHolder extends BaseContentViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ContentAdapter adapter;
    public final ImageView icon;
    public final LinearLayout layout;
    public final TextView title;

    public FolderViewHolder(ContentAdapter contentAdapter, View view) {
        super(view);
        this.adapter = contentAdapter;
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.icon = view.findViewById(R.id.ITEM_IMAGE);
        this.title = view.findViewById(R.id.ITEM_TITLE);
    }
}
