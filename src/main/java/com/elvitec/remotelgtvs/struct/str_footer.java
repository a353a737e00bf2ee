/*
 * Describes one footer button by its `ids` constant and maps that constant to its icon resource.
 * The list of constants holds the button kinds, and `getIcon` translates each one into a drawable
 * or mipmap id for display.
 */
package com.elvitec.remotelgtvs.struct;

import com.elvitec.remotelgtvs.R;

public class str_footer {

    public enum ids {
        ID_PREMIUM,
        ID_FAVORITES,
        ID_HOME,
        ID_SOURCE,
        ID_NETFLIX,
        ID_AMAZON,
        ID_DISNEY,
        ID_KEYBOARD,
        ID_BACK,
        ID_TIMER,
        ID_EXIT,
        ID_INFO,
        ID_SETTINGS,
        ID_CH_LIST,
        ID_GUIDE,
        ID_MEDIA,
        ID_MICROPHONE,
        ID_MENU
    }

    private final ids id;

    public str_footer(ids id) {
        this.id = id;
    }

    /**
     * Every current constant has a case, so the `ic_launcher` fallback is returned only for a
     * constant added later without one. `ID_PREMIUM` and `ID_DISNEY` come from mipmap resources
     * and all others from drawables. A null id throws a `NullPointerException` in the switch.
     */
    public int getIcon() {
        switch (id) {
            case ID_PREMIUM:
                return R.mipmap.ic_footer_premium;
            case ID_HOME:
                return R.drawable.ic_footer_home;
            case ID_FAVORITES:
                return R.drawable.ic_footer_favorites;
            case ID_SOURCE:
                return R.drawable.ic_footer_source;
            case ID_NETFLIX:
                return R.drawable.ic_footer_netflix;
            case ID_AMAZON:
                return R.drawable.ic_footer_amazon;
            case ID_DISNEY:
                return R.mipmap.ic_footer_disney;
            case ID_BACK:
                return R.drawable.ic_navigation_back;
            case ID_KEYBOARD:
                return R.drawable.ic_footer_keyboard;
            case ID_SETTINGS:
                return R.drawable.ic_footer_settings;
            case ID_CH_LIST:
                return R.drawable.ic_footer_channel;
            case ID_TIMER:
                return R.drawable.ic_footer_timer;
            case ID_MEDIA:
                return R.drawable.ic_footer_play;
            case ID_GUIDE:
                return R.drawable.ic_footer_guid;
            case ID_MENU:
                return R.drawable.ic_footer_menu;
            case ID_MICROPHONE:
                return R.drawable.ic_footer_mic;
            case ID_EXIT:
                return R.drawable.ic_footer_exit;
            case ID_INFO:
                return R.drawable.ic_footer_info;
        }
        return R.mipmap.ic_launcher;
    }

    public ids getId() {
        return id;
    }
}
