/*
 * Builds the tablet remote-control screen. onViewCreated looks up the views, attaches click and
 * touch listeners that carry integer action codes, sets up two app grids and registers a broadcast
 * receiver; onResume then refreshes the device label and the orientation layout. A volume press
 * sends one key and schedules a VolumeRepeater on uiHandler after 500 ms, replacing any earlier
 * one. The app list comes from cached preferences for the current TV, is filtered, and is shared
 * by both grid adapters. The receiver registered in onViewCreated is unregistered in
 * onDestroyView, so the two stay tied to the view's lifetime.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.SettingsDialogFragment;
import app.handlers.NoOpClickListener;

import com.connectsdk.core.AppInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

public class MainTabletFragment extends Fragment {

    /**
     * Gate for volumeUp and volumeDown: while it is false they send nothing and schedule nothing.
     */
    public boolean volumeEnabled;

    /**
     * Registered for the "action_tv" and "action_device" actions in onViewCreated and unregistered
     * in onDestroyView.
     */
    public CommandReceiver tvActionReceiver;

    /**
     * Colors resolved once per view creation; the mute accent uses accentColor while muted and
     * remoteIconColor otherwise.
     */
    public int remoteIconColor;
    public int accentColor;

    public DrawerLayout drawerLayout;

    public TextView deviceNameView;

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, and it
     * carries the delayed VolumeRepeater posts.
     */
    public final Handler uiHandler = new Handler();
    /**
     * The last VolumeRepeater posted on uiHandler, kept so that the next press can cancel it
     * before posting a fresh one.
     */
    public Runnable pendingVolumeRunnable;

    public LinearLayout appPanel;
    public LinearLayout buttonPanel;
    public RelativeLayout trackBarUi;

    /**
     * Both flags are reset to false each time the view is created.
     */
    public boolean remoteReady;
    public boolean slideReady;
    /**
     * Adapters for the main grid (mode 0) and the slide grid (mode 1); refreshAppLists gives both
     * the same filtered list.
     */
    public AppInfoCallback mainAppAdapter;
    public AppInfoCallback slideAppAdapter;

    public FrameLayout appsHintView;

    public ImageView powerButton;
    public ImageView settingsButton;
    public ImageView settingsAppsButton;
    public ImageView appsButton;
    public ImageView volumeAccentView;
    public NeumorphImageButton volumeMuteButton;
    public ImageView volumeIconView;

    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    public float currentX;
    public float currentY;
    public boolean touching;
    public boolean moved;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_tablet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.remoteIconColor = ContextCompat.getColor(getActivity(), R.color.remote_icon);
        this.accentColor = ContextCompat.getColor(getActivity(), R.color.colorAccent);

        // Initialize Flags
        this.remoteReady = false;
        this.slideReady = false;

        // Track View
        FrameLayout trackView = view.findViewById(R.id.TRACK_BAR);
        ImageView trackHint = view.findViewById(R.id.TRACK_HINT);
        TextView trackTextHint = view.findViewById(R.id.TRACK_TEXT_HINT);

        drawerLayout = view.findViewById(R.id.drawer_layout);
        powerButton = view.findViewById(R.id.MAIN_POWER);
        LinearLayout tvTvChooseLayout = view.findViewById(R.id.MAIN_TV_CHOOSE_LAYOUT);
        settingsButton = view.findViewById(R.id.MAIN_SETTINGS);
        settingsAppsButton = view.findViewById(R.id.MAIN_SETTINGS_APPS);
        appsButton = view.findViewById(R.id.MAIN_APPS);
        volumeAccentView = view.findViewById(R.id.MAIN_VOLUME_MUTE_ACCENT);
        volumeMuteButton = view.findViewById(R.id.MAIN_VOLUME_MUTE);
        volumeIconView = view.findViewById(R.id.MAIN_VOLUME_MUTE_ICON);
        deviceNameView = view.findViewById(R.id.MAIN_DEVICE);
        // Panels & Containers
        appPanel = view.findViewById(R.id.MAIN_APP_PANEL);
        buttonPanel = view.findViewById(R.id.MAIN_BUTTON_PANEL);
        trackBarUi = view.findViewById(R.id.TRACK_BARUI);
        appsHintView = view.findViewById(R.id.MAIN_APPS_HINT);
        // Animation Hint
        Animation animations = AnimationUtils.loadAnimation(getActivity(), R.anim.arrows_hint);
        // setFillAfter keeps the hint arrows and text at the animation's final state instead of
        // snapping back, and one Animation instance drives both views.
        animations.setFillAfter(true);
        trackHint.startAnimation(animations);
        trackTextHint.startAnimation(animations);
        // Top Listeners
        powerButton.setOnClickListener(new MenuClickListener(this, 0));
        tvTvChooseLayout.setOnClickListener(new MenuClickListener(this, 2));
        settingsButton.setOnClickListener(new MenuClickListener(this, 4));
        settingsAppsButton.setOnClickListener(new MenuClickListener(this, 5));
        appsButton.setOnClickListener(new MenuClickListener(this, 6));
        // Buttons
        NeumorphImageButton button_numbpad = view.findViewById(R.id.MAIN_TV_REMOTE_NUMPAD);
        NeumorphImageButton button_dot = view.findViewById(R.id.MAIN_TV_REMOTE_DOT);
        NeumorphImageButton button_home = view.findViewById(R.id.MAIN_TV_HOME);
        NeumorphImageButton button_back = view.findViewById(R.id.MAIN_TV_BACK);
        NeumorphImageButton button_volume_up = view.findViewById(R.id.MAIN_TV_VOLUME_UP);
        NeumorphImageButton button_volume_down = view.findViewById(R.id.MAIN_TV_VOLUME_DOWN);
        NeumorphImageButton button_ch_up = view.findViewById(R.id.MAIN_TV_CH_UP);
        NeumorphImageButton button_ch_down = view.findViewById(R.id.MAIN_TV_CH_DOWN);
        NeumorphImageButton button_source = view.findViewById(R.id.MAIN_TV_SOURCE);
        NeumorphImageButton button_play = view.findViewById(R.id.MAIN_TV_PLAY);
        NeumorphImageButton button_favorites = view.findViewById(R.id.MAIN_TV_FAVORITES);
        NeumorphCardView shapeVolume = view.findViewById(R.id.MAIN_TV_VOLUME_BACKGROUND);
        NeumorphCardView shapeCh = view.findViewById(R.id.MAIN_TV_CH_BACKGROUND);
        ImageView icon_volume_up = view.findViewById(R.id.MAIN_TV_VOLUME_UP_ICON);
        ImageView icon_volume_down = view.findViewById(R.id.MAIN_TV_VOLUME_DOWN_ICON);
        ImageView icon_ch_up = view.findViewById(R.id.MAIN_TV_CH_UP_ICON);
        ImageView icon_ch_down = view.findViewById(R.id.MAIN_TV_CH_DOWN_ICON);
        // Buttons Listeners
        button_numbpad.setOnClickListener(new MenuClickListener(this, 7));
        button_dot.setOnClickListener(new MenuClickListener(this, 8));
        button_back.setOnClickListener(new MenuClickListener(this, 9));
        button_home.setOnClickListener(new MenuClickListener(this, 10));
        button_source.setOnClickListener(new MenuClickListener(this, 12));
        button_play.setOnClickListener(new MenuClickListener(this, 11));
        button_favorites.setOnClickListener(new MenuClickListener(this, 13));
        // Buttons Listeners
        volumeMuteButton.setOnClickListener(new MenuClickListener(this, 14));
        volumeIconView.setOnClickListener(new MenuClickListener(this, 15));
        // Each rocker icon gets its own button, the opposite button of its pair, the shared
        // background card and an index: 0 volume up, 1 volume down, 2 channel up, 3 channel down.
        icon_volume_up.setOnTouchListener(new PressTouchListener(this, button_volume_up, button_volume_down, shapeVolume, 0));
        icon_volume_down.setOnTouchListener(new PressTouchListener(this, button_volume_down, button_volume_up, shapeVolume, 1));
        icon_ch_up.setOnTouchListener(new PressTouchListener(this, button_ch_up, button_ch_down, shapeCh, 2));
        icon_ch_down.setOnTouchListener(new PressTouchListener(this, button_ch_down, button_ch_up, shapeCh, 3));

        // Mute
        ((AppTv) getActivity().getApplication()).getPreferences().isMuted();
        // The stored mute state drives three views: shape type 1 rather than 0 on the mute button,
        // accent rather than icon tint, and the mute-off icon rather than the plain volume icon.
        volumeMuteButton.setShapeType(((AppTv) getActivity().getApplication()).getPreferences().isMuted() ? 1 : 0);
        volumeAccentView.setImageTintList(ColorStateList.valueOf(((AppTv) getActivity().getApplication()).getPreferences().isMuted() ? accentColor : remoteIconColor));
        volumeIconView.setImageResource(((AppTv) getActivity().getApplication()).getPreferences().isMuted() ? R.drawable.ic_remote_volume_mute_off : R.drawable.ic_remote_volume);

        // The track area is handled by FragmentTouchListener with code 1.
        trackView.setOnTouchListener(new FragmentTouchListener(this, 1));

        RecyclerView rvApps = view.findViewById(R.id.MAIN_TV_APP_RECYCLER);
        // Both app grids use two columns.
        rvApps.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FrameLayout flApps = view.findViewById(R.id.MAIN_TV_APP_RECYCLER_BLUR);
        RelativeLayout flPremium = view.findViewById(R.id.MAIN_TV_APP_PREMIUM);
        ImageView flPremiumIcon = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_IMAGE);
        NeumorphImageButton rvButton = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY);
        TextView rvtResource = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE);

        RecyclerView rvAppsSlide = view.findViewById(R.id.MAIN_TV_APP_RECYCLER_SLIDE);
        rvAppsSlide.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FrameLayout flAppsSlide = view.findViewById(R.id.MAIN_TV_APP_RECYCLER_BLUR_SLIDE);
        RelativeLayout flPremiumSlide = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_SLIDE);
        ImageView flPremiumIconSlide = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_IMAGE_SLIDE);
        NeumorphImageButton rvButtonSlide = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_BUY_SLIDE);
        TextView rvtResourceSlide = view.findViewById(R.id.MAIN_TV_APP_PREMIUM_TITLE_SLIDE);
        // Premium Layout
        rvtResource.setText(getString(R.string.the_feature) + " " + getString(R.string.main_app).toLowerCase() + " " + getString(R.string.is_available_in_the_version) + " " + getString(R.string.Premium));
        rvtResourceSlide.setText(getString(R.string.the_feature) + " " + getString(R.string.main_app).toLowerCase() + " " + getString(R.string.is_available_in_the_version) + " " + getString(R.string.Premium));
        // RecyclerView App
        mainAppAdapter = new AppInfoCallback(this, getActivity(), flPremium, flApps, flPremiumIcon, 0);
        rvApps.setAdapter(mainAppAdapter);
        rvButton.setOnClickListener(new MenuClickListener(this, 1));
        flPremium.setOnClickListener(new NoOpClickListener(4));
        // RecyclerView App Slide
        slideAppAdapter = new AppInfoCallback(this, getActivity(), flPremiumSlide, flAppsSlide, flPremiumIconSlide, 1);
        rvAppsSlide.setAdapter(slideAppAdapter);
        rvButtonSlide.setOnClickListener(new MenuClickListener(this, 3));
        flPremiumSlide.setOnClickListener(new NoOpClickListener(4));

        // refresh app lists
        refreshAppLists();

        // Show the settings dialog once on first launch if no user is signed in
        if (((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_login_install", true)) {
            SharedPreferences.Editor editor = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
            editor.putBoolean("pref_login_install", false);
            editor.apply();
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                SettingsDialogFragment mSettingsDialogFragment = SettingsDialogFragment.newInstance(4);
                mSettingsDialogFragment.show(getActivity().getSupportFragmentManager(), "settings");
            }
        }

        // Filter
        this.tvActionReceiver = new CommandReceiver(this);

        IntentFilter intentTv = new IntentFilter("action_tv");
        intentTv.addAction("action_device");

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
        // Because registration is on the activity, onDestroyView unregisters on the same activity.
        ContextCompat.registerReceiver(getActivity(), this.tvActionReceiver, intentTv, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onResume() {
        // Both updates run on every resume, so the label and layout pick up changes made while the
        // screen was hidden, including a rotation.
        super.onResume();

        // Device name
        updateDeviceLabel();
        // apply responsive layout on resume
        updateOrientationLayout();

    }

    /**
     * Sets the device label and power icon from preferences. When no device is online (power id
     * -1), it falls back to the default TV id and shows that TV's room name, or an empty label
     * when the id is 0 or not found, always with the disconnected icons. Otherwise it shows the
     * online device's room name and picks connected or disconnected icons from isAppPowerOn.
     */
    public final void updateDeviceLabel() {
        // Device name
        if (getActivity() == null || getActivity().isFinishing()) return;

        boolean isConnected = ((AppTv) getActivity().getApplication()).getPreferences().isAppPowerOn();
        long savedDeviceOnline = ((AppTv) getActivity().getApplication()).getPreferences().getAppPowerId();

        // Example: with power id -1 and default id 7, the device with list id 7 is found, its room
        // id is matched in the room list, and that room's localized name becomes the label.
        if (savedDeviceOnline == -1) {

            long deviceLastOffline = ((AppTv) getActivity().getApplication()).getPreferences().getDefaultTvId();
            str_tv deviceLastOfflineInfo = null;

            if (deviceLastOffline != 0) {

                ArrayList<str_tv> deviceList = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();

                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).getDeviceListId() == deviceLastOffline) {
                        deviceLastOfflineInfo = deviceList.get(i);
                        break;
                    }
                }
            }

            List<str_room> roomList = ((AppTv) getActivity().getApplication()).getPreferences().getRooms();
            String deviceName = "";

            // The loop condition doubles as the null guard: with no matching device the loop never
            // runs, and the label is set to the empty string.
            for (int j = 0; deviceLastOfflineInfo != null && j < roomList.size(); j++) {
                if (roomList.get(j).getId() == deviceLastOfflineInfo.getRoom()) {
                    deviceName = roomList.get(j).getNameLocalize(getActivity());
                    break;
                }
            }

            this.deviceNameView.setText(deviceName);
            this.deviceNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_disconnect, 0, R.drawable.ic_arrow_down, 0);
            this.powerButton.setImageResource(R.drawable.ic_power_off);

        } else {
            ArrayList<str_tv> deviceList = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
            str_tv deviceOnlineInfo = null;

            // The loop stops at the first device whose list id matches the saved online id.
            for (int i = 0; deviceOnlineInfo == null && i < deviceList.size(); i++) {
                if (deviceList.get(i).getDeviceListId() == savedDeviceOnline)
                    deviceOnlineInfo = deviceList.get(i);
            }

            List<str_room> roomList = ((AppTv) getActivity().getApplication()).getPreferences().getRooms();

            // If no device or room matches, the label keeps whatever text it already had; only the
            // icons change.
            for (int j = 0; deviceOnlineInfo != null && j < roomList.size(); j++) {
                if (roomList.get(j).getId() == deviceOnlineInfo.getRoom()) {
                    this.deviceNameView.setText(roomList.get(j).getNameLocalize(getActivity()));
                    break;
                }
            }

            if (isConnected) {
                this.deviceNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_connect, 0, R.drawable.ic_arrow_down, 0);
                this.powerButton.setImageResource(R.drawable.ic_power);

            } else {
                this.deviceNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_disconnect, 0, R.drawable.ic_arrow_down, 0);
                this.powerButton.setImageResource(R.drawable.ic_power_off);
            }

        }

    }

    @Override
    public void onDestroyView() {
        try {
            // Unregisters from the same activity used in onViewCreated; any exception is caught so
            // that super.onDestroyView still runs.
            getActivity().unregisterReceiver(this.tvActionReceiver);

        } catch (Exception e) {
        }

        super.onDestroyView();
    }

    /**
     * Sends one volume-up key with haptic feedback, then cancels any pending VolumeRepeater and
     * posts a new one with direction 0 after 500 ms, so at most one repeater is queued on
     * uiHandler. Does nothing when the activity is gone or finishing, or when volumeEnabled is
     * false.
     */
    public final void volumeUp() {
        if (getActivity() != null && !getActivity().isFinishing() && this.volumeEnabled) {
            Log.i("FragmentMainTablet", "plus");
            AppHelper.sendKey(getActivity(), Command.KEY_VOLUP);
            ((ActivityMain) getActivity()).performHapticFeedback();
            if (this.pendingVolumeRunnable != null) {
                this.uiHandler.removeCallbacks(this.pendingVolumeRunnable);
            }
            this.pendingVolumeRunnable = new VolumeRepeater(this, 0);
            this.uiHandler.postDelayed(this.pendingVolumeRunnable, 500);
        }
    }

    /**
     * Mirrors volumeUp with the volume-down key and direction 1. It shares pendingVolumeRunnable,
     * so a down press cancels a pending up repeater and an up press cancels a pending down one.
     */
    public final void volumeDown() {
        if (getActivity() != null && !getActivity().isFinishing() && this.volumeEnabled) {
            Log.i("FragmentMainTablet", "minus");
            AppHelper.sendKey(getActivity(), Command.KEY_VOLDOWN);
            ((ActivityMain) getActivity()).performHapticFeedback();
            if (this.pendingVolumeRunnable != null) {
                this.uiHandler.removeCallbacks(this.pendingVolumeRunnable);
            }
            this.pendingVolumeRunnable = new VolumeRepeater(this, 1);
            this.uiHandler.postDelayed(this.pendingVolumeRunnable, 500);
        }
    }

    /**
     * Landscape shows the app panel and the apps-settings button, sets 18 dp margins on all four
     * sides of the track bar and locks the drawer closed. Any other orientation hides the panel,
     * shows the settings and apps buttons with the hint, widens the side margins to 60 dp and
     * unlocks the drawer.
     */
    public final void updateOrientationLayout() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            appPanel.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.GONE);
            settingsAppsButton.setVisibility(View.VISIBLE);
            buttonPanel.setBackgroundResource(R.color.main_background_tablet);
            // Margins are written into the existing layout params in place, and the dpToPx result
            // is truncated to int.
            int margin = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(18);
            ((RelativeLayout.LayoutParams) trackBarUi.getLayoutParams()).setMargins(
                    margin,
                    margin,
                    margin,
                    margin
            );

            appsButton.setVisibility(View.GONE);
            appsHintView.setVisibility(View.GONE);

            // The drawer is locked while the app panel is on screen and unlocked when the panel is
            // hidden.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            appPanel.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);
            settingsAppsButton.setVisibility(View.GONE);
            buttonPanel.setBackgroundResource(R.color.main_buttons_tablet);
            int marginVl = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(18);
            int marginHr = (int) ((AppTv) getActivity().getApplication()).getUtils().dpToPx(60);
            ((RelativeLayout.LayoutParams) trackBarUi.getLayoutParams()).setMargins(
                    marginHr,
                    marginVl,
                    marginHr,
                    marginVl
            );

            appsButton.setVisibility(View.VISIBLE);
            appsHintView.setVisibility(View.VISIBLE);

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Loads the cached app list for the current TV id and keeps entries with no raw data or with a
     * "visible" key set to true. It then hands the same list to both adapters before calling
     * refreshApps and notifyDataSetChanged on each.
     */
    public final void refreshAppLists() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        ArrayList<AppInfo> curState = ((AppTv) getActivity().getApplication()).getPreferences().loadCachedApps(((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId());
        ArrayList<AppInfo> filtrados = new ArrayList<>();
        for (int i = 0; i < curState.size(); i++) {
            try {
                // Example: an entry with null raw data is kept and one with {"visible":true} is
                // kept, while {"visible":false} and {} are dropped. A value that getBoolean
                // rejects throws; the exception is printed and that entry is skipped.
                if (curState.get(i).getRawData() == null || (curState.get(i).getRawData().has("visible") && curState.get(i).getRawData().getBoolean("visible"))) {
                    filtrados.add(curState.get(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Both adapters receive the same list instance rather than separate copies.
        mainAppAdapter.apps = filtrados;
        mainAppAdapter.refreshApps();
        mainAppAdapter.notifyDataSetChanged();
        slideAppAdapter.apps = filtrados;
        slideAppAdapter.refreshApps();
        slideAppAdapter.notifyDataSetChanged();
    }

}
