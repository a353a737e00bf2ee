// Stand-in for RevenueCat's StoreProduct: a product of the billing stand-in's product list.
package com.revenuecat.purchases.models;

/**
 * A concrete class here, whereas RevenueCat's StoreProduct is an interface that store-specific
 * products implement.
 */
public class StoreProduct {
    private final String id;
    private final String name;
    private final String description;
    private final Price price;
    private final SubscriptionOptions subscriptionOptions;

    public StoreProduct(String id, String name, String description, Price price, SubscriptionOptions subscriptionOptions) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.subscriptionOptions = subscriptionOptions;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Price getPrice() {
        return price;
    }

    /** Null for a one-time (non-subscription) product. */
    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }
}
