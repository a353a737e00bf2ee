/*
 * Builds the main screen: a header with a power button, a device label and a settings button above
 * a swipeable pager of five tabs filled by MainTabsAdapter. refreshDeviceState fills the header
 * from stored preferences and runs on every onResume. The fragment also listens for the sleep
 * timer picker: onTimeSet stores the sleep target for the current TV, schedules a TimeAlarm
 * broadcast and announces the change on "action_tv". onViewCreated may show one promo banner, and
 * the CommandReceiver registered in onCreateView lives until onDestroyView.
 */
package app.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import adapters.MainTabsAdapter;
import app.events.CommandReceiver;
import com.elvitec.remotelgtvs.receiver.TimeAlarm;
import com.elvitec.remotelgtvs.struct.str_room;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.UiUtils;
import widgets.PagerSwipeDirection;
import widgets.RtlSwipeControlViewPager;
import widgets.SwipeControlViewPager;
import widgets.SwipeDirection;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainFragment extends Fragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Created in code in onCreateView and added to the MAIN_PAGER container; setPagerLocked
     * changes its swipe directions.
     */
    public SwipeControlViewPager pager;
    public TextView deviceLabel;
    public CommandReceiver tvReceiver;
    public ImageView powerButton;
    /**
     * Set back to null once a chosen time has been handled in onTimeSet.
     */
    public TimePickerDialog sleepDialog;

    /**
     * The label shows the room name of the chosen TV, and the connect and power icons follow the
     * stored power flag. A stored power id of -1 falls back to the default TV, and a default id of
     * 0 leaves tv null and the label empty.
     */
    public final void refreshDeviceState() {
        String name = "";
        if (getActivity() != null && !getActivity().isFinishing()) {
            boolean isPowerOn = ((AppTv) getActivity().getApplication()).getPreferences().isAppPowerOn();
            long deviceListId = ((AppTv) getActivity().getApplication()).getPreferences().getAppPowerId();

            str_tv tv = null;

            // si no hay power id obtengo la tv default
            if (deviceListId == -1) {
                long defaultId = ((AppTv) getActivity().getApplication()).getPreferences().getDefaultTvId();
                if (defaultId != 0) {
                    ArrayList<str_tv> devices = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getDeviceListId() == defaultId) {
                            tv = devices.get(i);
                            break;
                        }
                    }
                }
                List<str_room> rooms = ((AppTv) getActivity().getApplication()).getPreferences().getRooms();
                // The room search runs only when a TV was found; with none, name stays empty and
                // the label is cleared.
                for (int i = 0; tv != null && i < rooms.size(); i++) {
                    if (rooms.get(i).getId() == tv.getRoom()) {
                        name = rooms.get(i).getNameLocalize(getActivity());
                        break;
                    }
                }
                deviceLabel.setText(name);
                // Without a power id, the header always shows the disconnected and powered-off
                // icons, whatever isPowerOn holds.
                deviceLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_disconnect, 0, R.drawable.ic_arrow_down, 0);
                powerButton.setImageResource(R.drawable.ic_power_off);
            } else {
                ArrayList<str_tv> devices = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
                // tv == null in the loop condition stops the scan at the first match, like a
                // break.
                for (int i = 0; tv == null && i < devices.size(); i++) {
                    if (devices.get(i).getDeviceListId() == deviceListId) {
                        tv = devices.get(i);
                    }
                }

                List<str_room> rooms = ((AppTv) getActivity().getApplication()).getPreferences().getRooms();
                // If no room matches, the label keeps whatever text it already had.
                for (int i = 0; tv != null && i < rooms.size(); i++) {
                    if (rooms.get(i).getId() == tv.getRoom()) {
                        deviceLabel.setText(rooms.get(i).getNameLocalize(getActivity()));
                        break;
                    }
                }

                if (isPowerOn) {
                    deviceLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_connect, 0, R.drawable.ic_arrow_down, 0);
                    powerButton.setImageResource(R.drawable.ic_power);
                } else {
                    deviceLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_disconnect, 0, R.drawable.ic_arrow_down, 0);
                    powerButton.setImageResource(R.drawable.ic_power_off);
                }
            }
        }
    }

    /**
     * Locked means no swipe in either direction; unlocked allows all. Each pager type has its own
     * direction enum, so the two checks are made separately.
     */
    public final void setPagerLocked(boolean locked) {
        if (pager instanceof SwipeControlViewPager) {
            pager.setAllowedSwipeDirection(locked ? SwipeDirection.none : SwipeDirection.all);
        }
        if ((Object) pager instanceof RtlSwipeControlViewPager) {
            ((RtlSwipeControlViewPager) (Object) pager).setAllowedSwipeDirection(locked ? PagerSwipeDirection.none : PagerSwipeDirection.all);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // The pager is built in code rather than inflated, so it is given an id before use, since
        // view state saving relies on one.
        pager = new SwipeControlViewPager(getActivity());
        pager.setId(R.id.pager);

        powerButton = view.findViewById(R.id.MAIN_POWER);
        ImageView settingsButton = view.findViewById(R.id.MAIN_SETTINGS);
        deviceLabel = view.findViewById(R.id.MAIN_DEVICE);
        TabLayout tabs = view.findViewById(R.id.MAIN_TAB);
        FrameLayout pagerContainer = view.findViewById(R.id.MAIN_PAGER);

        // A limit of 10 is more than the five tabs, so every tab page is kept once created instead
        // of being torn down when swiped away.
        pager.setOffscreenPageLimit(10);
        pagerContainer.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager makes the tab fragments belong to this fragment; the activity
        // is handed to the adapter after construction.
        MainTabsAdapter adapter = new MainTabsAdapter(fragmentManager, 1);
        adapter.activity = activity;
        pager.setAdapter(adapter);

        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // If the adapter yields fewer than five tabs, getTabAt returns null and the exception ends
        // icon setup early without failing the screen.
        try {
            tabs.getTabAt(0).setIcon(R.drawable.ic_main_remote);
            tabs.getTabAt(1).setIcon(R.drawable.ic_main_control);
            tabs.getTabAt(2).setIcon(R.drawable.ic_main_app);
            tabs.getTabAt(3).setIcon(R.drawable.ic_main_pad);
            tabs.getTabAt(4).setIcon(R.drawable.ic_main_content);
        } catch (Exception e) {
        }

        powerButton.setOnClickListener(new SettingsClickListener(this, 0));
        deviceLabel.setOnClickListener(new SettingsClickListener(this, 1));
        settingsButton.setOnClickListener(new SettingsClickListener(this, 2));

        // on first launch, offer the profile screen when nobody is signed in
        if (((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_login_install", true)) {
            SharedPreferences.Editor editor = ((AppTv) getActivity().getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
            editor.putBoolean("pref_login_install", false);
            editor.apply();

            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                // commitAllowingStateLoss lets the transaction run even after state is saved, at
                // the cost of it being dropped if the activity is restored.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.MAIN_FRAME, AuthFragment.newInstance(false), "f_main_settings_profile")
                        .addToBackStack("f_main_settings_profile")
                        .commitAllowingStateLoss();
            }
        }

        // Registered for the same app-internal "action_tv" action that this fragment broadcasts
        // from onTimeSet.
        tvReceiver = new CommandReceiver(this, 4);
        if (getActivity() != null)
            ContextCompat.registerReceiver(getActivity(), tvReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The exception unregisterReceiver throws for a receiver that is not registered is ignored
        // so super.onDestroyView still runs.
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(tvReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDeviceState();
        // A picker restored by the fragment manager is found by its tag and pointed at this
        // fragment again, so its result reaches onTimeSet.
        TimePickerDialog dialog = (TimePickerDialog) getParentFragmentManager().findFragmentByTag("Timepickerdialog");
        if (dialog != null) {
            dialog.setOnTimeSetListener(MainFragment.this);
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (((AppTv) getActivity().getApplication()).getPreferences().isCustomisePremium()) {
                long currentTvId = ((AppTv) getActivity().getApplication()).getPreferences().getCurrentTvId();

                // get tv
                str_tv tv = null;
                ArrayList<str_tv> devices = ((AppTv) getActivity().getApplication()).getPreferences().getDevices();
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getDeviceListId() == currentTvId) {
                        tv = devices.get(i);
                        break;
                    }
                }

                // With no stored TV matching the current id, nothing is saved or scheduled and
                // sleepDialog is left as it is.
                if (tv == null) {
                    Log.i("FragmentMain", "Tv not connected");
                    return;
                }

                String sleepHour;
                String sleepMinute;

                // Pads to two digits: 7 and 5 become "07" and "05", giving "07:05" for the log and
                // the alarm.
                if (hourOfDay < 10) sleepHour = "0" + hourOfDay;
                else sleepHour = hourOfDay + "";

                if (minute < 10) sleepMinute = "0" + minute;
                else sleepMinute = minute + "";

                Log.i("FragmentMain", "Sleep at: " + sleepHour + ":" + sleepMinute);

                AppPreferences preferences = ((AppTv) getActivity().getApplication()).getPreferences();
                // Saves the TV's address, MAC and list id with the flag set to true.
                preferences.saveSleepTv(tv.getDevice().getIpAddress(),
                        tv.getMac(),
                        tv.getDeviceListId(),
                        true);

                UiUtils utils = ((AppTv) getActivity().getApplication()).getUtils();
                String sleepTime = sleepHour + ":" + sleepMinute;

                // schedule the sleep alarm for the next occurrence of the chosen time
                Context context = utils.context;
                Intent alarmIntent = new Intent(context, TimeAlarm.class);
                alarmIntent.putExtra("id_alarm", 10);
                // The fixed request code 10 and the same TimeAlarm intent make every new sleep
                // time update one PendingIntent, replacing the earlier alarm rather than adding
                // another.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 10, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Calendar calendar = Calendar.getInstance();
                // The padded string is split back into numbers: "07:05" gives hour 7 and minute 5.
                String[] timeParts = sleepTime.split(":");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past today moves to tomorrow: choosing 07:05 at 09:00 fires at
                // 07:05 the next day.
                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                }
                // getSystemService can return null; then no alarm is scheduled, but the timer_upd
                // broadcast still goes out.
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    try {
                        // setAlarmClock fires at the exact time. If it throws, for example when
                        // exact alarms are not permitted, set() with RTC_WAKEUP is tried, which
                        // the system may deliver later.
                        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), broadcast), broadcast);
                    } catch (Exception e) {
                        try {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                // NavigationPageTwoReceiver handles "timer_upd" by recolouring the timer icon from the
                // saved sleep flag.
                getActivity().sendBroadcast(new Intent("action_tv").putExtra("command", "timer_upd"));
            } else {
                ((ActivityMain) getActivity()).showPremiumDialog();
            }
            // Reached on both the premium and the non-premium path.
            sleepDialog = null;
        }
    }

    /**
     * Shows at most one promo banner; prompt 1 wins over prompt 2. The third argument of
     * AdDismissListener tells which prompt was closed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is used for the lookups below, so the method returns when it is null or when
        // the activity is detached or finishing.
        if (getView() == null
                || getActivity() == null
                || getActivity().isFinishing()) return;

        // Prompt 1 is a rating banner and prompt 2 a share banner; both reuse the same MAIN_PROMO
        // views and differ only in icon, texts and listener codes.
        if (((AppTv) getActivity().getApplication()).getPreferences().shouldShowPrompt(1)) {
            LinearLayout promoContainer = getView().findViewById(R.id.MAIN_PROMO);
            TextView promoText = getView().findViewById(R.id.PROMO_TEXT);
            MaterialButton promoClose = getView().findViewById(R.id.PROMO_CLOSE);
            MaterialButton promoAction = getView().findViewById(R.id.PROMO_ACTION);

            promoText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_promo_rate, 0, 0, 0);
            promoText.setText(R.string.promo_rate_message);
            promoAction.setText(R.string.promo_rate_action);

            promoContainer.setVisibility(View.VISIBLE);

            promoClose.setOnClickListener(new AdDismissListener(this, promoContainer, 0));
            promoAction.setOnClickListener(new SettingsClickListener(this, 3));

        } else if (((AppTv) getActivity().getApplication()).getPreferences().shouldShowPrompt(2)) {
            LinearLayout promoContainer = getView().findViewById(R.id.MAIN_PROMO);
            TextView promoText = getView().findViewById(R.id.PROMO_TEXT);
            MaterialButton promoClose = getView().findViewById(R.id.PROMO_CLOSE);
            MaterialButton promoAction = getView().findViewById(R.id.PROMO_ACTION);

            promoText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_promo_share, 0, 0, 0);
            promoText.setText(R.string.promo_share_message);
            promoAction.setText(R.string.promo_share_action);

            promoContainer.setVisibility(View.VISIBLE);

            promoClose.setOnClickListener(new AdDismissListener(this, promoContainer, 1));
            promoAction.setOnClickListener(new SettingsClickListener(this, 4));
        }
    }
}
