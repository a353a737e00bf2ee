/*
 * Screen that finds TVs on the local network and pairs with one by PIN before handing it to the
 * main screen. onCreate registers the DIAL, webOS and Netcast services with SSDP discovery, clears
 * earlier results and builds a pager whose pages change only from code, because swiping is
 * disabled. connectToDevice makes a device pending, listens to it and moves to page 3;
 * resetConnection goes back to page 2 and lets the pending device go; finishAndOpenMain hands over
 * to ActivityMain. pendingDevice is the state these steps share, and onDestroy tears down the
 * discovery manager that onCreate re-creates when it is missing.
 */
package com.elvitec.remotelgtvs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.trusted.OwnerExtraRunnable;
import androidx.core.text.TextUtilsCompat;
import androidx.viewpager.widget.ViewPager;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.service.DeviceService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.UiUtils;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import adapters.MainPagerAdapter;

import app.handlers.ActivityConnectTask;
import app.handlers.ActivityPageChangeListener;
import app.handlers.ConnectableDeviceCallback;
import app.handlers.DismissClickListener;
import app.handlers.NoOpClickListener;
import app.handlers.PinDialogClickListener;
import app.handlers.VpnDialogClickListener;

import widgets.PagerSwipeDirection;
import widgets.RtlSwipeControlViewPager;
import widgets.SwipeControlViewPager;
import widgets.SwipeDirection;

public class ActivityConnect extends AppCompatActivity {

    /**
     * Equal to View.VISIBLE; used for the logs button when the debug preference is on.
     */
    public static final int VISIBLE_FLAG = 0;

    /**
     * Created on the main thread together with the activity, so the tasks posted to it run there.
     */
    public final Handler handler = new Handler();
    /**
     * Added to the device being paired and removed whenever that device is let go.
     */
    public final ConnectableDeviceCallback deviceListener = new ConnectableDeviceCallback(this);

    /**
     * PIN entry dialog built once in onCreate; back presses and outside taps cannot cancel it, so
     * only its buttons close it.
     */
    public AlertDialog codeDialog;
    public ViewPager pager;

    public ArrayList pendingDevices;
    public ArrayList devices;

    /**
     * Device currently being paired, or null. connectToDevice sets it, resetConnection and
     * finishAndOpenMain clear it, and onDestroy disconnects it if it is still set.
     */
    public ConnectableDevice pendingDevice;
    /**
     * Read from the p_tutorial extra; it decides which extras finishAndOpenMain passes to
     * ActivityMain.
     */
    public boolean tutorialMode;

