/*
 * Handles the two paywall buttons of a PremiumDialogFragment. Kind 0 buys the selected package and
 * reports the result to a PurchaseListener. Any other kind restores earlier purchases and reports
 * to a CustomerInfoCallback.
 */
package app.events;

import android.view.View;

import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final PremiumDialogFragment owner;

    public PurchaseClickListener(PremiumDialogFragment premiumDialogFragment, int kind) {
        this.kind = kind;
        this.owner = premiumDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PremiumDialogFragment premiumDialogFragment = this.owner;
                com.revenuecat.purchases.Package pkg = premiumDialogFragment.selectedPackage;
                // Nothing happens when no package is selected or the activity is gone, so a tap
                // before choosing a package is ignored.
                if (premiumDialogFragment.getActivity() != null && !premiumDialogFragment.getActivity().isFinishing() && pkg != null) {
                    Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(premiumDialogFragment.getActivity(), pkg).build(), new PurchaseListener(premiumDialogFragment, pkg));
                    return;
                }
                return;
            default:
                PremiumDialogFragment premiumDialogFragment2 = this.owner;
                if (premiumDialogFragment2.getActivity() != null && !premiumDialogFragment2.getActivity().isFinishing()) {
                    // The loading dialog is shown before the restore call starts;
                    // CustomerInfoCallback hides it again on error.
                    premiumDialogFragment2.showLoadingDialog();
                    Purchases.getSharedInstance().restorePurchases(new CustomerInfoCallback(premiumDialogFragment2));
                    return;
                }
                return;
        }
    }
}
