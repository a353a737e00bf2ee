// Stand-in for RevenueCat's SubscriptionOption: one way to buy a subscription, as its pricing phases.
package com.revenuecat.purchases.models;

import java.util.List;

/**
 * A class here, whereas RevenueCat's SubscriptionOption is an interface.
 */
public class SubscriptionOption {
    private final List<PricingPhase> pricingPhases;

    public SubscriptionOption(List<PricingPhase> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }

    /** The phase that costs nothing (the free trial), or null. */
    public PricingPhase getFreePhase() {
        for (PricingPhase phase : pricingPhases) {
            if (phase.price.getAmountMicros() == 0) {
                return phase;
            }
        }
        return null;
    }
}
