/*
 * Describes one row of the settings list, combining a row kind (`type`) with an item (`ids`) and
 * mapping the item to its icon and title resources. The row kind is stored separately from the
 * item, so a caller can tell header, item, divider and offset rows apart. The item constant alone
 * picks the resources, and rows without an icon or title fall back to 0 or the `app_name` string.
 */
package com.elvitec.remotelgtvs.struct;

import com.elvitec.remotelgtvs.R;

public class str_settings {

    /**
     * Kind of row: a header, a clickable item, a divider or an offset, each presumably laid out
     * differently.
     */
    public enum type {ID_HEADER, ID_ITEM, ID_DIVIDER, ID_OFFSET}

    /**
     * Header constants appear next to item constants, and the last two mirror the `ID_DIVIDER` and
     * `ID_OFFSET` row kinds.
     */
    public enum ids {
        ID_HEADER_CONNECTION, ID_HEADER_UPGRADES, ID_HEADER_SOCIAL, ID_HEADER_PROFILE,
        ID_AUTH,
        ID_PROFILE,
        ID_DEVICE_MANAGER,
        ID_THEME,
        ID_SHORTCUTS,
        ID_CONNECT,
        ID_HAPTIC,
        ID_PREMIUM,
        ID_RATE_US, ID_HELP, ID_CONTACT_US, ID_SHARE, ID_TWITTER, ID_SHARE_LOG,
        ID_DIVIDER, ID_OFFSET
    }

    private final ids id;
    private final type type;

    /**
     * The row kind comes first and the item second. Nothing checks that the two agree, so a
     * divider kind paired with an item id is accepted as given.
     */
    public str_settings(type type, ids id) {
        this.id = id;
        this.type = type;
    }

    /**
     * `ID_PROFILE` and `ID_AUTH` share one icon. The four header ids, `ID_DIVIDER` and `ID_OFFSET`
     * have no case and return 0, which is not a valid drawable id. A null id makes the switch
     * throw a `NullPointerException`.
     */
    public int getIcon() {
        switch (id) {
            case ID_PROFILE:
            case ID_AUTH:
                return R.drawable.ic_settings_profile;
            case ID_DEVICE_MANAGER:
                return R.drawable.ic_settings_devices_manager;
            case ID_THEME:
                return R.drawable.ic_settings_light_theme;
            case ID_SHORTCUTS:
                return R.drawable.ic_smart_shortcuts;
            case ID_CONNECT:
                return R.drawable.ic_settings_wifi_connect;
            case ID_HAPTIC:
                return R.drawable.ic_settings_haptic;
            case ID_PREMIUM:
                return R.drawable.ic_settings_premium;
            case ID_RATE_US:
                return R.drawable.ic_settings_rate;
            case ID_HELP:
                return R.drawable.ic_settings_help;
            case ID_CONTACT_US:
                return R.drawable.ic_settings_contact;
            case ID_SHARE:
                return R.drawable.ic_settings_share;
            case ID_TWITTER:
                return R.drawable.ic_settings_twitter;
            case ID_SHARE_LOG:
                return R.drawable.ic_settings_debug;
        }
        return 0;
    }

    public ids getId() {
        return id;
    }

    /**
     * `ID_PROFILE` and `ID_HEADER_PROFILE` share one title, and every header has its own case.
     * Only `ID_DIVIDER` and `ID_OFFSET` reach the `app_name` fallback.
     */
    public int getTitle() {
        switch (id) {
            case ID_PROFILE:
            case ID_HEADER_PROFILE:
                return R.string.settings_profile;
            case ID_AUTH:
                return R.string.settings_auth;
            case ID_HEADER_SOCIAL:
                return R.string.settings_social;
            case ID_HEADER_CONNECTION:
                return R.string.settings_connection;
            case ID_HEADER_UPGRADES:
                return R.string.settings_upgrades;
            case ID_DEVICE_MANAGER:
                return R.string.settings_devices_manager;
            case ID_THEME:
                return R.string.dialog_appearance_title;
            case ID_SHORTCUTS:
                return R.string.settings_smart_shortcuts;
            case ID_CONNECT:
                return R.string.settings_connect_the_device;
            case ID_HAPTIC:
                return R.string.settings_haptic_feedback;
            case ID_PREMIUM:
                return R.string.settings_premium;
            case ID_RATE_US:
                return R.string.settings_rate_us;
            case ID_HELP:
                return R.string.settings_help_center;
            case ID_CONTACT_US:
                return R.string.settings_contact_us;
            case ID_SHARE:
                return R.string.settings_share_app;
            case ID_TWITTER:
                return R.string.settings_twitter;
            case ID_SHARE_LOG:
                return R.string.settings_logs;
        }
        return R.string.app_name;
    }

    public type getType() {
        return type;
    }
}
