/*
 * A PurchaseAdapter built from an activity and two package lists, which also keeps a reference to
 * the PremiumDialogFragment that shows it.
 */
package app.events;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import adapters.PurchaseAdapter;

public final class PremiumAdapter extends PurchaseAdapter {
    public final PremiumDialogFragment fragmentDialogPremium;

    public PremiumAdapter(PremiumDialogFragment premiumDialogFragment, FragmentActivity fragmentActivity, List list, List list2) {
        super(fragmentActivity, list, list2);
        this.fragmentDialogPremium = premiumDialogFragment;
    }
}
