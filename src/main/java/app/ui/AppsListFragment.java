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

/**
 * Picker for apps not yet in the current TV's saved list; Done appends the selection to that list.
 */
public class AppsListFragment extends Fragment {

    public CommandReceiver receiver;
    public AppsGridAdapter adapter;

    /**
     * j is the TV id. Returns cached apps that are visible and not already saved.
     */
    public final ArrayList<AppInfo> loadApps(long j) {
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        ArrayList<AppInfo> cachedApps = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedApps(j);
        for (int i = 0; i < cachedApps.size(); i++) {
            try {
                // No raw data counts as visible. With raw data, "visible" must be present and
                // true. An entry that throws during the check is skipped, and the rest still load.
                if (cachedApps.get(i).getRawData() == null) {
                    arrayList.add(cachedApps.get(i));
                } else if (cachedApps.get(i).getRawData().has("visible") && cachedApps.get(i).getRawData().getBoolean("visible")) {
                    arrayList.add(cachedApps.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<AppInfo> savedApps = ((AppTv) getActivity().getApplication()).getPreferences().getApps(j);
        // For each saved app, removes the first entry with the same id. Cached A, B, C with B
        // saved returns A, C.
        for (int i2 = 0; i2 < savedApps.size(); i2++) {
            int i3 = 0;
            while (true) {
                if (i3 >= arrayList.size()) {
                    break;
                } else if (savedApps.get(i2).getId().equals(arrayList.get(i3).getId())) {
                    arrayList.remove(i3);
                    break;
                } else {
                    i3++;
                }
            }
        }
        return arrayList;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_main_favorites_apps_all, viewGroup, false);
        // Needs arguments. isDialog decides whether Done pops the back stack or goes through the
        // activity.
        boolean isDialog = getArguments().getBoolean("isDialog", false);
        TextView textView = inflate.findViewById(R.id.APP_BACK);
        TextView textView2 = inflate.findViewById(R.id.APP_DONE);
        RecyclerView recyclerView = inflate.findViewById(R.id.APPS_LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        long tvId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();
        AppsGridAdapter gridAdapter = new AppsGridAdapter(getActivity(), loadApps(tvId));
        adapter = gridAdapter;
        recyclerView.setAdapter(gridAdapter);
        // Starts with an empty selection in selection mode; DoneClickListener reads
        // adapter.selected.
        adapter.selected = new ArrayList<>();
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        textView.setOnClickListener(new BackClickListener(1, this, isDialog));
        textView2.setOnClickListener(new DoneClickListener(this, tvId, isDialog, 0));
        receiver = new CommandReceiver(this, 8);
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return inflate;
    }

    @Override
    public final void onDestroyView() {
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
        // Runs with "cmd_apps_get" on every resume, so the request repeats each time the screen
        // comes back.
        kotlin.text.ViewHelpers.sendInsideApp(activity, intent, "cmd", "cmd_apps_get", intent);
    }
}
