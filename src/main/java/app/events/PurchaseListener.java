/*
 * Receives the outcome of a RevenueCat purchase that PurchaseClickListener started for one
 * package. On success it logs one Firebase Analytics event with price, currency and description,
 * shows the dialog's loading indicator, and schedules follow-up work 3 seconds later on the
 * dialog's handler. On failure it only logs the error.
 */
package app.events;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PackageType;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Currency;

public final class PurchaseListener implements PurchaseCallback {
    public final PremiumDialogFragment owner;
    /**
     * The package that was bought. It is kept here because the callback itself receives only the
     * transaction and the customer info.
     */
    public final com.revenuecat.purchases.Package pkg;

    public PurchaseListener(PremiumDialogFragment fragment, com.revenuecat.purchases.Package pkg) {
        this.owner = fragment;
        this.pkg = pkg;
    }

    @Override
    public final void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        PremiumDialogFragment premiumDialogFragment = this.owner;
        // A result that arrives after the activity has closed is ignored, including the analytics
        // event.
        if (premiumDialogFragment.getActivity() == null || premiumDialogFragment.getActivity().isFinishing()) {
            return;
        }
        com.revenuecat.purchases.Package pkg = this.pkg;
        // Event choice: a lifetime package logs purchase, and a subscription whose free-trial
        // option has a free phase logs START_TRIAL. Everything else logs purchase, including any
        // case where the subscription options, free trial or free phase is null.
        if (pkg.getPackageType() == PackageType.LIFETIME) {
            FragmentActivity activity = premiumDialogFragment.getActivity();
            Bundle bundle = new Bundle();
            // Prices are in micros, so 4990000 micros times 1.0E-6 gives 4.99. As a float, the
            // stored value can differ slightly in its last digits.
            bundle.putFloat("price", ((float) pkg.getProduct().getPrice().getAmountMicros()) * 1.0E-6f);
            // An unknown currency code makes Currency.getInstance throw IllegalArgumentException
            // out of onCompleted.
            bundle.putString("currency", Currency.getInstance(pkg.getProduct().getPrice().getCurrencyCode()).toString());
            bundle.putString("item_name", pkg.getProduct().getDescription());
            FirebaseAnalytics.getInstance(activity).logEvent("purchase", bundle);
        } else if (pkg.getProduct().getSubscriptionOptions() != null && pkg.getProduct().getSubscriptionOptions().getFreeTrial() != null && pkg.getProduct().getSubscriptionOptions().getFreeTrial().getFreePhase() != null) {
            FragmentActivity activity2 = premiumDialogFragment.getActivity();
            Bundle bundle2 = new Bundle();
            bundle2.putFloat("price", ((float) pkg.getProduct().getPrice().getAmountMicros()) * 1.0E-6f);
            bundle2.putString("currency", Currency.getInstance(pkg.getProduct().getPrice().getCurrencyCode()).toString());
            bundle2.putString("item_name", pkg.getProduct().getDescription());
            FirebaseAnalytics.getInstance(activity2).logEvent("START_TRIAL", bundle2);
        } else {
            FragmentActivity activity3 = premiumDialogFragment.getActivity();
            Bundle bundle3 = new Bundle();
            bundle3.putFloat("price", ((float) pkg.getProduct().getPrice().getAmountMicros()) * 1.0E-6f);
            bundle3.putString("currency", Currency.getInstance(pkg.getProduct().getPrice().getCurrencyCode()).toString());
            bundle3.putString("item_name", pkg.getProduct().getDescription());
            FirebaseAnalytics.getInstance(activity3).logEvent("purchase", bundle3);
        }
        premiumDialogFragment.showLoadingDialog();
        premiumDialogFragment.handler.postDelayed(new androidx.lifecycle.OwnerRunnable(this, 11), 3000L);
    }

    @Override
    public final void onError(PurchasesError purchasesError, boolean z) {
        Log.e("DialogPremium", purchasesError.getMessage() + ", userCancelled: " + z);
    }
}
