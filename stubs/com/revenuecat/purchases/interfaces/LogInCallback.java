// Stand-in for RevenueCat's LogInCallback: the customer info after logIn, and whether the customer is new.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface LogInCallback {
    void onReceived(CustomerInfo customerInfo, boolean created);

    void onError(PurchasesError error);
}
