// Stand-in for RevenueCat's EntitlementInfo: one entitlement, the product that unlocked it and when it ends
// (null: never).
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {
    private final String productIdentifier;
    private final Date expirationDate;

    EntitlementInfo(String productIdentifier, Date expirationDate) {
        this.productIdentifier = productIdentifier;
        this.expirationDate = expirationDate;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
