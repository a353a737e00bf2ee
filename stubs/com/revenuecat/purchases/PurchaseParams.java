// Stand-in for RevenueCat's PurchaseParams: which package a purchase is for.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    final Package storePackage;

    private PurchaseParams(Package storePackage) {
        this.storePackage = storePackage;
    }

    public static class Builder {
        private final Package storePackage;

        /**
         * The activity is dropped here, whereas RevenueCat launches the store's purchase flow from
         * it.
         */
        public Builder(Activity activity, Package storePackage) {
            this.storePackage = storePackage;
        }

        public PurchaseParams build() {
            return new PurchaseParams(storePackage);
        }
    }
}
