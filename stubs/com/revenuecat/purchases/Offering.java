// Stand-in for RevenueCat's Offering: a named set of packages on sale.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, List<Package> availablePackages) {
        this.identifier = identifier;
        this.availablePackages = availablePackages;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
