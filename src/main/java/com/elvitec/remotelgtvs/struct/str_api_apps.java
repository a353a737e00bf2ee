/*
 * Wraps a list of `str_api_app` entries so that readers get an empty list instead of null.
 */
package com.elvitec.remotelgtvs.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
@SuppressWarnings("unused")
public class str_api_apps {

    private List<str_api_app> data;

    /**
     * The fallback list is new on each call and never stored, so items added to it are lost.
     */
    public List<str_api_app> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<str_api_app> data) {
        this.data = data;
    }
}
