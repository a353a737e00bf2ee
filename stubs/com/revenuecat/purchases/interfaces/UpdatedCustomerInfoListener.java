// Stand-in for RevenueCat's UpdatedCustomerInfoListener: told of each new customer info.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;

public interface UpdatedCustomerInfoListener {
    void onReceived(CustomerInfo customerInfo);
}
