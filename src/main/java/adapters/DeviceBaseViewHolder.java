/*
 * Base holder for device list rows that looks up ITEM_LAYOUT once; DevicesAdapter attaches its row
 * click listeners to this layout.
 */
package adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public abstract class DeviceBaseViewHolder extends RecyclerView.ViewHolder
{
    public final LinearLayout layout;

    public DeviceBaseViewHolder(View v)
    {
        super(v);
        this.layout = v.findViewById(R.id.ITEM_LAYOUT);
    }
}
