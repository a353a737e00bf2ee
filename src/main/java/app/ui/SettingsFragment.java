/*
 * Settings screen that lists its entries in a vertical RecyclerView backed by ThemeTask, with a
 * version label and a back button. newInstance stores in the arguments whether it is shown as a
 * dialog, and onCreateView reads that flag and passes it to both the adapter and the back
 * listener. Each onResume reloads the adapter's items and refreshes the list.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.R;

public class SettingsFragment extends Fragment
{
    public ThemeTask adapter;

    public static SettingsFragment newInstance(boolean isDialog) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDialog", isDialog);
        SettingsFragment fr = new SettingsFragment();
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_settings, parent, false);

        // getArguments is non-null only when the fragment was built by newInstance or otherwise
        // given arguments; the false default covers a bundle without the key.
        final boolean isDialog = getArguments().getBoolean("isDialog", false);

        TextView back          = v.findViewById(R.id.SETTINGS_BACK);
        TextView textVersion   = v.findViewById(R.id.SETTINGS_VERSION);
        RecyclerView list      = v.findViewById(R.id.SETTINGS_LIST);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        textVersion.setText(getString(R.string.settings_version, "1.2.5(148") + ")");
        adapter = new ThemeTask(this, getActivity(), isDialog);
        list.setAdapter(adapter);

        back.setOnClickListener(new BackClickListener(3, this, isDialog));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is created in onCreateView, which runs before onResume, so it is set here,
        // and items are reloaded each time the screen resumes.
        adapter.loadItems();
        adapter.notifyDataSetChanged();
    }
}
