/*
 * Shows a three-column, multi-select grid of the current TV's cached apps that are visible and not
 * yet saved, so the user can pick apps to add. loadApps builds the list from the preferences
 * store, onCreateView wires it into AppsGridAdapter, and DoneClickListener later reads
 * adapter.selected. A CommandReceiver for "action_tv" lives from onCreateView to onDestroyView,
 * and each resume sends the cmd_apps_get command.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.CommandReceiver;
import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import java.util.ArrayList;
import java.util.List;

public class AppsListFragment extends Fragment {

    /**
     * The same instance must be used for registering in onCreateView and unregistering in
     * onDestroyView.
     */
    public CommandReceiver receiver;
    /**
     * DoneClickListener reads its selected list when Done is tapped.
     */
    public AppsGridAdapter adapter;

    /**
     * tvId is the TV id. Returns cached apps that are visible and not already saved.
     */
    public final ArrayList<AppInfo> loadApps(long tvId) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        ArrayList<AppInfo> cachedApps = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedApps(tvId);
        for (int i = 0; i < cachedApps.size(); i++) {
            try {
                // Entries without raw data are kept; entries with raw data are kept only when
                // "visible" is present and true, and an entry whose check throws is logged and
                // skipped.
                if (cachedApps.get(i).getRawData() == null) {
                    apps.add(cachedApps.get(i));
                } else if (cachedApps.get(i).getRawData().has("visible") && cachedApps.get(i).getRawData().getBoolean("visible")) {
                    apps.add(cachedApps.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<AppInfo> savedApps = ((AppTv) getActivity().getApplication()).getPreferences().getApps(tvId);
        for (int i = 0; i < savedApps.size(); i++) {
            int j = 0;
            // Removes only the first cached entry whose id equals each saved app's id; for
            // example, cached A, B, C with saved B leaves A, C.
            while (true) {
                if (j >= apps.size()) {
                    break;
                } else if (savedApps.get(i).getId().equals(apps.get(j).getId())) {
                    apps.remove(j);
                    break;
                } else {
                    j++;
                }
            }
        }
        return apps;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_favorites_apps_all, container, false);
        // getArguments() must be non-null, so the fragment has to be created with a bundle; the
        // flag is handed to both the back and done listeners.
        boolean isDialog = getArguments().getBoolean("isDialog", false);
        TextView back = view.findViewById(R.id.APP_BACK);
        TextView done = view.findViewById(R.id.APP_DONE);
        RecyclerView recyclerView = view.findViewById(R.id.APPS_LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        long tvId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        AppsGridAdapter gridAdapter = new AppsGridAdapter(getActivity(), loadApps(tvId));
        adapter = gridAdapter;
        recyclerView.setAdapter(gridAdapter);
        // A fresh empty selection is installed on every view creation, so earlier picks are not
        // carried over into what Done saves.
        adapter.selected = new ArrayList<>();
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        back.setOnClickListener(new BackClickListener(1, this, isDialog));
        // Kind 0 makes Done save the selected apps under tvId.
        done.setOnClickListener(new DoneClickListener(this, tvId, isDialog, 0));
        receiver = new CommandReceiver(this, 8);
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed so super.onDestroyView() still runs.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception unused) {
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        Intent intent = new Intent("a_worker_samsung_tv");
        kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_apps_get", intent);
    }
}
