/*
 * Serves two callers with one class. As an activity-result callback, its owner is a
 * ContentFragment, and a true result swaps the permission view for the content and loads it. As a
 * RevenueCat customer-info callback, its owner is a PremiumDialogFragment; PurchaseClickListener
 * passes it to restorePurchases.
 */
package app.events;

import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import app.ui.ContentFragment;

public final class CustomerInfoCallback implements ReceiveCustomerInfoCallback, ActivityResultCallback {
    public final Fragment owner;

    public CustomerInfoCallback(Fragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        // A false result leaves both views unchanged.
        if (((Boolean) result).booleanValue()) {
            ContentFragment contentFragment = (ContentFragment) this.owner;
            contentFragment.contentView.setVisibility(View.VISIBLE);
            contentFragment.permissionView.setVisibility(View.GONE);
            contentFragment.loadContent();
        }
    }

    @Override
    public void onError(PurchasesError purchasesError) {
        Log.e("DialogPremium", purchasesError.getMessage());
        PremiumDialogFragment.hideLoadingDialog((PremiumDialogFragment) this.owner);
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        PremiumDialogFragment premiumDialogFragment = (PremiumDialogFragment) this.owner;
        if (premiumDialogFragment.getActivity() == null || premiumDialogFragment.getActivity().isFinishing()) {
            return;
        }
        // Follow-up work runs 2 seconds later on the dialog's handler, and only while the activity
        // is alive; an error instead hides the loading dialog at once.
        premiumDialogFragment.handler.postDelayed(new androidx.lifecycle.OwnerRunnable(this, 12), 2000L);
    }
}
