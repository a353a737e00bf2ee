/*
 * Preselects currentIcon as the AvatarAdapter's selectedAvatar and keeps the DeviceDetailFragment
 * and the icon ImageView it was built for.
 */
package app.ui;

import android.widget.ImageView;

import adapters.AvatarAdapter;

public final class IconClickListener extends AvatarAdapter {
    public final DeviceDetailFragment settingsFragment;
    public final ImageView icon;

    public IconClickListener(DeviceDetailFragment settingsFragment, int currentIcon, ImageView icon) {
        super();
        this.settingsFragment = settingsFragment;
        this.icon = icon;
        super.selectedAvatar = currentIcon;
    }
}
