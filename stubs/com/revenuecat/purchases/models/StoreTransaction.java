// Stand-in for RevenueCat's StoreTransaction: a completed store purchase (the unpaid stand-in never makes one).
package com.revenuecat.purchases.models;

/**
 * Has no fields or getters here, unlike RevenueCat's, which exposes the order id, product ids and
 * purchase time.
 */
public class StoreTransaction {
    private StoreTransaction() {
    }
}
