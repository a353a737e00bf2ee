/*
 * Backs a RecyclerView of TV apps, optionally followed by one add-app cell, and switches cells
 * between plain tapping, multi-selection and drag reordering through the public selectionMode and
 * reorderMode flags. refreshApps attaches server icon paths to the apps and, without the add cell,
 * reorders them; onBindViewHolder reads those paths and flags to draw each cell and pick its click
 * action. Taps go through AppClickListener to the abstract onAppClick and onAppEditTap hooks, and
 * each drag move rewrites the shared apps list in place before onAppsReordered receives it.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.connectsdk.core.AppInfo;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_app;
import com.elvitec.remotelgtvs.struct.str_api_apps;

import java.util.ArrayList;
import java.util.List;

public abstract class AppAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {
    public final Activity activity;
    /**
     * The caller's own list object; refreshApps and onMoveItem change it in place, so the caller
     * sees every new order.
     */
    public List apps;
    public Animation dragAnimation;
    /**
     * Filled by refreshApps from preferences; the List constructor leaves it null until
     * refreshApps runs.
     */
    public String currentVersion;
    /**
     * 26 dp in pixels, used as the corner radius for rounded icons.
     */
    public final int padding;
    public boolean reorderMode;
    public ArrayList selected;
    /**
     * Checked before reorderMode in onBindViewHolder, so it wins when both are true.
     */
    public boolean selectionMode;
    /**
     * While true, getItemCount adds one trailing add cell, refreshApps keeps the given order, and
     * onCheckCanStartDrag may allow drags.
     */
    public boolean showAddButton;

    /**
     * showAddButton is still false when refreshApps runs here, so the apps are sorted at once;
     * item ids are not stable.
     */
    public AppAdapter(FragmentActivity activity, ArrayList apps) {
        this.activity = activity;
        this.apps = apps;
        this.currentVersion = "none";
        this.padding = (int) ((AppTv) activity.getApplication()).getUtils().dpToPx(26.0f);
        refreshApps();
        setHasStableIds(false);
    }

    /**
     * Stable ids come from each app's order id; refreshApps is not called here, so icons appear
     * only after a later call.
     */
    public AppAdapter(FragmentActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
        this.showAddButton = true;
        this.dragAnimation = AnimationUtils.loadAnimation(activity, R.anim.drag_icon);
        this.padding = (int) ((AppTv) activity.getApplication()).getUtils().dpToPx(26.0f);
        setHasStableIds(true);
    }

    public abstract void onAppClick(AppInfo appInfo);

    public abstract void onAppEditTap(AppInfo appInfo);

    public abstract void onAppsReordered(List list);

    public abstract void onEditFinished();

    /**
     * For each app, scans the cached server entries and copies the icon path of the first entry
     * with an equal app id; an app with no match keeps the image it already had. Returns at once
     * when apps is null, and skips matching when nothing is cached.
     */
    public final void refreshApps() {
        AppInfo appInfo;
        if (this.apps == null) {
            return;
        }
        this.currentVersion = ((AppTv) this.activity.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_tv_current_version", "empty");
        str_api_apps apiApps = ((AppTv) this.activity.getApplication()).getPreferences().getCachedServerApps();
        int i = 0;
        if (apiApps != null) {
            for (int i2 = 0; i2 < this.apps.size(); i2++) {
                int i3 = 0;
                while (true) {
                    if (i3 >= apiApps.getData().size()) {
                        break;
                    } else if (((AppInfo) this.apps.get(i2)).getId().equals(((str_api_app) apiApps.getData().get(i3)).getAppId())) {
                        String iconPath = ((str_api_app) apiApps.getData().get(i3)).getIcon();
                        // With the default "empty" version the plain icon path is kept.
                        if (this.currentVersion.startsWith("webos.5.")) {
                            iconPath = ((str_api_app) apiApps.getData().get(i3)).getIcon5x();
                        }
                        ((AppInfo) this.apps.get(i2)).setImage(iconPath);
                        break;
                    } else {
                        i3++;
                    }
                }
            }
        }
        // The two passes keep relative order within each group, e.g. A (no icon), B, C (icons)
        // becomes B, C, A.
        if (!this.showAddButton) {
            // Apps with an icon come first; the pinned apps below are then moved to the front
            ArrayList arrayList = new ArrayList();
            for (int i4 = 0; i4 < this.apps.size(); i4++) {
                if (((AppInfo) this.apps.get(i4)).getImage() != null) {
                    arrayList.add((AppInfo) this.apps.get(i4));
                }
            }
            while (i < this.apps.size()) {
                if (((AppInfo) this.apps.get(i)).getImage() == null) {
                    arrayList.add((AppInfo) this.apps.get(i));
                }
                i++;
            }
            // Each of the four loops moves the first match for one fixed id to index 0, so later
            // loops push earlier picks back: ids checked as W, X, Y, Z end up as Z, Y, X, W at the
            // front. An absent id leaves the list as it is.
            for (int i5 = 0; i5 < arrayList.size(); i5++) {
                if (((AppInfo) arrayList.get(i5)).getId().equals("amazon")) {
                    appInfo = (AppInfo) arrayList.get(i5);
                    arrayList.remove(i5);
                    arrayList.add(0, appInfo);
                    break;
                }
            }
            for (int i6 = 0; i6 < arrayList.size(); i6++) {
                if (((AppInfo) arrayList.get(i6)).getId().equals("netflix")) {
                    appInfo = (AppInfo) arrayList.get(i6);
                    arrayList.remove(i6);
                    arrayList.add(0, appInfo);
                    break;
                }
            }
            for (int i7 = 0; i7 < arrayList.size(); i7++) {
                if (((AppInfo) arrayList.get(i7)).getId().equals("com.apple.appletv")) {
                    appInfo = (AppInfo) arrayList.get(i7);
                    arrayList.remove(i7);
                    arrayList.add(0, appInfo);
                    break;
                }
            }
            for (int i8 = 0; i8 < arrayList.size(); i8++) {
                if (((AppInfo) arrayList.get(i8)).getId().equals("com.disney.disneyplus-prod")) {
                    AppInfo appInfo2 = (AppInfo) arrayList.get(i8);
                    arrayList.remove(i8);
                    arrayList.add(0, appInfo2);
                    break;
                }
            }
            // Copies back into the same list object, so holders of apps see the sorted contents.
            this.apps.clear();
            this.apps.addAll(arrayList);
        }
    }

    @Override
    public final int getItemCount() {
        List list = this.apps;
        int i = 0;
        // A null list counts as zero, so 5 apps with the add cell give 6 cells and an empty list
        // still shows the add cell.
        int size = list == null ? 0 : list.size();
        if (this.showAddButton) {
            i = 1;
        }
        return size + i;
    }

    @Override
    public final long getItemId(int i) {
        List list = this.apps;
        // Positions past the apps, which is the add cell, get the constant 10.
        return (list == null || i >= list.size()) ? 10 : ((AppInfo) this.apps.get(i)).getOrderId();
    }

    @Override
    public final int getItemViewType(int i) {
        return i < this.apps.size() ? AppViewHolder.viewType : AppViewHolder.viewType + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int titleVisibility;
        DraggableAppViewHolder draggableViewHolder = (DraggableAppViewHolder) viewHolder;
        int itemViewType = getItemViewType(i);
        // In reorder mode the add cell's views are hidden with INVISIBLE, which keeps their space
        // in the layout.
        if (itemViewType != AppViewHolder.viewType) {
            if (itemViewType == AppViewHolder.viewType + 1) {
                AddAppViewHolder addAppViewHolder = (AddAppViewHolder) draggableViewHolder;
                addAppViewHolder.icon.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(addAppViewHolder, 5));
                addAppViewHolder.icon.setVisibility(addAppViewHolder.adapter.reorderMode ? View.INVISIBLE : View.VISIBLE);
                TextView textView = addAppViewHolder.title;
                if (addAppViewHolder.adapter.reorderMode) {
                    titleVisibility = View.INVISIBLE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
                textView.setVisibility(titleVisibility);
                return;
            }
            return;
        }
        AppInfo appInfo = (AppInfo) this.apps.get(i);
        AppViewHolder appViewHolder = (AppViewHolder) draggableViewHolder;
        // The corner radius comes from padding, and the name overlay and background color are
        // cleared so they do not show behind the icon.
        if (appInfo.getImage() != null) {
            RequestManager requestManager = Glide.with(appViewHolder.itemView.getContext());
            requestManager.load("https://app-icons.example" + appInfo.getImage()).apply(RequestOptions.bitmapTransform(new RoundedCorners(appViewHolder.adapter.padding))).into(appViewHolder.image);
            appViewHolder.titleLogo.setText("");
            appViewHolder.image.setBackgroundColor(0);
        } else {
            // Cancels a load still running for the app bound before, then resource 0 clears any
            // image loaded earlier.
            Glide.with(appViewHolder.itemView.getContext()).clear(appViewHolder.image);
            appViewHolder.image.setImageResource(0);
            appViewHolder.titleLogo.setText(appInfo.getName());
            // Ten background colors chosen by name length modulo 10: a 7-letter name uses
            // app_background_7, a 12-letter name app_background_2.
            switch (appInfo.getName().length() % 10) {
                case 0:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_0);
                    break;
                case 1:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_1);
                    break;
                case 2:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_2);
                    break;
                case 3:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_3);
                    break;
                case 4:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_4);
                    break;
                case 5:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_5);
                    break;
                case 6:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_6);
                    break;
                case 7:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_7);
                    break;
                case 8:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_8);
                    break;
                case 9:
                    kotlin.text.ViewHelpers.setBackgroundColorRes(appViewHolder.image, R.color.app_background_9);
                    break;
            }
        }
        appViewHolder.title.setText(appInfo.getName());
        if (appViewHolder.adapter.selectionMode) {
            appViewHolder.checkButton.setVisibility(View.VISIBLE);
            appViewHolder.checkImage.setVisibility(appViewHolder.adapter.selected.contains(appInfo) ? View.VISIBLE : View.GONE);
            appViewHolder.card.setOnClickListener(new AppClickListener(appViewHolder, appInfo, 0));
        } else if (!appViewHolder.adapter.reorderMode) {
            appViewHolder.checkButton.setVisibility(View.GONE);
            appViewHolder.removeButton.setVisibility(View.INVISIBLE);
            appViewHolder.removeButton.setOnClickListener(null);
            appViewHolder.card.setOnClickListener(new AppClickListener(appViewHolder, appInfo, 1));
            appViewHolder.card.clearAnimation();
        } else {
            appViewHolder.checkButton.setVisibility(View.GONE);
            appViewHolder.removeButton.setVisibility(View.VISIBLE);
            appViewHolder.card.setOnClickListener(new AppClickListener(appViewHolder, appInfo, 2));
            appViewHolder.card.setAnimation(appViewHolder.adapter.dragAnimation);
            appViewHolder.adapter.dragAnimation.start();
        }
    }

    @Override
    public final boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Refuses drops on the add cell, whose position equals apps.size().
        return dropPosition < this.apps.size();
    }

    @Override
    public final void onItemDragStarted(int i) {
    }

    @Override
    public final void onItemDragFinished(int i, int i2, boolean z) {
    }

    @Override
    public final boolean onCheckCanStartDrag(RecyclerView.ViewHolder viewHolder, int i, int i2, int i3) {
        // Drags start only on app cells, only in reorder mode and only with the add cell enabled.
        return this.showAddButton && i < this.apps.size() && this.reorderMode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DraggableAppViewHolder holder;
        if (i == AppViewHolder.viewType) {
            View view = kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_app_item, viewGroup, false);
            holder = new AppViewHolder(this, view);
        } else if (i == AppViewHolder.viewType + 1) {
            View view = kotlin.text.ViewHelpers.inflate(viewGroup, R.layout.list_app_add, viewGroup, false);
            holder = new AddAppViewHolder(this, view);
        } else {
            // Any type other than the two known ones yields null.
            holder = null;
        }
        return holder;
    }

    @Override
    public final ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions 0 to apps.size() - 1, keeping the add cell out of the drag range.
        return new ItemDraggableRange(0, this.apps.size() - 1);
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition) {
        // A move onto the same position changes nothing and fires no callback.
        if (fromPosition == toPosition) {
            return;
        }
        Log.d("AdapterMainApp", androidx.datastore.preferences.protobuf.LogText.join(fromPosition, toPosition, "onMoveItem(fromPosition = ", ", toPosition = ", ")"));
        // Removing first shifts later items down, so add(toPosition) lands the app exactly there:
        // moving 1 to 3 in A, B, C, D, E gives A, C, D, B, E.
        AppInfo appInfo = (AppInfo) this.apps.get(fromPosition);
        this.apps.remove(fromPosition);
        this.apps.add(toPosition, appInfo);
        notifyDataSetChanged();
        onAppsReordered(this.apps);
    }
}
