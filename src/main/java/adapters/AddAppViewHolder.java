/*
 * Holds the icon and title views of the add-app cell together with the adapter that created it, so
 * binding code can read that adapter's reorder state.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitec.remotelgtvs.R;

public final class AddAppViewHolder extends DraggableAppViewHolder {
    public static final int viewType = 0;
    public final AppAdapter adapter;
    public final ImageView icon;
    public final TextView title;

    public AddAppViewHolder(AppAdapter appAdapter, View view) {
        super(view);
        this.adapter = appAdapter;
        this.icon = view.findViewById(R.id.ITEM_ICON);
        this.title = view.findViewById(R.id.ITEM_TITLE);
    }
}
