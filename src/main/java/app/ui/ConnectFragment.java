/*
 * One page of the connection walkthrough, chosen by the "page" argument (0 to 4, default 0) when
 * the view is created. Page 2 registers a receiver for the in-app "action_tv" broadcast, shows the
 * device-choice dialog and starts the radar image cycle, which queues a follow-up task every 400
 * ms. On every page, holding the logo starts pollDebugUnlock, which re-queues a delayed task every
 * 500 ms while the press lasts. Past five seconds it turns on debug mode and restarts at the
 * splash screen. onDestroyView undoes the receiver, the pending tasks and the dialog.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.DeviceAdapter;

import app.events.CommandReceiver;

import com.google.android.material.button.MaterialButton;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.activity.ActivitySplash;

import java.util.ArrayList;

public class ConnectFragment extends Fragment {
    /**
     * One Handler, bound to the looper of the thread that builds the fragment, queues the radar,
     * long-press and timeout tasks, so each can later be removed by reference.
     */
    public final Handler handler = new Handler();
    public DeviceAdapter deviceAdapter;
    public CommandReceiver wifiReceiver;
    /**
     * Kept so pollDebugUnlock can cancel the previous check before queueing the next, leaving at
     * most one queued.
     */
    public ConnectTimeoutRunnable waitTask;
    public ConnectTimeoutRunnable timeoutTask;
    public ConnectTimeoutRunnable radarTask;
    public AlertDialog devicesDialog;
    public RecyclerView deviceList;
    /**
     * Current radar frame, always 0 to 3 once animateRadar has wrapped it.
     */
    public int radarFrame = 0;
    public ImageView radarIcon;
    /**
     * FragmentTouchListener kind 0 sets both on DOWN and clears touchHeld on UP; pollDebugUnlock
     * reads them to time the hold.
     */
    public boolean touchHeld;
    public long touchDownTime;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment reaches the created state.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new androidx.core.view.inputmethod.ResultCallback(this, 23));

    /**
     * Each call either ends the hold, once more than 5000 ms have passed since DOWN, or queues a
     * kind-2 ConnectTimeoutRunnable 500 ms later. After the finger lifts, touchHeld is false and
     * nothing more is queued. Exactly 5000 ms does not count, because the comparison is strict.
     */
    public final void pollDebugUnlock() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (touchHeld) {
            Log.i("FragmentConnect", "debugWaitEnable");

            // holding the logo for more than five seconds enables debug mode and restarts the app
            if ((System.currentTimeMillis() - touchDownTime) > 5000) {
                // Writes the flag into the private "pref.dat" preferences, reached through the
                // context held by the app's preferences object; apply() saves in the background.
                SharedPreferences.Editor editor = ((AppTv) getActivity().getApplication()).getPreferences().context
                        .getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
                editor.putBoolean("pref_debug", true);
                editor.apply();

                // The no-animation flag and overridePendingTransition(0, 0) hide the switch, and
                // finish() drops this activity so Back does not return to it.
                startActivity(new Intent(getContext(), ActivitySplash.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                getActivity().overridePendingTransition(0, 0);
                getActivity().finish();

            } else {
                if (waitTask != null) {
                    handler.removeCallbacks(waitTask);
                }

                waitTask = new ConnectTimeoutRunnable(ConnectFragment.this, 2);
                handler.postDelayed(waitTask, 500);
            }
        }
    }

    /**
     * Shows the next radar frame and queues a kind-0 ConnectTimeoutRunnable 400 ms later. Frames
     * run circle_3, circle_2, circle_1, circle_2, then back to circle_3, so one in-and-out pulse
     * takes four steps, 1600 ms.
     */
    public final void animateRadar() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (radarFrame) {
            case 0:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_3);
                break;
            case 1:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_2);
                break;
            case 2:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_1);
                break;
            case 3:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_2);
                break;
        }

        // Example: after frame 3, radarFrame becomes 4 and wraps to 0, so the next call shows
        // circle_3.
        radarFrame++;
        if (radarFrame > 3) {
            radarFrame = 0;
        }

        // Removing the old task first leaves only one radar task queued.
        if (radarTask != null) {
            handler.removeCallbacks(radarTask);
        }

        radarTask = new ConnectTimeoutRunnable(ConnectFragment.this, 0);
        handler.postDelayed(radarTask, 400);
    }

    /**
     * Nothing happens when both device lists are empty or the pager is not on page 2. The first
     * call builds and shows the dialog. Later calls reuse it, swapping in the fresh merged list
     * and resizing it.
     */
    public final void showDeviceDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Confirmed devices come first, then pending ones.
        ArrayList data = new ArrayList();
        data.addAll(((ActivityConnect) getActivity()).devices);
        data.addAll(((ActivityConnect) getActivity()).pendingDevices);

        if (data.size() == 0 || ((ActivityConnect) getActivity()).pager.getCurrentItem() != 2) {
            return;
        }

        if (devicesDialog == null) {
            deviceAdapter = new DeviceListAdapter(ConnectFragment.this, data);
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_connect_devices, null);

            deviceList = view.findViewById(R.id.DIALOG_RECYCLER);
            deviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
            deviceList.setAdapter(deviceAdapter);
            // 48 dp per row, capped at 5.2 rows so part of a sixth row shows when there are more:
            // 3 devices give 144 dp and 8 give 249.6 dp, converted to pixels and truncated.
            deviceList.getLayoutParams().height = (int) (((AppTv) getActivity().getApplication()).getUtils().dpToPx(48) * ((data.size() <= 5) ? data.size() : 5.2));

            // Back and outside touches cannot dismiss it; the only exit is the negative button,
            // whose kind-2 listener finishes the activity.
            devicesDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.connect_dialog_choose_title)
                    .setView(view)
                    .setCancelable(false)
                    .setNegativeButton(R.string.connect_dialog_cancel, new DialogButtonListener(ConnectFragment.this, 2))
                    .create();

            devicesDialog.show();

        } else {
            deviceList.getLayoutParams().height = (int) (((AppTv) getActivity().getApplication()).getUtils().dpToPx(48) * ((data.size() <= 5) ? data.size() : 5.2));
            // The adapter now holds the new list, and notifyDataSetChanged rebinds every row
            // because single changes are not tracked.
            deviceAdapter.devices = data;
            deviceAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Narrow screens are scaled first, then the switch on page sets images, text and button; a
     * page outside 0 to 4 keeps the layout's defaults.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_connect_page, container, false);
        Bundle arguments = getArguments();
        int page = (arguments == null) ? 0 : arguments.getInt("page", 0);
        ImageView connectLogo = rootView.findViewById(R.id.CONNECT_LOGO);
        ImageView connectRadar = rootView.findViewById(R.id.CONNECT_RADAR_ICON);
        radarIcon = rootView.findViewById(R.id.CONNECT_RADAR);
        TextView connectText = rootView.findViewById(R.id.CONNECT_TEXT);
        MaterialButton connectBtn = rootView.findViewById(R.id.CONNECT_BTN);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // On screens narrower than 392 dp the radar and logo become centred squares of screen
        // width minus 24 dp, with a 12 dp top margin, and the text area shrinks in proportion.
        int epicenter = (int) (((AppTv) getActivity().getApplication()).getUtils().dpToPx(392));
        if (outMetrics.widthPixels < epicenter) {
            int padding = (int) (((AppTv) getActivity().getApplication()).getUtils().dpToPx(24));
            RelativeLayout.LayoutParams radarLayout = new RelativeLayout.LayoutParams(outMetrics.widthPixels - padding, outMetrics.widthPixels - padding);
            radarLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            radarIcon.setLayoutParams(radarLayout);

            radarLayout.setMargins(0, padding / 2, 0, 0);
            connectLogo.setLayoutParams(radarLayout);

            // Screen width as a whole percentage of 392 dp, truncated. With 392 dp = 1176 px and a
            // 1080 px screen, 100/1176*1080 = 91.8 gives 91, so the text height becomes 91% of its
            // layout value.
            int correlation = (int)((100.0 / epicenter) * outMetrics.widthPixels);

            connectText.getLayoutParams().height = (int)((correlation / 100.0) * connectText.getLayoutParams().height);
        }

        switch (page) {
            case 0:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_3);
                connectLogo.setImageResource(R.mipmap.ic_splash);
                connectRadar.setVisibility(View.GONE);

                connectText.setText(R.string.connect_page_1);

                connectBtn.setVisibility(View.VISIBLE);
                connectBtn.setText(R.string.connect_next);
                connectBtn.setOnClickListener(new ConnectClickListener(ConnectFragment.this, 0));

                break;
            case 1:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_3);
                connectLogo.setImageResource(R.drawable.ic_connect_notifications);
                connectRadar.setVisibility(View.GONE);

                // The span starts at the title's length, so the newline and the body render at 70%
                // size while the title stays at full size.
                SpannableString str = new SpannableString(getString(R.string.connect_notification_title) + "\n" + getString(R.string.connect_notification_text));
                str.setSpan(new RelativeSizeSpan(0.7f), getString(R.string.connect_notification_title).length(), str.length(), 0);

                connectText.setText(str);

                connectBtn.setVisibility(View.VISIBLE);
                connectBtn.setText(R.string.connect_notification_action);
                connectBtn.setOnClickListener(new ConnectClickListener(ConnectFragment.this, 1));
                break;
            case 2:
                // Only page 2 creates and registers the receiver; RECEIVER_NOT_EXPORTED limits it
                // to broadcasts from inside the app. showDeviceDialog then shows any devices
                // already known.
                wifiReceiver = new CommandReceiver(ConnectFragment.this, 3);
                if (getActivity() != null) {
                    ContextCompat.registerReceiver(getActivity(), wifiReceiver, new IntentFilter("action_tv"), ContextCompat.RECEIVER_NOT_EXPORTED);
                }
                showDeviceDialog();
                animateRadar();

                // Resource id 0 clears the logo so only the radar shows.
                connectLogo.setImageResource(0);
                connectRadar.setVisibility(View.VISIBLE);

                connectText.setText(R.string.connect_page_2);

                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                connectBtn.setVisibility(View.INVISIBLE);
                break;
            case 3:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_3);
                connectLogo.setImageResource(R.mipmap.ic_connect_approve);
                connectRadar.setVisibility(View.GONE);

                connectText.setText(R.string.connect_page_3);

                connectBtn.setVisibility(View.VISIBLE);
                connectBtn.setText(R.string.connect_cancel);
                connectBtn.setOnClickListener(new ConnectClickListener(ConnectFragment.this, 2));
                break;
            case 4:
                radarIcon.setImageResource(R.mipmap.ic_connect_2_circle_3);
                connectLogo.setImageResource(R.mipmap.ic_splash);
                connectRadar.setVisibility(View.GONE);

                connectText.setText(R.string.connect_page_4);

                connectBtn.setVisibility(View.VISIBLE);
                connectBtn.setText(R.string.connect_next);
                connectBtn.setOnClickListener(new ConnectClickListener(ConnectFragment.this, 3));
                break;
        }

        // Attached on every page, so the debug long-press works on any of them.
        connectLogo.setOnTouchListener(new FragmentTouchListener(ConnectFragment.this, 0));

        return rootView;
    }


    @Override
    public final void onDestroyView() {

        // Pages other than 2 never register a receiver, and unregistering one that is unregistered
        // or null throws; the empty catch absorbs that.
        try {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(wifiReceiver);
            }
        } catch (Exception ex) {
        }

        if (radarTask != null) {
            handler.removeCallbacks(radarTask);
        }

        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        // The device dialog belongs to this view; page 2 builds it again with the next view.
        if (devicesDialog != null) {
            devicesDialog.dismiss();
            devicesDialog = null;
        }

        super.onDestroyView();
    }
}
