/*
 * Holds one purchase row's views, found once by id: the clickable container, the selection stroke
 * and check, and the title and subtitle. The adapter reference lets binding read selectedPosition,
 * textColor and customerInfo through the holder.
 */
package adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
    public final PurchaseAdapter adapter;
    public final ImageView check;
    public final LinearLayout layout;
    public final TextView subtitle;
    public final FrameLayout stroke;
    public final TextView title;

    public PurchaseViewHolder(PurchaseAdapter purchaseAdapter, View view) {
        super(view);
        this.adapter = purchaseAdapter;
        this.layout = view.findViewById(R.id.ITEM_LAYOUT);
        this.stroke = view.findViewById(R.id.ITEM_STROKE);
        this.check = view.findViewById(R.id.ITEM_CHECK);
        this.title = view.findViewById(R.id.ITEM_TITLE);
        this.subtitle = view.findViewById(R.id.ITEM_SUBTITLE);
    }
}
