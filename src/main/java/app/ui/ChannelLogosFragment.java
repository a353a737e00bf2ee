/*
 * Shows a three-column grid of channel logos for choosing an icon for the temporary channel of a
 * given type. newInstance stores the type and a dialog flag in the arguments, and onCreateView
 * copies them into public fields that the save and back listeners read when clicked. After wiring
 * the grid and the buttons, it starts a ChannelInfoLoader that uses the temporary channel's name
 * as its query.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.ChannelInfo;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;

import adapters.ChannelAdapter;

public class ChannelLogosFragment extends Fragment {

    /**
     * Decides whether closing pops the parent back stack or sends a back press.
     */
    public boolean isDialog;
    public ChannelAdapter adapter;
    /**
     * Key of the temporary channel in preferences; it falls back to 0 when the argument is
     * missing.
     */
    public int type;

    /**
     * The framework recreates fragments through this empty constructor, so all state must come
     * from the arguments bundle.
     */
    public ChannelLogosFragment() {

    }

    public static ChannelLogosFragment newInstance(int channel, boolean isDialog) {
        Bundle args = new Bundle();
        args.putInt("type", channel);
        args.putBoolean("isDialog", isDialog);
        ChannelLogosFragment fragment = new ChannelLogosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_main_favorites_channels_logos, container, false);

        // The values are re-read on every view creation, so the fields are restored after a
        // recreation, where only the arguments survive.
        isDialog = getArguments().getBoolean("isDialog", false);
        type = getArguments().getInt("type", 0);

        TextView backBtn = layout.findViewById(R.id.APP_BACK);
        TextView saveBtn = layout.findViewById(R.id.APP_DONE);

        RecyclerView recyclerView = layout.findViewById(R.id.CHANNEL_LIST);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new ChannelAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        saveBtn.setOnClickListener(new ChannelLogosClickListener(this, 0));
        backBtn.setOnClickListener(new ChannelLogosClickListener(this, 1));

        ChannelInfo channel = ((AppTv) getActivity().getApplication()).getPreferences().getTmpChannel(type);
        // The loader starts its task inside its own constructor, so no reference to it needs to be
        // kept here.
        new ChannelInfoLoader(this, getActivity(), channel.getName(), channel);

        return layout;
    }

}
