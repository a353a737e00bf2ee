/*
 * Lists the saved TVs in a vertical list with a thin divider between rows. newInstance stores only
 * the dialog flag, which onCreateView passes to both the adapter and the back listener. The back
 * listener is a BackClickListener with code 6. The edit button's listener receives the fragment
 * and the button itself with code 13.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import widgets.DividerItemDecoration;

public class DevicesFragment extends Fragment {

    /**
     * Created in onCreateView, so it is null until the view has been built.
     */
    public DevicesListAdapter adapter;

    public DevicesFragment() {
    }

    public static DevicesFragment newInstance(boolean isDialog) {
        // The bundle must carry the isDialog key that onCreateView reads back.
        Bundle args = android.support.v4.media.CollectionHelpers.booleanBundle("isDialog", isDialog);
        DevicesFragment fragment = new DevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_settings_devices, container, false);
        boolean isDialog = getArguments().getBoolean("isDialog", false);

        TextView backBtn = layout.findViewById(R.id.SETTINGS_BACK);
        TextView editBtn = layout.findViewById(R.id.SETTINGS_EDIT);

        RecyclerView recyclerView = layout.findViewById(R.id.DEVICES_LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the device list as read from preferences at view creation; this
        // fragment does not reload it later.
        adapter = new DevicesListAdapter(this, getActivity(), ((AppTv) getActivity().getApplication()).getPreferences().getDevices(), isDialog);
        recyclerView.setAdapter(adapter);

        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider);
        // dpToPx(1.0f) is cast to int, which drops any fraction, so a value of 2.625 becomes a
        // 2-pixel divider.
        int dividerSize = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(1.0f);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable, dividerSize);
        recyclerView.addItemDecoration(dividerItemDecoration);

        backBtn.setOnClickListener(new BackClickListener(6, this, isDialog));
        editBtn.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(this, editBtn, 13));

        return layout;
    }

}
