/*
 * Pairs a cache flag, set only by the constructor, with a channel name and its icon lists.
 */
package com.elvitec.remotelgtvs.struct;

import androidx.annotation.Keep;

@Keep
public class str_api_channel_icon {

    private boolean isUpCache;
    private String channel;
    private str_api_channel_icon_data icons;

    public str_api_channel_icon(boolean isUpCache) {
        this.isUpCache = isUpCache;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * No shown code assigns `channel` or `icons`, so both stay null until filled from outside this
     * class.
     */
    public str_api_channel_icon_data getIcons() {
        return icons;
    }

    public boolean isUpCache() {
        return isUpCache;
    }
}
