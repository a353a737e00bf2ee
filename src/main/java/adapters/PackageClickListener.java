/*
 * Click handler for one purchase package row. It tells the adapter's premium dialog which package
 * is now selected, records the row's position as the adapter's selection, and redraws every row.
 * The kind value does not change what happens: all four switch branches run the same steps.
 */
package adapters;

import android.view.View;

import com.revenuecat.purchases.Package;

import app.events.PremiumAdapter;

public final class PackageClickListener implements View.OnClickListener {
  /**
   * Read by onClick's switch, but every branch behaves the same for any value.
   */
  public final int kind;
  public final Package pkg;
  public final PurchaseViewHolder holder;

  public PackageClickListener(PurchaseViewHolder holder, Package pkg, int i) {
    this.kind = i;
    this.holder = holder;
    this.pkg = pkg;
  }

  @Override
  public final void onClick(View view) {
    // holder.adapter must really be a PremiumAdapter, or the cast in each branch throws
    // ClassCastException.
    switch (this.kind) {
      case 0:
        PurchaseViewHolder holder = (PurchaseViewHolder) this.holder;
        Package packageObj = (Package) this.pkg;
        PurchaseAdapter footerAdapter = holder.adapter;
        ((PremiumAdapter) footerAdapter).fragmentDialogPremium.updatePurchaseButton(packageObj);
        // getAbsoluteAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no
        // longer bound, which would leave no row selected.
        footerAdapter.selectedPosition = holder.getAbsoluteAdapterPosition();
        // A full refresh is used so the previously selected row also rebinds and loses its
        // selected look.
        footerAdapter.notifyDataSetChanged();
        return;
      case 1:
        PurchaseViewHolder holder2 = (PurchaseViewHolder) this.holder;
        Package packageObj2 = (Package) this.pkg;
        PurchaseAdapter footerAdapter2 = holder2.adapter;
        ((PremiumAdapter) footerAdapter2).fragmentDialogPremium.updatePurchaseButton(packageObj2);
        footerAdapter2.selectedPosition = holder2.getAbsoluteAdapterPosition();
        footerAdapter2.notifyDataSetChanged();
        return;
      case 2:
        PurchaseViewHolder holder3 = (PurchaseViewHolder) this.holder;
        Package packageObj3 = (Package) this.pkg;
        PurchaseAdapter footerAdapter3 = holder3.adapter;
        ((PremiumAdapter) footerAdapter3).fragmentDialogPremium.updatePurchaseButton(packageObj3);
        footerAdapter3.selectedPosition = holder3.getAbsoluteAdapterPosition();
        footerAdapter3.notifyDataSetChanged();
        return;
      default:
        PurchaseViewHolder holder4 = (PurchaseViewHolder) this.holder;
        Package packageObj4 = (Package) this.pkg;
        PurchaseAdapter footerAdapter4 = holder4.adapter;
        ((PremiumAdapter) footerAdapter4).fragmentDialogPremium.updatePurchaseButton(packageObj4);
        footerAdapter4.selectedPosition = holder4.getAbsoluteAdapterPosition();
        footerAdapter4.notifyDataSetChanged();
        return;
    }
  }
}
