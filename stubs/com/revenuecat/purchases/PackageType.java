// Stand-in for RevenueCat's PackageType, in RevenueCat's order (callers switch on the ordinal: LIFETIME is 2,
// ANNUAL to WEEKLY are 3 to 8).
package com.revenuecat.purchases;

public enum PackageType {
    UNKNOWN, CUSTOM, LIFETIME, ANNUAL, SIX_MONTH, THREE_MONTH, TWO_MONTH, MONTHLY, WEEKLY
}
