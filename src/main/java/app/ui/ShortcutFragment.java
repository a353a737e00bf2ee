/*
 * Shows the current TV's visible apps as a three-column grid that can be reordered by drag and
 * drop. onViewCreated filters the cached app list and sets icons from cached server app data. It
 * then orders the apps by the saved shortcut order, appends new ones and stamps order ids. When
 * new apps were found, it saves the list back. The drag manager wraps the adapter, and
 * onDestroyView releases both and clears the fields. newInstance carries the isDialog flag that
 * the back button uses.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_api_apps;

import java.util.ArrayList;

public class ShortcutFragment extends Fragment {
    /**
     * Set in onViewCreated and cleared in onDestroyView.
     */
    public ListItemAdapter        adapter;
    public GridLayoutManager layoutManager;
    public RecyclerViewDragDropManager dragDropManager;
    public RecyclerView.Adapter wrappedAdapter;


    /**
     * Stores the flag in the fragment's arguments; onViewCreated reads it back under the key
     * "isDialog", defaulting to false.
     */
    public static ShortcutFragment newInstance(boolean isDialog) {
        Bundle arguments = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", isDialog);
        ShortcutFragment fragment = new ShortcutFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_main_shortcut, container, false);
    }


    @Override
    public final void onDestroyView() {
        // The null checks skip objects that were never created or are already released.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        adapter = null;
        layoutManager = null;
        super.onDestroyView();
    }


    @Override
    public final void onPause() {
        // Cancels any drag in progress when the fragment pauses. dragDropManager is assigned in
        // onViewCreated, so this needs the view to have been created.
        dragDropManager.cancelDrag();
        super.onPause();
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean           isDialog      = getArguments().getBoolean("isDialog", false);
        ImageView         shortcutBack  = view.findViewById(R.id.APP_BACK);
        ImageView         shortcutEdit  = view.findViewById(R.id.APP_EDIT);
        TextView          shortcutText  = view.findViewById(R.id.SHORTCUT_TEXT);
        RecyclerView      shortcutList  = view.findViewById(R.id.SHORTCUT_LIST);
        Context           context       = requireContext();
        // Three columns, vertical scrolling, not reversed.
        layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        dragDropManager = new RecyclerViewDragDropManager();
        // A picked-up item animates over 250 ms and is drawn at 1.3 times its size while dragged.
        dragDropManager.setDragStartItemAnimationDuration(250);
        dragDropManager.setDraggingItemScale(1.3f);
        long              tvId          = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        FragmentActivity  activity      = getActivity();
        ArrayList<AppInfo> tvShortcuts  = new ArrayList<>();
        ArrayList<AppInfo> tvApps       = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedApps(tvId);
        for (int i = 0; i < tvApps.size(); i += 1) {
            try {
                // Apps with no raw data are kept. Apps with raw data are kept only when "visible"
                // is present and true, so a missing flag hides the app. An error reading one entry
                // is printed and that app is skipped.
                if (tvApps.get(i).getRawData() == null || (tvApps.get(i).getRawData().has("visible") && tvApps.get(i).getRawData().getBoolean("visible"))) {
                    tvShortcuts.add(tvApps.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences    = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        // Defaults to "empty" when no version is stored. That never matches the prefix test below,
        // so the standard icon is used.
        String            currentVersion = preferences.getString("pref_tv_current_version", "empty");
        str_api_apps      api_data       = ((AppTv) getActivity().getApplication()).getPreferences().getCachedServerApps();
        if (api_data != null) {
            for (int i = 0; i < tvShortcuts.size(); i += 1) {
                // Matches by app id. The first server entry with the same id wins, and apps with
                // no match keep their current image.
                for (int k = 0; k < api_data.getData().size(); k += 1) {
                    if (tvShortcuts.get(i).getId().equals(api_data.getData().get(k).getAppId())) {
                        String icon = api_data.getData().get(k).getIcon();
                        // For TVs whose version string starts with this prefix, the icon from
                        // getIcon5x replaces the standard one.
                        if (currentVersion.startsWith("webos.5.")) {
                            icon = api_data.getData().get(k).getIcon5x();
                        }
                        tvShortcuts.get(i).setImage(icon);
                        break;
                    }
                }
            }
        }
        // Saved order first, apps missing from it are appended
        ArrayList<AppInfo> tvShortcutsSort = new ArrayList<>();
        ArrayList<AppInfo> tvAppsSort      = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedShortcuts(tvId);
        // Example: saved order [B, A] and visible apps [A, B, C]. B and then A are moved over,
        // leaving [C], so the result is [B, A, C]. Saved ids that are no longer visible are
        // dropped.
        for (int i = 0; i < tvAppsSort.size(); i += 1) {
            for (int k = 0; k < tvShortcuts.size(); k += 1) {
                if (tvAppsSort.get(i).getId().equals(tvShortcuts.get(k).getId())) {
                    tvShortcutsSort.add(tvShortcuts.get(k));
                    // Removing the match leaves tvShortcuts holding only apps missing from the
                    // saved order. A saved id listed twice therefore takes its app only once.
                    tvShortcuts.remove(k);
                    break;
                }
            }
        }
        tvShortcutsSort.addAll(tvShortcuts);
        // Order ids are the current time plus the list index, so base T gives T, T+1, T+2 and the
        // ids rise with position.
        long timeOrder = System.currentTimeMillis();
        for (int i = 0; i < tvShortcutsSort.size(); i += 1) {
            tvShortcutsSort.get(i).setOrderId(timeOrder + i);
        }
        // tvShortcuts now holds only apps absent from the saved order, so the list is saved only
        // when such new apps exist.
        if (tvShortcuts.size() != 0) {
            ((AppTv) getActivity().getApplication()).getPreferences().saveShortcuts(tvShortcutsSort, tvId);
        }
        adapter = new ListItemAdapter(this, activity, tvShortcutsSort, tvId);
        // The RecyclerView receives the wrapped adapter, so the drag manager sits between the list
        // and ListItemAdapter.
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        DraggableItemAnimator itemAnimator = new DraggableItemAnimator();
        shortcutList.setLayoutManager(layoutManager);
        shortcutList.setAdapter(wrappedAdapter);
        shortcutList.setItemAnimator(itemAnimator);
        // Hooks the drag manager into this list's touch handling.
        dragDropManager.attachRecyclerView(shortcutList);
        // Code 4 makes BackClickListener treat this fragment as a ShortcutFragment.
        shortcutBack.setOnClickListener(new BackClickListener(4, this, isDialog));
        shortcutEdit.setOnClickListener(new com.firebase.ui.auth.ui.idp.ViewsClickListener(this, 2, shortcutText, shortcutEdit));
    }
}
