/*
 * Shows the list of visible rooms with the room of the currently selected TV marked, and links to
 * room editing and back to the device screen. The selected TV is found by matching the
 * pref_device_tmp id saved in pref.dat against the stored devices; if none matches, room 0 is
 * passed to ItemsSection. onResume reloads the visible rooms into the same adapter, so edits made
 * in EditRoomsFragment show on return. The fragment must be created with arguments, because
 * getArguments() is read without a null check, and its isDialog value decides how Back rebuilds
 * DevicesFragment.
 */
package app.ui;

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
import com.elvitec.remotelgtvs.struct.str_tv;
import widgets.DividerItemDecoration;

import java.util.ArrayList;

public class RoomsFragment extends Fragment
{
    /**
     * Stays null when no saved device matches the stored id.
     */
    public str_tv selectedDevice;
    public ItemsSection adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_rooms, container, false);

        final boolean isDialog = getArguments().getBoolean("isDialog", false);

        // 0 is the default when no id is stored, so it then matches only a device whose list id is
        // 0.
        long deviceTmp = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", 0).getLong("pref_device_tmp", 0L);
        final ArrayList<str_tv> savedTvs = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();

        // Linear scan in which the first device with a matching list id wins, so with duplicate
        // ids the earliest one is selected.
        for (int t = 0; t < savedTvs.size(); t++)
        {
            if (savedTvs.get(t).getDeviceListId() == deviceTmp)
            {
                selectedDevice = savedTvs.get(t);
                break;
            }
        }

        TextView back = view.findViewById(R.id.SETTINGS_BACK);
        TextView editRooms = view.findViewById(R.id.ROOM_EDIT);

        RecyclerView list = view.findViewById(R.id.ROOM_LIST);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layout);

        // Creating the adapter of the RecyclerView
        adapter = new ItemsSection(this, ((AppTv) getActivity().getApplication()).getPreferences().getVisibleRooms(), (selectedDevice != null ? selectedDevice.getRoom() : 0), isDialog);

        // Setting the adapter to RecyclerView
        list.setAdapter(adapter);

        // Dividers
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.divider), (int) ((AppTv) getActivity().getApplication()).getUtils().c(1));
        list.addItemDecoration(dividerItemDecoration);

        editRooms.setOnClickListener(view1 ->
                {
                    Fragment fragment = new EditRoomsFragment();
                    // Tagged f_main_rooms and pushed on the back stack, so Back from editing
                    // returns to this list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, fragment, "f_main_rooms").addToBackStack("f_main_rooms").commitAllowingStateLoss();
                }
        );

        back.setOnClickListener(v ->
                {
                    // Dialog mode builds DevicesFragment with a bundle holding isDialog true;
                    // otherwise DevicesFragment.newInstance(false) is used. Both replace
                    // MAIN_FRAME under the tag f_main_settings and push onto the back stack.
                    if (isDialog)
                    {
                        Fragment fragment = new DevicesFragment();
                        Bundle b = new Bundle();
                        b.putBoolean("isDialog", true);
                        fragment.setArguments(b);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, fragment, "f_main_settings").addToBackStack("f_main_settings").commitAllowingStateLoss();
                    } else
                    {
                        Fragment fragment = DevicesFragment.newInstance(false);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.MAIN_FRAME, fragment, "f_main_settings").addToBackStack("f_main_settings").commitAllowingStateLoss();
                    }
                }
        );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after onCreateView has built the adapter; it swaps in a fresh room list and redraws
        // every row, since which rooms changed is not tracked.
        adapter.rooms = ((AppTv) getActivity().getApplication()).getPreferences().getVisibleRooms();
        adapter.notifyDataSetChanged();
    }
}