    /**
     * Returns the pager to page 2 and sends a find request even when no device is pending.
     * Cancelling the pairing and disconnecting sit inside the try, so an exception there still
     * lets the listener be removed and the field be cleared.
     */
    public final void resetConnection() {
        pager.setCurrentItem(2, true);
        AppHelper.sendFind(getApplicationContext());
        if (pendingDevice == null) {
            return;
        }
        try {
            pendingDevice.cancelPairing();

            if (pendingDevice.isConnected()) {
                pendingDevice.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingDevice.removeListener(deviceListener);
        pendingDevice = null;
    }

    /**
     * Does nothing, not even navigate, when no device is pending. Otherwise the device is released
     * before ActivityMain starts with CLEAR_TOP. Tutorial mode resets the ads count to 0 and sends
     * p_tutorial; otherwise p_devices is sent, and a non-null tv also adds p_review. In both modes
     * a non-null tv adds its device list id as p_tv.
     */
    public final void finishAndOpenMain(str_tv tv) {
        if (pendingDevice == null) {
            return;
        }
        pendingDevice.removeListener(deviceListener);
        pendingDevice.disconnect();
        pendingDevice = null;
        if (tutorialMode) {
            ((AppTv) getApplication()).getPreferences().saveAdsCount(0);
            Intent i = new Intent(getApplicationContext(), ActivityMain.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("p_tutorial", true);
            if (tv != null) {
                i.putExtra("p_tv", tv.getDeviceListId());
            }
            startActivity(i);
            finish();
        }
        else {
            Intent i = new Intent(getApplicationContext(), ActivityMain.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("p_devices", true);
            if (tv != null) {
                i.putExtra("p_tv", tv.getDeviceListId());
                i.putExtra("p_review", true);
            }
            startActivity(i);
            finish();
        }
    }

    /**
     * A null device is ignored. An already connected device is disconnected first. It then becomes
     * the pending device with PIN pairing, the delayed task receives it 500 ms later, and the
     * pager jumps at once, without animation, to page 3.
     */
    public final void connectToDevice(ConnectableDevice device) {
        if (device == null) {
            return;
        }
        if (device.isConnected()) {
            device.disconnect();
        }
        pendingDevice = device;

        device.addListener(deviceListener);
        device.setPairingType(DeviceService.PairingType.PIN_CODE);

        //noinspection ConstantConditions
        handler.postDelayed(new OwnerExtraRunnable(this, device, 12), 500);

        pager.setCurrentItem(3, false);
    }

    /**
     * Back always finishes the screen, whatever page the pager shows; onDestroy then releases any
     * pending device.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Theme header
        int theme_pref = ((AppTv) getApplication()).getPreferences().getThemeMode();
        // Theme mode 1 forces light and 2 forces dark. Mode 4 follows the system, except on API 24
        // and 25, where it stays light. Any other value leaves the current default night mode
        // unchanged. This runs before super.onCreate, so the activity is created in that mode.
        switch (theme_pref) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case 4:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                break;
        }
        // Theme header end

        // Activity orientation
        if (getResources().getBoolean(R.bool.is_tablet) == false) {
            // Phones, as flagged by the is_tablet resource, are held in portrait; tablets rotate
            // with the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // Orientation follows the sensor
        }
        // Activity orientation end

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);

        // Task 1 runs on its own thread; task 0 is posted to the main handler one second later,
        // after discovery has been set up below.
        new Thread(new ActivityConnectTask(this, 1)).start();

        tutorialMode = getIntent().getBooleanExtra("p_tutorial", false);

        // onDestroy destroys the discovery manager, so a later launch of this screen has to create
        // it again.
        if (!DiscoveryManager.isInstance())
            DiscoveryManager.init(this.getApplicationContext());

        // The pager class follows the locale's layout direction. In both cases swiping is turned
        // off, so pages change only through setCurrentItem calls.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            pager = new RtlSwipeControlViewPager(this);
            ((RtlSwipeControlViewPager) pager).setAllowedSwipeDirection(PagerSwipeDirection.none);
        }
        else {
            pager = new SwipeControlViewPager(this);
            ((SwipeControlViewPager) pager).setAllowedSwipeDirection(SwipeDirection.none);
        }
        // The pager is created in code, so its id has to be set explicitly before the adapter
        // attaches fragments to it.
        pager.setId(R.id.pager);

        final FrameLayout layout = findViewById(R.id.CONNECT_FRAME);
        layout.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mainPagerAdapter);
        // Page changes are reported to ActivityPageChangeListener, and the line indicator below
        // mirrors the current page.
        pager.addOnPageChangeListener(new ActivityPageChangeListener(this));

        final LinePageIndicator indicator = findViewById(R.id.CONNECT_INDICATOR);
        indicator.setViewPager(pager);

        final LayoutInflater inflater = getLayoutInflater();
        // The dialog view is inflated without a parent because the dialog supplies the container,
        // and its field accepts digits only.
        @SuppressLint("InflateParams") final View v = inflater.inflate(R.layout.dialog_main_message, null);
        final EditText et = v.findViewById(R.id.DIALOG_EDIT);
        //noinspection SpellCheckingInspection
        et.setHint("");
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        codeDialog = new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.connect_dialog_code_title))
                .setView(v)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new PinDialogClickListener(this, et, inputManager))
                .setNegativeButton(android.R.string.cancel, new PinDialogClickListener(this, inputManager, et))
                .create();
        // Keeps the soft keyboard shown whenever the PIN dialog is visible.
        codeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // New lists are made each time the activity is created.
        devices = new ArrayList<>();
        pendingDevices = new ArrayList<>();

        // Maps each device service class name to the discovery provider that finds it; all three
        // use SSDP. HashMap iteration order is unspecified, but each pair is registered on its
        // own, so the order does not matter.
        HashMap<String, String> discoveryProviders = new HashMap<>();

        discoveryProviders.put("com.connectsdk.service.DIALService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        discoveryProviders.put("com.connectsdk.service.WebOSTVService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");
        discoveryProviders.put("com.connectsdk.service.NetcastTVService", "com.connectsdk.discovery.provider.SSDPDiscoveryProvider");

        Set set = discoveryProviders.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();

            // Classes are loaded by name; a missing class is logged and skipped, so the remaining
            // services are still registered.
            try {
                Class<?> deviceClass = Class.forName(key);
                Class<?> discoveryClass = Class.forName(value);
                DiscoveryManager.getInstance().registerDeviceService((Class<? extends DeviceService>) deviceClass, (Class<? extends DiscoveryProvider>) discoveryClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Clears the local list and the collection returned by getAllDevices, and stops any
        // running search, before the delayed task runs.
        devices.clear();
        DiscoveryManager.getInstance().getAllDevices().clear();
        if (DiscoveryManager.getInstance().isSearching()) {
            DiscoveryManager.getInstance().stop();
        }

        handler.postDelayed(new ActivityConnectTask(this, 0), 1000);

        Button logs = findViewById(R.id.LOGS);
        // Shown only when the debug preference is on; otherwise the button is gone and takes no
        // space.
        logs.setVisibility(!((AppTv) getApplication()).getPreferences().isDebug() ? View.GONE : VISIBLE_FLAG);
        logs.setOnClickListener(new com.firebase.ui.auth.ui.phone.OwnerClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        // A TV still being paired is let go, so it does not keep this screen as its listener.
        if (pendingDevice != null) {
            pendingDevice.removeListener(deviceListener);
            pendingDevice.disconnect();
        }
        // Discovery is stopped before the manager singleton is destroyed; the next onCreate
        // re-creates it through the isInstance check.
        DiscoveryManager.getInstance().stop();
        DiscoveryManager.destroy();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // vpn
        if (UiUtils.isVpnActive() && !isFinishing()) {

            // Reads pref_vpn_skip straight from pref.dat. While it is false, the dialog appears on
            // every resume that finds an active VPN.
            SharedPreferences preferences = ((AppTv) getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
            if (!preferences.getBoolean("pref_vpn_skip", false)) {

                @SuppressLint("InflateParams") View dialogVpn = getLayoutInflater().inflate(R.layout.dialog_vpn, null);
                RelativeLayout vpnDismiss = dialogVpn.findViewById(R.id.DIALOG_DISMISS);
                LinearLayout vpnContent = dialogVpn.findViewById(R.id.DIALOG_CONTENT);
                MaterialButton vpnOk = dialogVpn.findViewById(R.id.DIALOG_OK);
                MaterialButton vpnCancel = dialogVpn.findViewById(R.id.DIALOG_CANCEL);
                MaterialButton vpnHide = dialogVpn.findViewById(R.id.DIALOG_HIDE);

                // Uses a full-screen black theme, but the window background and status bar are
                // made transparent, so the dialog layout supplies everything visible.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar);
                dialog.setTitle(null);
                dialog.setCancelable(true);
                dialog.setView(dialogVpn);
                AlertDialog alert = dialog.create();
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                // effect.
                alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                alert.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));

                alert.show();

                // Listeners are attached after show; the OK and hide buttons share one listener
                // class, told apart by its last argument.
                vpnOk.setOnClickListener(new VpnDialogClickListener(this, alert, 0));

                vpnHide.setOnClickListener(new VpnDialogClickListener(this, alert, 1));

                vpnCancel.setOnClickListener(new DismissClickListener(alert, 0));

                // A do-nothing listener makes the content clickable, so taps on it stop there and
                // are not handled by an enclosing clickable view, if there is one.
                vpnContent.setOnClickListener(new NoOpClickListener(0));
                vpnDismiss.setOnClickListener(new DismissClickListener(alert, 1));
            }
        }
    }


}
