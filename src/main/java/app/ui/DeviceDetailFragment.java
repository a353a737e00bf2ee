/*
 * Shows and edits the details of one saved TV. newInstance records the device's list id under
 * pref_device_tmp in pref.dat instead of in the arguments, and onCreateView reads it back to find
 * the matching stored entry. The view then fills in the avatar, room, model, MAC, IP, switch-on
 * flag and default-TV switch from that entry, and wires listeners that each receive this fragment.
 * saveDevice writes the entry back into the stored device list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.service.DeviceService;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailFragment extends Fragment {

    /**
     * Assigned in onCreateView, and updateIpAddress writes into it, so that method can only run
     * once the view exists.
     */
    public TextView ipText;
    /**
     * The entry found in onCreateView; it stays null if no stored device has the saved id.
     */
    public str_tv device = null;

    public DeviceDetailFragment() {
    }

    /**
     * Only the dialog flag goes into the arguments; the device is passed by its list id through
     * shared preferences. apply writes to disk later but updates the in-memory preferences at
     * once, so onCreateView reads the new id.
     */
    public static DeviceDetailFragment newInstance(FragmentActivity activity, str_tv tv, boolean isDialog) {
        AppPreferences preferences = ((AppTv) activity.getApplication()).getPreferences();
        long deviceListId = tv.getDeviceListId();
        SharedPreferences.Editor editor = preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
        editor.putLong("pref_device_tmp", deviceListId);
        editor.apply();
        Bundle args = new Bundle();
        args.putBoolean("isDialog", isDialog);
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A manual IP takes precedence. Otherwise the address comes from the Netcast TV service, or
     * from the webOS TV service when no Netcast service is found.
     */
    public final void updateIpAddress() {
        if (device.getIpManual() != null) {
            ipText.setText(device.getIpManual());
        } else {
            DeviceService service = device.getDevice().getServiceByName("Netcast TV");
            if (service == null) {
                service = device.getDevice().getServiceByName("webOS TV");
            }
            ipText.setText(service.getServiceDescription().getIpAddress());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_settings_device_detail, container, false);
        boolean isDialog = getArguments().getBoolean("isDialog", false);

        // Reads back the id newInstance stored, with 0 as the fallback when the key is absent.
        long devId = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE)
                .getLong("pref_device_tmp", 0L);
        List<str_tv> devices = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
        // A linear search by list id; the first match wins and any later duplicates are ignored.
        for (int i = 0; i < devices.size(); i++) {
            if(devices.get(i).getDeviceListId() == devId) {
                this.device = devices.get(i);
                break;
            }
        }

        TextView backBtn = layout.findViewById(R.id.SETTINGS_BACK);
        ImageView iconIv = layout.findViewById(R.id.DEVICE_AVATAR);
        LinearLayout roomBtn = layout.findViewById(R.id.DEVICE_ROOM);
        LinearLayout defaultBtn = layout.findViewById(R.id.DEVICE_DEFAULT);
        TextView roomTitle = layout.findViewById(R.id.DEVICE_ROOM_TITLE);
        ImageView defaultIv = layout.findViewById(R.id.DEVICE_DEFAULT_CHECK);
        LinearLayout ipBtn = layout.findViewById(R.id.DEVICE_IP_LAYOUT);
        TextView modelTv = layout.findViewById(R.id.DEVICE_MODEL);
        TextView macTv = layout.findViewById(R.id.DEVICE_MAC);
        ipText = layout.findViewById(R.id.DEVICE_IP);
        TextView modelNameTv = layout.findViewById(R.id.DEVICE_MODEL_NAME);
        TextView nameTv = layout.findViewById(R.id.DEVICE_NAME);
        TextView switchTv = layout.findViewById(R.id.DEVICE_SWITCH_ON);

        RecyclerView recyclerView = layout.findViewById(R.id.DEVICE_CHOOSE_AVATAR);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The avatar strip starts from the device's current icon index and is given the header
        // image view.
        IconClickListener adapterAvatars = new IconClickListener(this, device.getIcon(), iconIv);
        recyclerView.setAdapter(adapterAvatars);

        ipBtn.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 14));
        // The room and back listeners also receive the dialog flag, and their last argument
        // selects the behaviour: 0 for the room button, 1 for back.
        roomBtn.setOnClickListener(new SettingsRoomsClickListener(this, isDialog, 0));
        defaultBtn.setOnClickListener(new com.firebase.ui.auth.ui.email.ItemClickListener(this, defaultIv, 12));
        backBtn.setOnClickListener(new SettingsRoomsClickListener(this, isDialog, 1));

        // Icon indexes 0 to 2 map to the three avatar images; any other value leaves the image the
        // layout declares.
        switch (device.getIcon()) {
            case 0:
                iconIv.setImageResource(R.mipmap.ic_avatar_1);
                break;
            case 1:
                iconIv.setImageResource(R.mipmap.ic_avatar_2);
                break;
            case 2:
                iconIv.setImageResource(R.mipmap.ic_avatar_3);
                break;
        }

        List<str_room> rooms = ((AppTv) getActivity().getApplication()).getPreferences().getRooms();
        // The title becomes the localized name of the first room whose id equals the device's
        // room; with no match it keeps its layout text.
        for (int i = 0; i < rooms.size(); i++) {
            if ( rooms.get(i).getId() == device.getRoom()) {
                roomTitle.setText(rooms.get(i).getNameLocalize(getActivity()));
                break;
            }
        }

        modelTv.setText(device.getDevice().getFriendlyName());
        modelNameTv.setText(device.getDevice().getModelName());
        macTv.setText(device.getMac());
        updateIpAddress();
        nameTv.setText(device.getDevice().getConnectedServiceNames());

        // Shows YES only for a non-null, non-empty MAC; null and empty both give NO.
        if (device.getMac() != null && device.getMac().length() != 0) {
            switchTv.setText("YES");
        } else {
            switchTv.setText("NO");
        }

        // The default TV is matched by list id, the same key used for the device lookup above.
        boolean isDefaultTv = ((AppTv) getActivity().getApplication()).getPreferences().getDefaultTvId() == device.getDeviceListId();

        int defaultImg = isDefaultTv ? R.mipmap.ic_settings_switch_on : R.mipmap.ic_settings_switch;
        defaultIv.setImageResource(defaultImg);

        return layout;
    }

    /**
     * Returns without saving once the activity is gone or finishing, since the preferences are
     * reached through it.
     */
    public final void saveDevice() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ArrayList<str_tv> devices = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
        // The stored entry with the same list id is replaced by this fragment's device object and
        // the whole list is saved; if no entry matches, the list is saved unchanged.
        for (int i = 0; i < devices.size(); i++) {
            if(devices.get(i).getDeviceListId() == device.getDeviceListId()) {
                devices.set(i, device);
                break;
            }
        }
        ((AppTv) getActivity().getApplication()).getPreferences().saveDevices(devices);

    }

}
