/*
 * Empty holder for divider and offset rows, which SettingsAdapter never binds.
 */
package adapters;

import android.view.View;

public final class SpacerViewHolder extends BaseChannelViewHolder
{
    public SpacerViewHolder(View itemView)
    {
        super(itemView);
    }
}
