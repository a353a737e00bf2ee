/*
 * Builds the draggable three-column grid of favorite apps for the current TV and tears it down
 * again. onCreateView loads the favorites saved for the current TV id, assigns them increasing
 * order ids, and wraps an AppListAdapter in the drag-drop manager's adapter before attaching it.
 * It also registers a non-exported receiver for "action_fav" broadcasts. onDestroyView undoes this
 * in reverse order: it unregisters the receiver, releases the drag manager, detaches the
 * recycler's animator and adapter, then releases the wrapper chain. onPause cancels any drag in
 * progress.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import app.events.CommandReceiver;
import app.handlers.NoOpClickListener;

import java.util.List;

public class AppListFragment extends Fragment {
    public RecyclerView appRecycler;
    public GridLayoutManager layoutManager;
    public RecyclerViewDragDropManager dragManager;
    /**
     * This wrapper, not the AppListAdapter itself, is what the RecyclerView holds; the drag
     * manager works through it.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public AppListAdapter adapter;
    public CommandReceiver favoriteReceiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_app, container, false);
        // getArguments() must be non-null here; a missing key means false, so the add-apps screen
        // opens in the main frame.
        boolean isDialog = getArguments().getBoolean("isDialog", false);
        appRecycler = rootView.findViewById(R.id.APP_RECYCLER);
        layoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
        dragManager = new RecyclerViewDragDropManager();
        // The dragged tile animates for 250 ms as it lifts and is drawn at 1.3 times its size
        // while dragging.
        dragManager.setDragStartItemAnimationDuration(250);
        dragManager.setDraggingItemScale(1.3f);
        FrameLayout blurLayout = rootView.findViewById(R.id.MAIN_TV_APP_RECYCLER_BLUR);
        RelativeLayout premiumLayout = rootView.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        ImageView premiumImage = rootView.findViewById(R.id.MAIN_TV_APP_PREMIUM_IMAGE);
        TextView premiumBuy = rootView.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);
        // Requires an attached activity; the TV id picks whose favorites list is loaded and later
        // saved by the adapter.
        final long profileId = ((AppTv) this.getActivity().getApplication()).getPreferences().getCurrentTvId();
        final List favoritesList = ((AppTv) this.getActivity().getApplication()).getPreferences().getApps(profileId);
        // Give every favorite a unique, increasing order id based on the current time
        long orderId = System.currentTimeMillis();
        // With a start time T and three favorites, the ids become T, T+1 and T+2, so they follow
        // list order and differ from ids set on earlier loads.
        for (int i = 0; i < favoritesList.size(); i++) {
            ((AppInfo) favoritesList.get(i)).setOrderId(i + orderId);
        }
        this.adapter = new AppListAdapter(this, getActivity(), favoritesList, premiumLayout, blurLayout, premiumImage, isDialog);
        wrappedAdapter = this.dragManager.createWrappedAdapter(adapter);
        final DraggableItemAnimator animator = new DraggableItemAnimator();
        appRecycler.setLayoutManager(layoutManager);
        appRecycler.setAdapter(this.wrappedAdapter);
        appRecycler.setItemAnimator(animator);
        // Attached after the wrapped adapter is set so the drag manager works on the final adapter
        // and layout manager.
        dragManager.attachRecyclerView(appRecycler);
        premiumBuy.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 9));
        premiumLayout.setOnClickListener(new NoOpClickListener(4));
        favoriteReceiver = new CommandReceiver(this, 7);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(getActivity(), favoriteReceiver, new IntentFilter("action_fav"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // unregisterReceiver throws when the receiver is not registered; that exception is caught
        // and ignored so teardown continues.
        try {
            if (null != getActivity()) {
                getActivity().unregisterReceiver(favoriteReceiver);
            }
        } catch (Exception ex) {
            //ignore
        }
        // The drag manager is released while the recycler it was attached to still exists.
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }
        if (appRecycler != null) {
            appRecycler.setItemAnimator(null);
            appRecycler.setAdapter(null);
            appRecycler = null;
        }
        if (wrappedAdapter != null) {
            // The wrapper chain is released only after the recycler has dropped its reference to
            // it.
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        // Cancelling here stops a drag from continuing while the fragment is paused.
        dragManager.cancelDrag();
        super.onPause();
    }
}
