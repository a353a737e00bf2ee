// Stand-in for RevenueCat's PurchasesConfiguration: the app user id to start with (null: anonymous).
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final String appUserID;

    private PurchasesConfiguration(String appUserID) {
        this.appUserID = appUserID;
    }

    public static class Builder {
        private String appUserID;

        // The stand-in talks to no server, so it needs no API key.
        public Builder(Context context, String apiKey) {
        }

        public Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(appUserID);
        }
    }
}
