/*
 * Shows the TV's apps as a three-column grid backed by AppInfoCallback, with the premium overlay
 * views passed to that adapter. onCreateView creates the adapter and registers a CommandReceiver
 * for the app-internal "action_tv" broadcast, and onDestroyView unregisters it. refreshApps fills
 * the adapter from the app list cached for the current TV, so it can only run after onCreateView
 * has set appAdapter.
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
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import app.events.CommandReceiver;
import app.handlers.NoOpClickListener;

import java.util.ArrayList;

public class AppsFragment extends Fragment {

    public CommandReceiver appsReceiver;
    public AppInfoCallback appAdapter;

    /**
     * Keeps an app when its raw data is null or carries "visible" set to true. Example: null raw
     * data is kept, while {"visible": false} and raw data without the key are dropped. An entry
     * whose lookup throws is logged and skipped without stopping the loop.
     */
    public static void refreshApps(AppsFragment fragment) {
        // Returns without touching the adapter when detached or finishing, since the cache is
        // reached through the activity's application.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;

        ArrayList<AppInfo> filteredList = new ArrayList<>();
        ArrayList<AppInfo> appInfoArrayList = ((AppTv) fragment
                .getActivity()
                .getApplication())
                .getPreferences()
                .loadCachedApps(((AppTv) fragment.getActivity().getApplication())
                        .getPreferences()
                        .getCurrentTvId());

        for (int i = 0; i < appInfoArrayList.size(); i++) {
            try {
                if (appInfoArrayList.get(i).getRawData() == null
                        || (appInfoArrayList.get(i).getRawData().has("visible")
                        && appInfoArrayList.get(i).getRawData().getBoolean("visible"))) {
                    filteredList.add(appInfoArrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppInfoCallback adapter = fragment.appAdapter;
        // The list must be replaced before refreshApps and the notify, so the adapter rebuilds
        // from the filtered apps.
        adapter.apps = filteredList;
        adapter.refreshApps();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_app, container, false);

        RecyclerView recycler = view.findViewById(R.id.APP_RECYCLER);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        FrameLayout premiumBlur = view.findViewById(R.id.MAIN_TV_APP_RECYCLER_BLUR);
        RelativeLayout premiumContainer = view.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        ImageView premiumImage = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_IMAGE);
        TextView premiumBuy = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);
        TextView premiumTitle = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE);
        // The title joins four strings with spaces, and the feature name is lowercased so it sits
        // mid-sentence.
        premiumTitle.setText(getString(R.string.the_feature)
                + " "
                + getString(R.string.main_app).toLowerCase()
                + " "
                + getString(R.string.is_available_in_the_version)
                + " "
                + getString(R.string.Premium));

        appAdapter = new AppInfoCallback(this, getActivity(), premiumContainer, premiumBlur, premiumImage, 2);
        recycler.setAdapter(appAdapter);

        premiumBuy.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 8));
        premiumContainer.setOnClickListener(new NoOpClickListener(4));

        appsReceiver = new CommandReceiver(this, 5);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app, such as the
        // "action_tv" one that MainFragment sends.
        ContextCompat.registerReceiver(getActivity(), appsReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);

        return view;
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws for a receiver that is not registered; that exception is
        // swallowed so teardown still reaches super.onDestroyView.
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(appsReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }
}
