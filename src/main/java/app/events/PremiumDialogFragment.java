/*
 * Shows a full-screen, transparent dialog listing purchase packages from the "default" and
 * "promotion" offerings kept by the application object, and lets the user pick one and buy or
 * restore. `onCreateDialog` styles the window, `onCreateView` inflates the layout, `onViewCreated`
 * wires views, preselects a package and registers a broadcast receiver, and `onStart` stretches
 * the window. `selectedPackage`, `purchaseButton`, `adapter` and `receiver` are shared between
 * these callbacks and the static helpers, which take the fragment as a parameter. `onDestroyView`
 * drops the adapter and unregisters the receiver.
 */
package app.events;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PackageType;

import app.handlers.NoOpClickListener;

import java.util.ArrayList;
import java.util.List;

public class PremiumDialogFragment extends DialogFragment {
    
    public final Handler handler = new Handler();
    /**
     * Stays null until `updatePurchaseButton` receives a non-null package while the activity is
     * alive.
     */
    public Package selectedPackage;
    /**
     * Kept as a field because `updatePurchaseButton` changes its text and enabled state after
     * `onViewCreated` returns.
     */
    public MaterialButton purchaseButton;
    public CommandReceiver receiver;
    public PremiumAdapter adapter;
    /**
     * Null means no progress dialog is showing; `showLoadingDialog` and `hideLoadingDialog` both
     * rely on this.
     */
    public ProgressDialog loadingDialog;
    
    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, so this happens here before the
        // dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // `setStatusBarColor` only takes effect when the window draws system bar backgrounds, so
        // the flag is added first.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        return dialog;
    }
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to `container`, because `DialogFragment` places the returned view in the
        // dialog itself.
        return inflater.inflate(R.layout.dialog_premium, container, false);
    }
    
    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // A receiver that was never registered makes `unregisterReceiver` throw, and a detached
        // fragment has a null activity; both exceptions are swallowed here.
        try {
            adapter = null;
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            // ignored
        }
    }
    
    @Override
    public void onStart () {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sized in `onStart` because the dialog window exists and has been shown by then;
            // earlier sizing would be reset by the default dialog layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        final ImageView close = view.findViewById(R.id.DIALOG_CLOSE);
        final RelativeLayout content = view.findViewById(R.id.DIALOG_CONTENT);
        final LinearLayout mainLayout = view.findViewById(R.id.DIALOG_VIEW);
        final RecyclerView rv = view.findViewById(R.id.DIALOG_RECYCLER);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    
        purchaseButton = view.findViewById(R.id.DIALOG_PURCHASE);
        final MaterialButton restoreButton = view.findViewById(R.id.DIALOG_RESTORE);
    
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        
        // The entry animation runs only when the `is_tablet` resource is false.
        if (!isTablet) {
            mainLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_share_show));
        }
        
        close.setOnClickListener(new ActionClickListener(this, mainLayout, isTablet, 0));
        content.setOnClickListener(new ActionClickListener(this, mainLayout, isTablet, 1));
        // Giving the inner panel its own listener makes it consume taps, so taps inside it never
        // reach the listener on `content`.
        mainLayout.setOnClickListener(new NoOpClickListener(4));
        
        // Both lists are non-null; they are empty if the activity is gone, the offerings are not
        // loaded, or the id is absent.
        List<Package> defaultOfferings = getOfferingPackages("default");
        List<Package> promotionOfferings = getOfferingPackages("promotion");
        
        adapter = new PremiumAdapter(this, getActivity(), defaultOfferings, promotionOfferings);
        rv.setAdapter(adapter);
        
        // Preselects the first ANNUAL package. For [MONTHLY, ANNUAL, LIFETIME], `selectedPosition`
        // becomes 1 and the button reflects that package. With no annual package, nothing is
        // selected and the button keeps its layout state.
        if (!defaultOfferings.isEmpty()) {
            for (int i = 0; i < defaultOfferings.size(); i++) {
                if (defaultOfferings.get(i).getPackageType() == PackageType.ANNUAL) {
                    adapter.selectedPosition = i;
                    adapter.notifyDataSetChanged();
                    updatePurchaseButton(defaultOfferings.get(i));
                    break;
                }
            }
        }
    
        purchaseButton.setOnClickListener(new PurchaseClickListener(PremiumDialogFragment.this, 0));
        restoreButton.setOnClickListener(new PurchaseClickListener(PremiumDialogFragment.this, 1));
    
        // One receiver listens for both actions. It is not exported, so broadcasts from other apps
        // cannot reach it, and it lives until `onDestroyView`.
        IntentFilter filter = new IntentFilter("action_dialog");
        filter.addAction("a_purchases");
        receiver = new CommandReceiver(PremiumDialogFragment.this, 1);
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    
    public final List<Package> getOfferingPackages (String offeringId) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return new ArrayList<>();
        }
        if (((AppTv) getActivity().getApplication()).getOfferings() == null) {
            return new ArrayList<>();
        }
        // `getAll()` is keyed by offering id, so an unknown id gives null, which the next line
        // maps to an empty list.
        Offering currentOffering = ((AppTv) getActivity().getApplication()).getOfferings().getAll().get(offeringId);
        return currentOffering == null ? new ArrayList<>() : currentOffering.getAvailablePackages();
    }
    
    public final void updatePurchaseButton (final Package aPackage) {
    
        // Skipped after the host activity finishes, so a late callback cannot touch a dying UI.
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (aPackage == null) return;
    
        selectedPackage = aPackage;
        
        // Enabled first so that each branch below only has to disable it for an already purchased
        // package.
        purchaseButton.setEnabled(true);
        switch (selectedPackage.getPackageType()) {
            case WEEKLY:
            case TWO_MONTH:
            case THREE_MONTH:
            case SIX_MONTH:
            case MONTHLY:
            case ANNUAL:
                // Subscription types show "Bought" when owned, the trial label when the product
                // has a free-trial phase, and the plain purchase label otherwise.
                if (adapter.isPurchased(selectedPackage)) {
                    purchaseButton.setEnabled(false);
                    purchaseButton.setText(R.string.Bought);
                }
                else if (selectedPackage.getProduct().getSubscriptionOptions() != null
                        && selectedPackage.getProduct().getSubscriptionOptions().getFreeTrial() != null
                        && selectedPackage.getProduct().getSubscriptionOptions().getFreeTrial().getFreePhase() != null) {
                    purchaseButton.setText(R.string.purchase_trial);
                }
                else {
                    purchaseButton.setText(R.string.purchase);
                }
                break;
            // Lifetime packages have no trial check. Package types not listed in the switch leave
            // the button enabled with its previous text.
            case LIFETIME:
                if (adapter.isPurchased(selectedPackage)) {
                    purchaseButton.setEnabled(false);
                    purchaseButton.setText(R.string.Bought);
                }
                else {
                    purchaseButton.setText(R.string.purchase);
                }
                break;
        }
    }
    
    public final void showLoadingDialog() {
        // Only one progress dialog is created; further calls do nothing until `hideLoadingDialog`
        // resets the field.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.show();
        }
    }
    
    public static void hideLoadingDialog(final PremiumDialogFragment fr) {
        if (fr.loadingDialog != null && fr.loadingDialog.isShowing()) {
            fr.loadingDialog.dismiss();
        }
        // Reset even when the dialog was not showing, so the next `showLoadingDialog` creates a
        // new one.
        fr.loadingDialog = null;
    }
    
    public static void openMainPremium(PremiumDialogFragment fr) {
        if (fr.getActivity() != null && !fr.getActivity().isFinishing()) {
            // Starts `ActivityMain` in a new task that replaces the current one, passing
            // "p_premium" as true. Passing 0,0 to `overridePendingTransition` suppresses the
            // switch animation before the old activity finishes.
            fr.getActivity().startActivity(new Intent(fr.getActivity(), ActivityMain.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("p_premium", true));
            fr.getActivity().overridePendingTransition(0, 0);
            fr.getActivity().finish();
        }
    }
}
