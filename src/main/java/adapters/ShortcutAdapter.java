/*
 * Shows a grid of app shortcuts that can be reordered by dragging. The list lives in items, and
 * each reorder is written back to preferences under the owning ListItemAdapter's itemId.
 * dragEnabled switches between two modes. In drag mode every card shakes and ignores taps. In
 * normal mode cards open their item through a click listener. The first two positions carry
 * numbered badges. An app with no image is drawn as its name on a colored tile, and the color is
 * chosen from the name's length.
 */
package adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.connectsdk.core.AppInfo;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.ListItemAdapter;

public abstract class ShortcutAdapter extends RecyclerView.Adapter<DraggableViewHolder>
        implements DraggableItemAdapter<DraggableViewHolder> {
  /**
   * Read at bind time, so after toggling it a refresh is needed before cards change mode.
   */
  public boolean dragEnabled = false;
  /**
   * Taken once from preferences at construction; it picks the icon of the second-position badge.
   */
  public final boolean locked;
  /**
   * The list is reordered in place and also handed to preferences when it is saved, so its order
   * is the saved order.
   */
  public final List<AppInfo> items;

  /**
   * One Animation instance is shared by every card in drag mode, so they all shake in step.
   */
  public final Animation shakeAnimation;

  @Override // com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
  public final boolean onCheckCanDrop(int i, int i2) {
    return true;
  }

  @Override
  public final void onItemDragStarted(int position) {
  }

  @Override
  public final void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
  }

  @Override // com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
  public final boolean onCheckCanStartDrag(
          DraggableViewHolder holder, int position, int y, int x) {
    // Drags start only in drag mode and only from a real item position.
    return position < this.items.size() && this.dragEnabled;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final int getItemCount() {
    List<AppInfo> list = this.items;
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  @Override // com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
  public final void onMoveItem(int fromPosition, int toPosition) {
    // Moving an item onto its own position changes nothing and skips the save.
    if (fromPosition == toPosition) {
      return;
    }
    Log.d("AdapterMainShortcut", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
    List<AppInfo> items = this.items;
    // The item is removed and then inserted at toPosition. Example: [A,B,C] moved from 0 to 2
    // becomes [B,C] and then [B,C,A].
    AppInfo item = items.get(fromPosition);
    items.remove(fromPosition);
    items.add(toPosition, item);
    notifyDataSetChanged();
    // This adapter must be a ListItemAdapter, and items must be an ArrayList for the save cast;
    // the constructor takes an ArrayList.
    ListItemAdapter listAdapter = (ListItemAdapter) this;
    Fragment fragment = listAdapter.owner;
    // The new order is kept in memory either way, but it is persisted only while the owner's
    // activity is alive and not finishing.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      ((AppTv) fragment.getActivity().getApplication()).getPreferences().saveShortcuts((ArrayList<AppInfo>) items, listAdapter.itemId);
    }
    return;
  }

  @Override // com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
  public final ItemDraggableRange onGetItemDraggableRange(
          DraggableViewHolder holder, int position) {
    // Every item can be a drop target.
    return new ItemDraggableRange(0, items.size() - 1);
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final DraggableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new ShortcutViewHolder(this, kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_shortcut_item, viewGroup, false));
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final long getItemId(int i) {
    List<AppInfo> list = this.items;
    if (list == null || i >= list.size()) {
      // Positions past the list get a fixed fallback id instead of throwing.
      return 100000;
    }
    // Stable ids come from each item's order id, so each order id must be distinct for stable ids
    // to work.
    return this.items.get(i).getOrderId();
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public final void onBindViewHolder(DraggableViewHolder holder, int position) {
    // A position past the list hides the card and the badge, so a recycled holder shows nothing
    // stale.
    if (position >= this.items.size()) {
      ShortcutViewHolder shortcutHolder = (ShortcutViewHolder) holder;
      shortcutHolder.card.setVisibility(View.GONE);
      shortcutHolder.badge.setVisibility(View.GONE);
      return;
    }
    ShortcutViewHolder shortcutHolder = (ShortcutViewHolder) holder;
    AppInfo item = this.items.get(position);
    shortcutHolder.card.setVisibility(View.VISIBLE);
    // Badges appear only at binding positions 0 and 1.
    if (shortcutHolder.getBindingAdapterPosition() >= 2) {
      shortcutHolder.badge.setVisibility(View.GONE);
    } else {
      shortcutHolder.badge.setVisibility(View.VISIBLE);
    }
    if (shortcutHolder.getBindingAdapterPosition() == 0) {
      shortcutHolder.badge.setImageResource(R.drawable.ic_shortcut_1);
    } else if (shortcutHolder.getBindingAdapterPosition() == 1) {
      if (shortcutHolder.adapter.locked) {
        shortcutHolder.badge.setImageResource(R.drawable.ic_shortcut_2);
      } else {
        shortcutHolder.badge.setImageResource(R.drawable.ic_shortcut_lock);
      }
    }
    // With an image path, the image is loaded by Glide from a fixed host plus that path. The text
    // logo is cleared, and the tile background is made transparent.
    if (item.getImage() != null) {
      Log.i("DEBUG", "https://assets.example" + item.getImage());
      Glide.with(shortcutHolder.itemView.getContext()).load("https://assets.example" + item.getImage()).into(shortcutHolder.image);
      shortcutHolder.titleLogo.setText("");
      shortcutHolder.image.setBackgroundColor(0);
    } else {
      // Without an image, the picture is cleared and the name is drawn as text on a colored tile.
      shortcutHolder.image.setImageResource(0);
      shortcutHolder.titleLogo.setText(item.getName());
      // The tile color is picked by name length modulo 10. Example: a 7-character name gets
      // app_background_7, and a 12-character name gets app_background_2.
      switch (item.getName().length() % 10) {
        case 0:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_0);
          break;
        case 1:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_1);
          break;
        case 2:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_2);
          break;
        case 3:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_3);
          break;
        case 4:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_4);
          break;
        case 5:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_5);
          break;
        case 6:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_6);
          break;
        case 7:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_7);
          break;
        case 8:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_8);
          break;
        case 9:
          kotlin.text.ViewHelpers.setBackgroundColorRes(shortcutHolder.image, R.color.app_background_9);
          break;
      }
    }
    shortcutHolder.title.setText(item.getName());
    // Both branches set the click listener and the animation, so a recycled card never keeps the
    // other mode's behavior.
    if (!shortcutHolder.adapter.dragEnabled) {
      shortcutHolder.card.clearAnimation();
      shortcutHolder.card.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(shortcutHolder, item, 10));
    } else {
      shortcutHolder.card.setOnClickListener(null);
      shortcutHolder.card.startAnimation(shortcutHolder.adapter.shakeAnimation);
      shortcutHolder.adapter.shakeAnimation.start();
    }
  }

  public ShortcutAdapter(FragmentActivity activity, ArrayList<AppInfo> arrayList) {
    this.items = arrayList;
    this.shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.drag_icon);
    this.locked =
            ((AppTv) activity.getApplication()).getPreferences().isCustomisePremium();
    // Must run before the adapter is attached to a RecyclerView, because RecyclerView refuses to
    // change stable ids once observers are registered.
    setHasStableIds(true);
  }
}
