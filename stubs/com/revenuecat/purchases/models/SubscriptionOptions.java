// Stand-in for RevenueCat's SubscriptionOptions: the ways a subscription product can be bought.
package com.revenuecat.purchases.models;

import java.util.List;

/**
 * Not a List here, unlike RevenueCat's SubscriptionOptions, which is.
 */
public class SubscriptionOptions {
    private final List<SubscriptionOption> options;

    public SubscriptionOptions(List<SubscriptionOption> options) {
        this.options = options;
    }

    /** The first option that starts with a free phase, or null. */
    public SubscriptionOption getFreeTrial() {
        for (SubscriptionOption option : options) {
            if (option.getFreePhase() != null) {
                return option;
            }
        }
        return null;
    }
}
