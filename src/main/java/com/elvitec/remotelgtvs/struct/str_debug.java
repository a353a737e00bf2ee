/*
 * Describes one debug menu entry by its `ids` constant and maps that constant to an icon and a
 * title resource.
 */
package com.elvitec.remotelgtvs.struct;

import com.elvitec.remotelgtvs.R;

public class str_debug {

    public enum ids {
        ID_ENABLE,
        ID_SHARE,
        ID_CLEAR,
        ID_DIVIDER
    }

    private final ids id;

    public str_debug(ids id) {
        this.id = id;
    }

    /**
     * `ID_DIVIDER` has no case and returns 0, which is not a valid drawable id. A null id makes
     * the switch throw a `NullPointerException`.
     */
    public int getIcon() {
        switch (id) {
            case ID_ENABLE:
                return R.drawable.ic_settings_debug;
            case ID_SHARE:
                return R.drawable.ic_settings_share;
            case ID_CLEAR:
                return R.drawable.ic_settings_clear;
        }
        return 0;
    }

    public ids getId() {
        return id;
    }

    /**
     * Ids without a case, currently only `ID_DIVIDER`, fall back to the `app_name` string.
     */
    public int getTitle() {
        switch (id) {
            case ID_ENABLE:
                return R.string.debug_enable;
            case ID_SHARE:
                return R.string.debug_send;
            case ID_CLEAR:
                return R.string.debug_clear;
        }
        return R.string.app_name;
    }
}
