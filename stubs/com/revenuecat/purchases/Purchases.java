// Stand-in for RevenueCat's Purchases: a billing service that answers unpaid. It sells from a small product
// list it holds, refuses every purchase, and gives customer info with no active entitlement; only a test's
// own grantEntitlementForTest call can add one.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.PricingPhase;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Purchases {
    private static final String ANONYMOUS_PREFIX = "$RCAnonymousID:";
    private static Purchases sharedInstance;

    // Active entitlements by app user id.
    private final Map<String, Map<String, EntitlementInfo>> entitlements = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private String appUserID;
    private UpdatedCustomerInfoListener updatedCustomerInfoListener;

    private Purchases(String appUserID) {
        this.appUserID = appUserID != null ? appUserID : ANONYMOUS_PREFIX + UUID.randomUUID().toString().replace("-", "");
        entitlements.put(this.appUserID, new LinkedHashMap<>());
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration.appUserID);
        return sharedInstance;
    }

    /**
     * Gives null here before configure has been called, whereas RevenueCat throws instead.
     */
    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /**
     * FOR TESTS ONLY; nothing in the program calls it. Gives the current customer a non-expiring active
     * entitlement for the product, as a purchase made elsewhere would, and pushes the new customer info to
     * the updated-customer-info listener.
     */
    public static void grantEntitlementForTest(String entitlementId, String productId) {
        Purchases purchases = sharedInstance;
        purchases.entitlements.get(purchases.appUserID).put(entitlementId, new EntitlementInfo(productId, null));
        purchases.notifyUpdatedCustomerInfo();
    }

    public void logIn(String newAppUserID, LogInCallback callback) {
        boolean created = !entitlements.containsKey(newAppUserID);
        if (created) {
            // As RevenueCat does, a new identified user takes over what the anonymous user held.
            entitlements.put(newAppUserID, appUserID.startsWith(ANONYMOUS_PREFIX) ? entitlements.get(appUserID) : new LinkedHashMap<>());
        }
        appUserID = newAppUserID;
        CustomerInfo info = getCustomerInfo();
        post(() -> callback.onReceived(info, created));
    }

    public void logOut() {
        // As the SDK does, an anonymous user cannot log out: it stays the current user.
        if (appUserID.startsWith(ANONYMOUS_PREFIX)) {
            return;
        }
        appUserID = ANONYMOUS_PREFIX + UUID.randomUUID().toString().replace("-", "");
        entitlements.put(appUserID, new LinkedHashMap<>());
        notifyUpdatedCustomerInfo();
    }

    /**
     * These attributes are only kept in memory here, whereas RevenueCat syncs subscriber
     * attributes to its backend.
     */
    public void setEmail(String email) {
        attributes.put("$email", email);
    }

    public void setDisplayName(String displayName) {
        attributes.put("$displayName", displayName);
    }

    /** As the SDK does after configure, the listener is sent the current customer info straight away. */
    public void setUpdatedCustomerInfoListener(UpdatedCustomerInfoListener listener) {
        updatedCustomerInfoListener = listener;
        notifyUpdatedCustomerInfo();
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        Offering offering = new Offering("default", Arrays.asList(
                storePackage(PackageType.ANNUAL, "premium_annual", "Annual", 9990000L, 3),
                storePackage(PackageType.MONTHLY, "premium_monthly", "Monthly", 1990000L, 0),
                storePackage(PackageType.LIFETIME, "premium_lifetime", "Lifetime", 19990000L, 0)));
        Offerings offerings = new Offerings(Collections.singletonMap(offering.getIdentifier(), offering));
        post(() -> callback.onReceived(offerings));
    }

    /**
     * Returns the customer info already held, whereas RevenueCat first queries the store for past
     * purchases.
     */
    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        CustomerInfo info = getCustomerInfo();
        post(() -> callback.onReceived(info));
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        PurchasesError error = new PurchasesError("The device or user is not allowed to make the purchase of "
                + params.storePackage.getProduct().getId() + ".");
        post(() -> callback.onError(error, false));
    }

    private CustomerInfo getCustomerInfo() {
        return new CustomerInfo(new LinkedHashMap<>(entitlements.get(appUserID)));
    }

    private void notifyUpdatedCustomerInfo() {
        UpdatedCustomerInfoListener listener = updatedCustomerInfoListener;
        if (listener != null) {
            CustomerInfo info = getCustomerInfo();
            post(() -> listener.onReceived(info));
        }
    }

    private static Package storePackage(PackageType type, String productId, String name, long amountMicros, int trialDays) {
        Price price = price(amountMicros);
        SubscriptionOptions options = null;
        if (type != PackageType.LIFETIME) {
            List<PricingPhase> phases = new ArrayList<>();
            if (trialDays > 0) {
                phases.add(new PricingPhase(new Period(trialDays), price(0)));
            }
            phases.add(new PricingPhase(new Period(1), price));
            options = new SubscriptionOptions(Collections.singletonList(new SubscriptionOption(phases)));
        }
        return new Package(type, new StoreProduct(productId, name, name + " premium: no ads, every feature", price, options));
    }

    /**
     * Prices are always in USD here, whereas RevenueCat takes the currency and formatting from the
     * store.
     */
    private static Price price(long amountMicros) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance("USD"));
        return new Price(format.format(amountMicros / 1e6), amountMicros, "USD");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
