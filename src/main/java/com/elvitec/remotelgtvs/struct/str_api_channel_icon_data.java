/*
 * Holds two string lists, `broad` and `match`. Each getter returns an empty list instead of null.
 */
package com.elvitec.remotelgtvs.struct;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class str_api_channel_icon_data {

    private List<String> broad;
    private List<String> match;

    public List<String> getBroad() {
        // The empty fallback is a fresh list that is not stored back into the field.
        return broad == null ? new ArrayList<>() : broad;
    }

    public List<String> getMatch() {
        return match == null ? new ArrayList<>() : match;
    }
}
