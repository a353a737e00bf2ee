/*
 * Holds the views of one app cell, each found by id once when the cell is inflated, plus the
 * owning adapter, whose mode flags, selection list, corner radius and drag animation the binding
 * code and AppClickListener read through the holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elvitec.remotelgtvs.R;

public final class AppViewHolder extends DraggableAppViewHolder {
    public static final int viewType = 0;
    /**
     * Lets click listeners reach the adapter's callbacks and selection.
     */
    public final AppAdapter adapter;
    public final CardView card;
    public final CardView checkButton;
    public final ImageView checkImage;
    public final ImageView image;
    public final CardView removeButton;
    public final TextView title;
    public final TextView titleLogo;

    public AppViewHolder(AppAdapter appAdapter, View view) {
        super(view);
        this.adapter = appAdapter;
        this.card = view.findViewById(R.id.ITEM_CARD);
        LinearLayout layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.title = view.findViewById(R.id.ITEM_TITLE);
        this.titleLogo = view.findViewById(R.id.ITEM_TITLE_LOGO);
        this.image = view.findViewById(R.id.ITEM_IMAGE);
        this.checkButton = view.findViewById(R.id.ITEM_CHECK);
        this.checkImage = view.findViewById(R.id.ITEM_CHECK_IMAGE);
        this.removeButton = view.findViewById(R.id.ITEM_REMOVE);
    }
}
