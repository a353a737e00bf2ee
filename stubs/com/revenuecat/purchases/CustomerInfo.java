// Stand-in for RevenueCat's CustomerInfo: a snapshot of what the customer holds.
package com.revenuecat.purchases;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CustomerInfo {
    private final EntitlementInfos entitlements;
    private final Map<String, Date> allExpirationDatesByProduct = new HashMap<>();

    CustomerInfo(Map<String, EntitlementInfo> active) {
        this.entitlements = new EntitlementInfos(active);
        // This is filled only from active entitlements, whereas RevenueCat also lists expired
        // subscriptions.
        for (EntitlementInfo info : active.values()) {
            if (info.getExpirationDate() != null) {
                allExpirationDatesByProduct.put(info.getProductIdentifier(), info.getExpirationDate());
            }
        }
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    public Map<String, Date> getAllExpirationDatesByProduct() {
        return allExpirationDatesByProduct;
    }
}
