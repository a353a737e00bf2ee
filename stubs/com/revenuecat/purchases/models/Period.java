// Stand-in for RevenueCat's Period: a length of time as a count of its unit (days for a free trial here).
package com.revenuecat.purchases.models;

public class Period {
    private final int value;

    /**
     * Takes only a count, unlike RevenueCat's Period, which also holds its unit and ISO 8601 text.
     */
    public Period(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
