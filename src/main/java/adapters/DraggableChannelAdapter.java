/*
 * Shows a mutable list of channels in a RecyclerView whose rows can be dragged into a new order.
 * Each position is either a channel row or, past the end of the list, the add card.
 * getItemViewType decides which, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sets the icon, click handlers and controls for the current mode. selectionMode,
 * reorderMode and selected are read during binding, so a change shows only after rows are bound
 * again. The drag callbacks limit moves to channel rows, and onMoveItem reorders the list in place
 * before handing it to onChannelsReordered.
 */
package adapters;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.connectsdk.core.ChannelInfo;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_channel_icon;
import com.elvitec.remotelgtvs.util.SvgLayerListener;
import com.elvitec.remotelgtvs.util.UiUtils;

import widgets.RoundedTextDrawableLarge;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the channels plus an optional trailing add card. When binding, selection mode takes
 * priority over reorder mode. Subclasses supply the callbacks.
 */
public abstract class DraggableChannelAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {
    public final Activity activity;
    /**
     * Holds ChannelInfo objects; loadMissingIcons and onMoveItem change this list and its items in
     * place, so whoever supplied it sees those changes.
     */
    public List channels;
    public final Animation dragAnimation;
    /**
     * The 4 dp inset converted to pixels once, at construction.
     */
    public final int padding;
    public boolean reorderMode;
    /**
     * Checked with contains during binding, so membership follows ChannelInfo's equals.
     */
    public ArrayList selected;
    public boolean selectionMode;
    /**
     * When true, getItemCount adds one position after the channels.
     */
    public boolean showAddButton;

    /**
     * This constructor shows the add card and turns on stable ids taken from getOrderId, so
     * channel order ids should be unique.
     */
    public DraggableChannelAdapter(FragmentActivity activity, List channels) {
        this.activity = activity;
        this.channels = channels;
        this.showAddButton = true;
        // A 4 dp inset, applied only around icons with the vector suffix.
        this.padding = (int) ((AppTv) activity.getApplication()).getUtils().dpToPx(4.0f);
        this.dragAnimation = AnimationUtils.loadAnimation(activity, R.anim.drag_icon);
        // Set in the constructor because RecyclerView rejects this change once the adapter has
        // registered observers.
        setHasStableIds(true);
        // Runs before any RecyclerView is attached, so its refresh reaches no views yet.
        loadMissingIcons();
    }

    public abstract void onChannelClick(ChannelInfo channelInfo);

    public abstract void onChannelEditTap(ChannelInfo channelInfo);

    public abstract void onChannelRemove(ChannelInfo channelInfo);

    /**
     * The list passed is the adapter's own channels object, already in its new order.
     */
    public abstract void onChannelsReordered(List list);

    public abstract void onEditFinished();

    public final void setChannels(List list) {
        // Unlike the constructors, this does not run loadMissingIcons on the new list.
        this.channels = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        List list = this.channels;
        // Example: 5 channels with the add card give 6; a null list with the add card gives 1.
        return (list == null ? 0 : list.size()) + (this.showAddButton ? 1 : 0);
    }

    @Override
    public final long getItemId(int i) {
        List list = this.channels;
        // Positions at or past the list end (the add card) get the fixed id 10. That id must not
        // clash with a channel order id while stable ids are on.
        return (list == null || i >= list.size()) ? 10 : ((ChannelInfo) this.channels.get(i)).getOrderId();
    }

