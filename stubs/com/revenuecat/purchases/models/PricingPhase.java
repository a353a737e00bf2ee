// Stand-in for RevenueCat's PricingPhase: a price charged per billing period.
package com.revenuecat.purchases.models;

public class PricingPhase {
    private final Period billingPeriod;
    /**
     * The price is a package-private field with no getter here, unlike RevenueCat's PricingPhase,
     * whose price is public.
     */
    final Price price;

    public PricingPhase(Period billingPeriod, Price price) {
        this.billingPeriod = billingPeriod;
        this.price = price;
    }

    public Period getBillingPeriod() {
        return billingPeriod;
    }
}
