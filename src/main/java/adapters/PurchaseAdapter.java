/*
 * Lists purchasable packages as selectable rows, each with a priced title, a trial or
 * purchase-status subtitle, and a check for the selected row. A package can be paired with an
 * alternative of the same package type. When discounted is true and a pair exists, the row strikes
 * through the regular price, shows the alternative's price and buys the alternative. Ownership
 * comes from findExpirationDate. Binding the selected row also updates a dialog's purchase button,
 * so the adapter instance must be a PremiumAdapter.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.events.PremiumAdapter;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.time4j.CalendarUnit;
import net.time4j.PrettyTime;
import net.time4j.format.TextWidth;

public abstract class PurchaseAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Alternatives are matched to packages by package type. When several share a type, the last
     * one in the list is used.
     */
    public List alternatives;
    public final boolean discounted;
    /**
     * Index of the checked row, starting at the first row. It is compared with each holder's
     * absolute adapter position.
     */
    public int selectedPosition;
    public final int textColor;
    public CustomerInfo customerInfo;
    public List packages;

    public PurchaseAdapter(FragmentActivity activity, List packages, List alternatives) {
        this.activity = activity;
        this.packages = packages;
        this.alternatives = alternatives;
        this.discounted = false;
        this.selectedPosition = 0;
        // Alpha 55 of 255, about 22% opacity, dims the struck-through regular price.
        this.textColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(activity, R.color.pro_item_text), 55);
        // A null customerInfo makes every row read as not bought.
        this.customerInfo = ((AppTv) activity.getApplication()).getCustomerInfo();
    }

    /**
     * Returns true when findExpirationDate finds pkg or its same-type alternative owned, and false
     * when customerInfo is null.
     */
    public final boolean isPurchased(Package pkg) {
        Date date;
        String alternativeId = null;
        Package alternative = null;
        int index = 0;
        while (true) {
            date = null;
            if (this.alternatives == null || index >= this.alternatives.size()) {
                break;
            }
            if (((Package) this.alternatives.get(index)).getPackageType() == pkg.getPackageType()) {
                alternative = (Package) this.alternatives.get(index);
            }
            index++;
        }
        CustomerInfo info = this.customerInfo;
        if (info != null) {
            String id = pkg.getProduct().getId();
            if (alternative != null) {
                alternativeId = alternative.getProduct().getId();
            }
            date = findExpirationDate(info, id, alternativeId);
        }
        if (date != null) {
            return true;
        }
        return false;
    }

    @Override
    public final int getItemCount() {
        List list = this.packages;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String alternativeId = null;
        Date date;
        PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) viewHolder;
        Package pkg = (Package) this.packages.get(position);
        PurchaseAdapter adapter = purchaseViewHolder.adapter;
        // Both the stroke and the check are set in each branch because holders are reused across
        // positions.
        if (adapter.selectedPosition == purchaseViewHolder.getAbsoluteAdapterPosition()) {
            purchaseViewHolder.check.setImageResource(R.drawable.ic_premium_check_on);
            purchaseViewHolder.stroke.setVisibility(View.VISIBLE);
        } else {
            purchaseViewHolder.stroke.setVisibility(View.GONE);
            purchaseViewHolder.check.setImageResource(R.drawable.ic_premium_check_off);
        }
        PurchaseAdapter itemAdapter = purchaseViewHolder.adapter;
        Package alternative = null;
        // Same lookup as isPurchased: the last alternative with a matching package type wins, and
        // none leaves alternative null.
        int index = 0;
        while (true) {
            if (itemAdapter.alternatives == null || index >= itemAdapter.alternatives.size()) {
                break;
            }
            if (((Package) itemAdapter.alternatives.get(index)).getPackageType() == pkg.getPackageType()) {
                alternative = (Package) itemAdapter.alternatives.get(index);
            }
            index++;
        }
        // Only the selected row pushes a package to the dialog's purchase button. The cast throws
        // ClassCastException unless this adapter is a PremiumAdapter.
        if (itemAdapter.selectedPosition == purchaseViewHolder.getAbsoluteAdapterPosition()) {
            if (itemAdapter.discounted && alternative != null) {
                ((PremiumAdapter) itemAdapter).fragmentDialogPremium.updatePurchaseButton(alternative);
            } else {
                ((PremiumAdapter) itemAdapter).fragmentDialogPremium.updatePurchaseButton(pkg);
            }
        }
        // Ordinal 2 gets the Lifetime label and a one-time or Bought subtitle, and ordinals 3 to 8
        // get the product name and a trial subtitle. Any other ordinal leaves the texts and click
        // listener as a previous binding set them.
        switch (pkg.getPackageType().ordinal()) {
            case 2:
                CustomerInfo info = itemAdapter.customerInfo;
                if (info != null) {
                    String id = pkg.getProduct().getId();
                    if (alternative != null) {
                        alternativeId = alternative.getProduct().getId();
                    }
                    date = findExpirationDate(info, id, alternativeId);
                } else {
                    date = null;
                }
                if (!itemAdapter.discounted || alternative == null) {
                    purchaseViewHolder.title.setText(purchaseViewHolder.title.getContext().getString(R.string.Lifetime) + " - " + pkg.getProduct().getPrice().getFormatted());
                    purchaseViewHolder.layout.setOnClickListener(new PackageClickListener(purchaseViewHolder, pkg, 2));
                } else {
                    // length marks the end of the regular price. In "Lifetime - 9.99 4.99", the
                    // part "Lifetime - 9.99" has length 15 and " - " starts at 8, so characters 8
                    // to 14 are struck through and dimmed and the alternative price stays plain.
                    int length = (purchaseViewHolder.title.getContext().getString(R.string.Lifetime) + " - " + pkg.getProduct().getPrice().getFormatted()).length();
                    SpannableString spannableString = new SpannableString(purchaseViewHolder.title.getContext().getString(R.string.Lifetime) + " - " + pkg.getProduct().getPrice().getFormatted() + " " + alternative.getProduct().getPrice().getFormatted());
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
                    // not added to the span.
                    spannableString.setSpan(new StrikethroughSpan(), spannableString.toString().indexOf(" - "), length, 33);
                    spannableString.setSpan(new ForegroundColorSpan(purchaseViewHolder.adapter.textColor), spannableString.toString().indexOf(" - "), length, 33);
                    purchaseViewHolder.title.setText(spannableString);
                    purchaseViewHolder.layout.setOnClickListener(new PackageClickListener(purchaseViewHolder, alternative, 3));
                }
                // A non-null date means the lifetime product or its alternative is owned.
                if (date == null) {
                    purchaseViewHolder.subtitle.setText(R.string.purchase_one_time);
                    return;
                } else {
                    purchaseViewHolder.subtitle.setText(R.string.Bought);
                    return;
                }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                CustomerInfo subscriptionInfo = itemAdapter.customerInfo;
                if (subscriptionInfo != null) {
                    String subscriptionId = pkg.getProduct().getId();
                    if (alternative != null) {
                        alternativeId = alternative.getProduct().getId();
                    }
                    date = findExpirationDate(subscriptionInfo, subscriptionId, alternativeId);
                } else {
                    date = null;
                }
                if (!itemAdapter.discounted || alternative == null) {
                    purchaseViewHolder.title.setText(pkg.getProduct().getName() + " - " + pkg.getProduct().getPrice().getFormatted());
                    // The subtitle shows trial info for the package that the row buys.
                    purchaseViewHolder.subtitle.setText(getTrialText(itemAdapter, pkg));
                    purchaseViewHolder.layout.setOnClickListener(new PackageClickListener(purchaseViewHolder, pkg, 0));
                } else {
                    int subscriptionLength = (pkg.getProduct().getName() + " - " + pkg.getProduct().getPrice().getFormatted()).length();
                    SpannableString subscriptionTitle = new SpannableString(pkg.getProduct().getName() + " - " + pkg.getProduct().getPrice().getFormatted() + " " + alternative.getProduct().getPrice().getFormatted());
                    subscriptionTitle.setSpan(new StrikethroughSpan(), subscriptionTitle.toString().indexOf(" - "), subscriptionLength, 33);
                    subscriptionTitle.setSpan(new ForegroundColorSpan(purchaseViewHolder.adapter.textColor), subscriptionTitle.toString().indexOf(" - "), subscriptionLength, 33);
                    purchaseViewHolder.title.setText(subscriptionTitle);
                    purchaseViewHolder.subtitle.setText(getTrialText(itemAdapter, alternative));
                    purchaseViewHolder.layout.setOnClickListener(new PackageClickListener(purchaseViewHolder, alternative, 1));
                }
                // An owned subscription replaces the trial subtitle set above.
                if (date != null) {
                    purchaseViewHolder.subtitle.setText(purchaseViewHolder.title.getContext().getString(R.string.Bought));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchaseViewHolder(this, kotlin.text.ViewHelpers.inflate(parent, R.layout.list_purchse_item, parent, false));
    }

    /**
     * Returns a date when either id is owned, else null. Active entitlements are checked in map
     * order, and the first whose product identifier matches either id wins. One without an
     * expiration date yields the current time, so it still counts as owned. Otherwise a future
     * date for productId from the per-product map is returned, then one for the alternative. Past,
     * missing or exactly-now dates give null. A null alternativeProductId never matches because
     * equals(null) is false.
     */
    public static Date findExpirationDate(CustomerInfo info, String productId, String alternativeProductId) {
        for (Map.Entry entry : info.getEntitlements().getActive().entrySet()) {
            EntitlementInfo entitlementInfo = (EntitlementInfo) entry.getValue();
            if (entitlementInfo.getProductIdentifier().equals(productId)) {
                return entitlementInfo.getExpirationDate() == null ? new Date(System.currentTimeMillis()) : entitlementInfo.getExpirationDate();
            }
            if (entitlementInfo.getProductIdentifier().equals(alternativeProductId)) {
                return entitlementInfo.getExpirationDate() == null ? new Date(System.currentTimeMillis()) : entitlementInfo.getExpirationDate();
            }
        }
        Date date = (Date) info.getAllExpirationDatesByProduct().get(productId);
        if (date == null || date.getTime() <= System.currentTimeMillis()) {
            if (alternativeProductId != null) {
                Date alternativeDate = (Date) info.getAllExpirationDatesByProduct().get(alternativeProductId);
                if (alternativeDate == null || alternativeDate.getTime() <= System.currentTimeMillis()) {
                    return null;
                }
                return alternativeDate;
            }
            return null;
        }
        return date;
    }

    /**
     * Returns purchase_trial_empty when the product has no subscription options or no free trial.
     * Otherwise the free phase's billing-period value is printed as a day count in the default
     * locale with wide unit names, followed by purchase_trial_days. For example, a value of 7
     * gives a phrase such as "7 days".
     */
    public static String getTrialText(PurchaseAdapter purchaseAdapter, Package pkg) {
        SubscriptionOption freeTrial;
        SubscriptionOptions subscriptionOptions = pkg.getProduct().getSubscriptionOptions();
        Context context = purchaseAdapter.activity;
        if (subscriptionOptions == null || pkg.getProduct().getSubscriptionOptions().getFreeTrial() == null) {
            return context.getString(R.string.purchase_trial_empty);
        }
        freeTrial = pkg.getProduct().getSubscriptionOptions().getFreeTrial();
        return PrettyTime.of(Locale.getDefault()).print(freeTrial.getFreePhase().getBillingPeriod().getValue(), CalendarUnit.DAYS, TextWidth.WIDE) + " " + context.getString(R.string.purchase_trial_days);
    }
}