    @Override
    public final int getItemViewType(int i) {
        List list = this.channels;
        if (list == null) {
            // With no list, every position counts as the add card.
            return ChannelViewHolder.viewType + 1;
        }
        // Example: with 5 channels, positions 0 to 4 are type 0 and position 5 is type 1.
        return i == list.size() ? ChannelViewHolder.viewType + 1 : ChannelViewHolder.viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Both holder kinds share this base, so the cast works before the view type is known.
        DraggableChannelViewHolder draggableViewHolder = (DraggableChannelViewHolder) viewHolder;
        int itemViewType = getItemViewType(i);
        // A type that is neither a channel nor the add card returns without binding anything.
        if (itemViewType != ChannelViewHolder.viewType) {
            if (itemViewType == ChannelViewHolder.viewType + 1) {
                CardViewHolder cardViewHolder = (CardViewHolder) draggableViewHolder;
                cardViewHolder.card.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(cardViewHolder, 4));
                // Visibility 0 shows the card and 4 hides it while keeping its space. The add card
                // is hidden during reorder.
                cardViewHolder.card.setVisibility(!cardViewHolder.adapter.reorderMode ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            return;
        }
        ChannelInfo channelInfo = (ChannelInfo) this.channels.get(i);
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) draggableViewHolder;
        if (channelInfo.getIcon() != null) {
            // The suffix check ignores case. These icons are decoded as PictureDrawable, with the
            // padding applied.
            if (channelInfo.getIcon().toLowerCase().endsWith(".svg")) {
                // The same inset is applied on all four sides.
                channelViewHolder.image.setPadding(channelViewHolder.adapter.padding, channelViewHolder.adapter.padding, channelViewHolder.adapter.padding, channelViewHolder.adapter.padding);
                Glide.with(channelViewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform()).as(PictureDrawable.class).transition(DrawableTransitionOptions.withCrossFade()).listener(new SvgLayerListener()).load(channelInfo.getIcon()).into(channelViewHolder.image);
            } else {
                // Holders are recycled, so padding left over from a previous vector icon must be
                // reset.
                channelViewHolder.image.setPadding(0, 0, 0, 0);
                Glide.with(channelViewHolder.itemView.getContext()).applyDefaultRequestOptions(RequestOptions.centerInsideTransform()).load(channelInfo.getIcon()).into(channelViewHolder.image);
            }
        } else if (channelInfo.getName() != null && channelInfo.getName().length() > 0) {
            // Without an icon, the first character of the name is drawn instead. A null or empty
            // name falls back to a TV symbol. Either way a logo load still running for the channel
            // this card showed before is cancelled first.
            Glide.with(channelViewHolder.itemView.getContext()).clear(channelViewHolder.image);
            // Example: a channel named News shows N.
            channelViewHolder.image.setImageDrawable(new RoundedTextDrawableLarge(channelViewHolder.adapter.activity, channelInfo.getName().substring(0, 1)));
        } else {
            Glide.with(channelViewHolder.itemView.getContext()).clear(channelViewHolder.image);
            channelViewHolder.image.setImageDrawable(new RoundedTextDrawableLarge(channelViewHolder.adapter.activity, "📺"));
        }
        // Selection mode is checked first, so in that mode the reorder state is never read.
        boolean inSelection = channelViewHolder.adapter.selectionMode;
        CardView cardView = channelViewHolder.card;
        if (inSelection) {
            channelViewHolder.checkButton.setVisibility(View.VISIBLE);
            // 8 removes the check mark from the layout. selected must be non-null whenever
            // selectionMode is on.
            channelViewHolder.checkImage.setVisibility(channelViewHolder.adapter.selected.contains(channelInfo) ? View.VISIBLE : View.GONE);
            // Each mode binds ChannelClickListener with its own tag: 0 here for selection, 1 and 2
            // in reorder mode, 3 otherwise.
            cardView.setOnClickListener(new ChannelClickListener(channelViewHolder, channelInfo, 0));
            return;
        }
        boolean inReorder = channelViewHolder.adapter.reorderMode;
        CardView removeButton = channelViewHolder.removeButton;
        // Out of selection mode the check button is removed from the layout.
        channelViewHolder.checkButton.setVisibility(View.GONE);
        if (inReorder) {
            // All cards in reorder mode share one animation instance.
            cardView.setAnimation(channelViewHolder.adapter.dragAnimation);
            // start is called on every bind, restarting the shared animation each time a card is
            // bound in reorder mode.
            channelViewHolder.adapter.dragAnimation.start();
            cardView.setOnClickListener(new ChannelClickListener(channelViewHolder, channelInfo, 1));
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new ChannelClickListener(channelViewHolder, channelInfo, 2));
            return;
        }
        // Clears the animation and the remove listener that reorder mode may have left on a
        // recycled holder.
        cardView.clearAnimation();
        cardView.setOnClickListener(new ChannelClickListener(channelViewHolder, channelInfo, 3));
        removeButton.setVisibility(View.INVISIBLE);
        removeButton.setOnClickListener(null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // The add card uses its own layout and holder type; channels use list_channel_item.
        if (i == ChannelViewHolder.viewType) {
            View view = kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_channel_item, viewGroup, false);
            holder = new ChannelViewHolder(this, view);
        } else if (i == ChannelViewHolder.viewType + 1) {
            View view = kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_channel_add, viewGroup, false);
            holder = new CardViewHolder(this, view);
        } else {
            // getItemViewType only ever produces types 0 and 1.
            holder = null;
        }
        return holder;
    }

    /**
     * Fills icons only for channels that have none, looking up stored icon data by the
     * ASCII-converted name. The first exact match is preferred over the first broad one.
     */
    public final void loadMissingIcons() {
        if (this.channels == null) {
            return;
        }
        boolean changed = false;
        // Indexes the list directly because icons are set on the items in place.
        for (int i = 0; i < this.channels.size(); i++) {
            if (((ChannelInfo) this.channels.get(i)).getIcon() == null) {
                // The lookup key is the channel name converted with toAsciiName, not the raw name.
                str_api_channel_icon channelIcon = ((AppTv) this.activity.getApplication()).getPreferences().getChannelIcon(UiUtils.toAsciiName(((ChannelInfo) this.channels.get(i)).getName()));
                if (channelIcon != null && channelIcon.getIcons() != null && channelIcon.getIcons().getMatch().size() > 0) {
                    ((ChannelInfo) this.channels.get(i)).setIcon((String) channelIcon.getIcons().getMatch().get(0));
                } else if (channelIcon != null && channelIcon.getIcons() != null && channelIcon.getIcons().getBroad().size() > 0) {
                    ((ChannelInfo) this.channels.get(i)).setIcon((String) channelIcon.getIcons().getBroad().get(0));
                } else {
                    // Channels with no stored icon keep a null icon and do not count as changed.
                    continue;
                }
                changed = true;
            }
        }
        // At most one full refresh, and only when at least one icon was set.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // A drop onto the add card position is refused.
        return dropPosition < this.channels.size();
    }

    /**
     * Nothing happens when a drag starts or ends; the order is already applied in onMoveItem.
     */
    @Override
    public final void onItemDragStarted(int i) {
    }

    @Override
    public final void onItemDragFinished(int i, int i2, boolean z) {
    }

    @Override
    public final boolean onCheckCanStartDrag(RecyclerView.ViewHolder viewHolder, int i, int i2, int i3) {
        // A drag starts only in reorder mode and only from a channel row.
        return i < this.channels.size() && this.reorderMode;
    }

    @Override
    public final ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder viewHolder, int i) {
        // The range covers channel rows only, so the add card never moves.
        return new ItemDraggableRange(0, this.channels.size() - 1);
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition) {
        // A move onto its own position changes nothing and reports nothing.
        if (fromPosition == toPosition) {
            return;
        }
        Log.d("AdapterFavoritesChannel", androidx.datastore.preferences.protobuf.LogText.join(fromPosition, toPosition, "onMoveItem(fromPosition = ", ", toPosition = ", ")"));
        // Removes first, then inserts at the target index. Example: moving 0 to 2 in [A, B, C]
        // gives [B, C, A].
        ChannelInfo channelInfo = (ChannelInfo) this.channels.get(fromPosition);
        this.channels.remove(fromPosition);
        this.channels.add(toPosition, channelInfo);
        // Refreshes every row rather than only the two moved positions.
        notifyDataSetChanged();
        // Receives the adapter's own list object, already in its new order.
        onChannelsReordered(this.channels);
    }

    /**
     * This constructor leaves showAddButton false and stable ids off, so the list ends without an
     * add card.
     */
    public DraggableChannelAdapter(FragmentActivity fragmentActivity, ArrayList arrayList) {
        this.activity = fragmentActivity;
        this.channels = arrayList;
        // Same setup as the first constructor apart from the add card and stable ids.
        this.padding = (int) ((AppTv) fragmentActivity.getApplication()).getUtils().dpToPx(4.0f);
        this.dragAnimation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.drag_icon);
        setHasStableIds(false);
        loadMissingIcons();
    }
}
