/*
 * Holds one app entry read through getters, with `@Keep` stopping code shrinkers from removing or
 * renaming it. Two getters derive values: a comma-split country list and an `icon5x` value that
 * falls back to `icon`.
 */
package com.elvitec.remotelgtvs.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
@SuppressWarnings("unused")
public class str_api_app {

    private String appId;
    private int app_type;
    private String country;
    private String icon;
    private String icon5x;
    private String name;

    public String getAppId() {
        return appId;
    }

    public int getApp_type() {
        return app_type;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Splits on commas without trimming and returns a new list the caller may change. "US,DE"
     * gives [US, DE], while "US, DE" leaves a leading space on " DE". Null gives an empty list.
     */
    public List<String> getCountryList() {
        if (country == null) {
            return new ArrayList<>();
        }
        String[] countries = country.split(",");
        return new ArrayList<>(Arrays.asList(countries));
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon5x() {
        return icon5x == null ? icon : icon5x;
    }

    public String getName() {
        return name;
    }
}
