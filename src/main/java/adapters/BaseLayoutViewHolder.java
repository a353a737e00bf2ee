/*
 * Base view holder that looks up the ITEM_LAYOUT view once at construction, so subclasses such as
 * FooterViewHolder share it as layout.
 */
package adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public abstract class BaseLayoutViewHolder extends RecyclerView.ViewHolder
{
    public final LinearLayout layout;

    public BaseLayoutViewHolder(View v)
    {
        super(v);
        this.layout = v.findViewById(R.id.ITEM_LAYOUT);
    }
}
