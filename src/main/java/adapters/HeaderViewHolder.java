/*
 * Holds a settings header row; title is left unset here and assigned by SettingsAdapter after
 * inflating.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

public final class HeaderViewHolder extends BaseChannelViewHolder
{
    public TextView title;
    public HeaderViewHolder(View itemView)
    {
        super(itemView);
    }
}
