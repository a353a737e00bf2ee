/*
 * Logs screen that reuses the generic settings layout. It titles the layout, gives the list a
 * vertical LinearLayoutManager and a SettingsLogsAdapter, and attaches BackClickListener mode 5 to
 * the back control.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public class SettingsLogsFragment extends Fragment {

    /**
     * The isDialog flag is stored in the arguments and decides how the back control leaves this
     * screen.
     */
    public static SettingsLogsFragment newInstance(boolean isDialog) {
        Bundle args = new Bundle();
        args.putBoolean("isDialog", isDialog);

        SettingsLogsFragment fragment = new SettingsLogsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_settings, container, false);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        final boolean isDialog = this.getArguments().getBoolean("isDialog", false);
        final TextView SETTINGS_BACK = root.findViewById(R.id.SETTINGS_BACK);
        final RecyclerView SETTINGS_LIST = root.findViewById(R.id.SETTINGS_LIST);
        SETTINGS_LIST.setLayoutManager(new LinearLayoutManager(getActivity()));
        final TextView SETTINGS_TITLE = root.findViewById(R.id.SETTINGS_TITLE);
        SETTINGS_TITLE.setText(R.string.settings_logs);
        SETTINGS_LIST.setAdapter(new SettingsLogsAdapter(this, getActivity()));
        SETTINGS_BACK.setOnClickListener(new BackClickListener(5, this, isDialog));
        return root;
    }
}
