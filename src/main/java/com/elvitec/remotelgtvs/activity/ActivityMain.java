/*
 * Runs the remote's main screen. onCreate applies the saved theme and orientation, puts the phone
 * or tablet main fragment into MAIN_FRAME under the back-stack name "f_main", acts once on launch
 * extras, asks for ad consent, refreshes the home-screen widgets and registers the TV receiver.
 * onResume and onPause work as a pair around the resumed flag, the connectivity receiver and the
 * worker's background state, and every resume reloads the banner through notifyOrientationChange.
 * Ads, the premium prompt, the review request and the numpad read and write the same "pref.dat"
 * SharedPreferences file, and premium status decides whether each ad path runs and whether the
 * numpad opens. Hardware volume and media keys become TV key commands with a haptic tick.
 */
package com.elvitec.remotelgtvs.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.privacysandbox.ads.adservices.java.internal.TaskListener;
import androidx.work.WorkManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.AppTv;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.receiver.TimeAlarm;
import com.elvitec.remotelgtvs.struct.Command;
import com.elvitec.remotelgtvs.util.AppHelper;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.UiUtils;
import com.elvitec.remotelgtvs.util.WorkerUtils;
import com.elvitec.remotelgtvs.widget.WidgetControls;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterial;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialMedium;
import com.elvitec.remotelgtvs.widget.WidgetControlsMaterialSmall;

import kotlin.io.path.Haptics;

import app.handlers.DismissClickListener;
import app.handlers.NoOpClickListener;
import app.handlers.MainDismissListener;
import app.handlers.DialogActionListener;
import app.handlers.MainCallbacks;
import app.handlers.KeypadClickListener;
import app.handlers.AnimatedHideClickListener;
import app.handlers.StartupRunnable;
import app.handlers.PairingDialogListener;
import app.handlers.AdLoadCallback;
import app.handlers.AdDismissCallback;
import app.handlers.CommandReceiver;

import soup.neumorphism.NeumorphCardView;

import app.events.PremiumDialogFragment;
import app.events.SettingsDialogFragment;

import app.ui.MainTabletFragment;
import app.ui.MainFragment;
import app.ui.SettingsLogsFragment;
import app.ui.SettingsFragment;

/**
 * Single activity whose fields are shared between lifecycle callbacks and the dialog and ad
 * helpers below; several are public so the listener and callback classes it passes itself to can
 * reach them.
 */
public class ActivityMain extends AppCompatActivity {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * builds the activity, the main thread; onResume uses it to delay the two startup runnables by
     * 1000 and 2500 ms.
     */
    public final Handler delayHandler = new Handler();

    // consent
    public ConsentInformation consentInfo;
    public ConsentForm consentForm;

    // receivers and state
    public CommandReceiver tvReceiver;
    /**
     * Created in onCreate and registered on the activity context only while resumed. onResume
     * registers it for CONNECTIVITY_ACTION and onPause unregisters it, unlike tvReceiver, which
     * stays on the application context from onCreate to onDestroy.
     */
    public CommandReceiver connectivityReceiver;
    /**
     * True from onResume to onPause. showPremiumDialog refuses to show while it is false, which is
     * why onCreate sets it early for the p_premium launch extra.
     */
    public boolean resumed;
    /**
     * requestReview returns at once when this is true.
     */
    public boolean reviewDone = false;
    /**
     * Limits checkAppVersion to one run per activity instance; it is not persisted, so a newly
     * created activity checks again.
     */
    public boolean startupChecked = false;
    /**
     * Numeric pairing-code dialog, built in onCreate but not shown there; its window is set to
     * force the soft keyboard visible whenever it is shown.
     */
    public AlertDialog codeDialog;
    /**
     * Orientation at the last check; onConfigurationChanged compares against it so only a real
     * change reloads the banner and broadcasts.
     */
    public int lastOrientation;
    /**
     * Found in onCreate and shown by updateNetworkStatus whenever the active network is not Wi-Fi;
     * it must be set before that method runs.
     */
    public LinearLayout wifiStatusLayout;

    // ads and haptics
    public AdView adView;
    /**
     * Not assigned in this class; showInterstitialAd treats null as not loaded yet and starts a
     * load instead of showing.
     */
    public InterstitialAd interstitialAd;
    /**
     * Taken from VIBRATOR_SERVICE in onCreate; performHapticFeedback does nothing while it is
     * null.
     */
    public Vibrator vibrator;

    /**
     * Sizes and loads the anchored adaptive banner for the current screen width, or removes it for
     * premium users. The container height is set twice: first from the height saved by the
     * previous call, so space is reserved at once, then from the adaptive size computed now, which
     * is also saved for next time. notifyOrientationChange calls this on every resume and
     * rotation.
     */
    public final void loadBannerAd() {
        // The container holding the banner; its LayoutParams are changed in place below rather
        // than replaced.
        FrameLayout adContainer = findViewById(R.id.ad_view_container);

        // 1. Read the height we saved last time (default to a standard 50dp if first run)
        int savedHeightDp = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_ads_height", 50);

        // 2. Apply it immediately as a Pixel value
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        // dpToPx turns the stored dp value into pixels; on a first run the default 50 dp is used
        // until an adaptive height has been saved.
        params.height = (int) ((AppTv) this.getApplication()).getUtils().dpToPx(savedHeightDp);

        // PREMIUM CHECK: premium users get no banner, hide the container
        if (((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
            // Find the Main Frame where your buttons and layout are located
            View mainFrame = findViewById(R.id.MAIN_FRAME);

            // 1. Hide this specific controller's ad container
            adContainer.setVisibility(View.GONE);

            // 2. Tell the layout engine to expand the main frame to fill the empty space!
            mainFrame.requestLayout();

            // 3. Prevent Memory leaks
            if (adView != null) {
                adView.destroy();
                adView = null;
            }

            // Clear the container just to keep it clean
            adContainer.removeAllViews();
            // Returns before any AdView exists, so a premium user never creates or loads a banner,
            // and any banner from an earlier non-premium call is destroyed above.
            return;
        }

        // 3. Clean up old ad if it exists
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // A new AdView on every call, because the size set below depends on the current width and
        // orientation.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainer.removeAllViews(); // Ensure container is clean
        adContainer.addView(adView);

        // Load the ad
        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Privacy: read the stored consent status
        int consentStatus = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_consent_status", 0);
        // We want Non-Personal Ads if:
        // - Status is 2 (Rejected)
        // - Status is 0 (Unknown/Error/Location Restricted) -> responsible fallback
        boolean shouldUseNonPersonalized = (consentStatus == 2 || consentStatus == 0);
        Log.i("ActivityMain", "status: " + String.valueOf(consentStatus));

        // Stored consent values 0 and 2 add the npa extra; any other value, such as 1 or 3, sends
        // the request without it.
        if (shouldUseNonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1"); // NPA = Non-Personalized Ad
            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // Now we actually try to calculate and update the height for the NEXT load
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp for the adaptive size, e.g. 1080 px at density 2.625 gives 411.43, and the
        // int cast drops the fraction to 411.
        int adWidth = (int) (widthPixels / density);

        // Get the BEST ADAPTIVE SIZE for this orientation
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ActivityMain.this, adWidth);

        // Apply the adaptive size
        adView.setAdSize(adSize);

        // Update our preference with the new "Correct for this orientation" height
        AppPreferences preferences = ((AppTv) this.getApplication()).getPreferences();
        // The adaptive height is stored so the next call's first step reserves the right space for
        // this orientation before the new ad arrives.
        SharedPreferences.Editor editor = preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
        editor.putInt("pref_ads_height", adSize.getHeight());
        editor.apply();
        // Same LayoutParams object as above, now given the adaptive height in pixels, replacing
        // the saved value applied earlier.
        ViewGroup.LayoutParams params2 = adContainer.getLayoutParams();
        params2.height = (int) ((AppTv) this.getApplication()).getUtils().dpToPx(adSize.getHeight());

        // 5. Load the ad
        adView.loadAd(adRequest.build());
    }

    /**
     * On phones at most 750 dp high, by pxToDp, hides the navigation bar with sticky immersive
     * mode. Tablets and taller screens return and keep the default bars. In day mode the light
     * status bar flag is added, and from API 26 the light navigation bar flag too; in night mode
     * only the immersive and hide flags are set. onResume calls it on every resume.
     */
    public final void applySystemUiFlags() {
        // tablets keep the default system bars
        if (getResources().getBoolean(R.bool.is_tablet)) {
            return;
        }
        // skip the custom system bars on tall screens
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float heightPixels = displayMetrics.heightPixels;
        int height = (int) ((AppTv) this.getApplication()).getUtils().pxToDp(heightPixels);
        // For example a pxToDp result of 780 returns here, while 740 goes on to set the flags.
        if (height > 750) {
            return;
        }
        int flags;
        // oreo also gets a light navigation bar
        View decorView = getWindow().getDecorView();
        // R.bool.isNight is a resource value, so it follows whichever night or day resources are
        // active for this activity.
        if (!getResources().getBoolean(R.bool.isNight)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        } else {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // setSystemUiVisibility replaces the whole previous flag set with this one.
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Gives a short vibration for hardware-key commands when the vibrator service exists and
     * pref_haptic, default true, is on. Any exception from the vibrator is swallowed so that a key
     * press never fails because of it.
     */
    public final void performHapticFeedback() {
        // Check if vibrator is ready and user hasn't disabled it
        if (this.vibrator != null &&
                ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_haptic", true)) {

            try {
                // Android 8.0+ (API 26+) uses a VibrationEffect
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Sonification content with alarm usage
                    AudioAttributes attr = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();
                    // The API 26 check keeps VibrationEffect and the AudioAttributes overload off
                    // older releases, which get a plain 50 ms vibration instead.
                    VibrationEffect effect = Haptics.tick();
                    this.vibrator.vibrate(effect, attr);
                } else {
                    // Fallback for older versions: 50ms vibration
                    this.vibrator.vibrate(50L);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows wifiStatusLayout unless the active network is Wi-Fi. On API 29 and later it tests the
     * network's transports; below that it tests the NetworkInfo type. Having no active network, as
     * null capabilities or null NetworkInfo, also shows it. It uses wifiStatusLayout without a
     * null check, so it must run after onCreate's findViewById.
     */
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Only the Wi-Fi transport is tested, so a network that reports Wi-Fi together
                // with other transports still hides the layout.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    wifiStatusLayout.setVisibility(View.GONE);
                } else {
                    wifiStatusLayout.setVisibility(View.VISIBLE);
                }
            } else {
                wifiStatusLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // Below API 29 the same decision is made from the NetworkInfo type.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                    wifiStatusLayout.setVisibility(View.VISIBLE);
                } else {
                    wifiStatusLayout.setVisibility(View.GONE);
                }
            } else {
                wifiStatusLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests an interstitial for non-premium users, with the same non-personalised rule as the
     * banner. The loaded ad comes back only through AdLoadCallback, which receives this activity;
     * this method never assigns interstitialAd itself. onCreate calls it once, and
     * showInterstitialAd calls it when nothing is loaded.
     */
    public final void loadInterstitialAd() {
        // 1. Safety Check: Don't load if the activity is closing
        if (isFinishing()) return;

        // 2. PREMIUM CHECK: If they paid, don't load the interstitial at all
        if (((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
            return;
        }

        AdRequest.Builder adRequest = new AdRequest.Builder();

        // Privacy: read the stored consent status
        int consentStatus = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_consent_status", 0);
        Log.i("ActivityMain", "status: " + String.valueOf(consentStatus));

        // Same rule as in loadBannerAd: stored values 0 and 2 mean non-personalised ads.
        boolean shouldUseNonPersonalized = (consentStatus == 2 || consentStatus == 0);

        if (shouldUseNonPersonalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // 3. Load using AdLoadCallback
        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest.build(),
                new AdLoadCallback(this) // <-- We pass 'this' so the inner class can talk back
        );
    }

    /**
     * Reloads the banner for the current width, then broadcasts action "action_device" with
     * command "orientation_change"; setPackage limits delivery to receivers in this app. It runs
     * on every onResume and from onConfigurationChanged after a real orientation change.
     */
    public final void notifyOrientationChange() {
        loadBannerAd();
        Context context = getApplicationContext();
        Intent intent = new Intent("action_device");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", "orientation_change");
        context.sendBroadcast(intent);
    }

    /**
     * Shows an interstitial only for non-premium users, with a loaded ad, and when pref_ads_count
     * is 0. Any other count is raised by one and nothing is shown, e.g. 3 becomes 4; onRestart
     * resets the count to 0. With no loaded ad it starts a load and returns, so the call that
     * triggers a load never shows an ad itself.
     */
    public final void showInterstitialAd() {
        // 1. PREMIUM CHECK: If they paid, never show ads
        if (((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
            return;
        }

        // 2. Safety Check: If ad isn't loaded yet, load it now and return
        if (interstitialAd == null) {
            loadInterstitialAd();
            return;
        }

        // 3. Show the ad only when the ads counter is zero, otherwise count up
        if (((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_ads_count", 0) == 0) {
            if (this.interstitialAd != null) {
                // The dismiss callback is attached just before show, so it receives this ad's
                // full-screen events.
                interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));

                interstitialAd.show(this);
            } else {
                loadInterstitialAd();
            }
        } else {
            ((AppTv) this.getApplication()).getPreferences().saveAdsCount(((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_ads_count", 0) + 1);
        }
    }

    /**
     * Shows a full-window dialog without a title that holds four colour buttons, each passing the
     * dialog and a code from 2 to 5 to DialogActionListener. The outer translucent area goes to
     * DismissClickListener, while the inner layout gets a click listener of its own so that taps
     * on it do not fall through to the outer area.
     */
    public final void showDotDialog() {
        // fail safe before showing dialog
        if (this.isFinishing()) {
            return;
        }
        View content = this.getLayoutInflater().inflate(R.layout.dialog_main_dot, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme)
                .setCancelable(true)
                .setView(content);
        // translucent screen
        RelativeLayout dismissView = content.findViewById(R.id.DIALOG_CONTENT);
        LinearLayout main = content.findViewById(R.id.DIALOG_LAYOUT);

        ImageView buttonBlue = content.findViewById(R.id.DIALOG_BLUE);
        ImageView buttonYellow = content.findViewById(R.id.DIALOG_YELLOW);
        ImageView buttonGreen = content.findViewById(R.id.DIALOG_GREEN);
        ImageView buttonRed = content.findViewById(R.id.DIALOG_RED);
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own translucent outer area cover the
        // activity.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Same flag choice as applySystemUiFlags but with a 790 dp limit, so a phone between 751
        // and 790 dp gets immersive flags on this dialog but not on the activity.
        if (!this.getResources().getBoolean(R.bool.is_tablet)) {
            // only on screens up to 790dp high
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float heightPixels = displayMetrics.heightPixels;
            int height = (int) ((AppTv) this.getApplication()).getUtils().pxToDp(heightPixels);
            if (height <= 790) {
                int flags;
                // oreo also gets a light navigation bar
                View decorView = dialog.getWindow().getDecorView();

                if (!this.getResources().getBoolean(R.bool.isNight)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else {
                        flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                } else {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                decorView.setSystemUiVisibility(flags);
            }
        }

        // Listeners are attached after show(); they only need the inflated views, which exist from
        // inflation on.
        dialog.show();

        // Dismissal goes to MainDismissListener with code 2, while the VPN and numpad dialogs use
        // codes 0 and 1.
        dialog.setOnDismissListener(new MainDismissListener(this, 2));

        // consume clicks on the content
        main.setOnClickListener(new NoOpClickListener(1));

        dismissView.setOnClickListener(new DismissClickListener(dialog, 4));
        buttonBlue.setOnClickListener(new DialogActionListener(this, dialog, 2));
        buttonYellow.setOnClickListener(new DialogActionListener(this, dialog, 3));
        buttonGreen.setOnClickListener(new DialogActionListener(this, dialog, 4));
        buttonRed.setOnClickListener(new DialogActionListener(this, dialog, 5));
    }

    /**
     * The bottom back-stack entry is the "f_main" fragment added in onCreate. Popping it would
     * leave MAIN_FRAME empty, so with one entry or none, back finishes the activity instead.
     */
    @Override
    public final void onBackPressed() {
        // close the app on the last fragment
        if (this.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when the orientation differs from the last one seen. lastOrientation is
        // updated before notifyOrientationChange, so a repeated callback with the same orientation
        // does nothing.
        if (this.lastOrientation != newConfig.orientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("ActivityMain", "landscape");
            } else {
                Log.i("ActivityMain", "portrait");
            }
            if (this.lastOrientation != newConfig.orientation) {
                this.lastOrientation = newConfig.orientation;
                this.notifyOrientationChange();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so that it already applies when this
        // activity is created. Theme values other than 1, 2 and 4 leave the default night mode
        // unchanged.
        int theme = ((AppTv) this.getApplication()).getPreferences().getThemeMode();

        switch (theme) {
            case 1:
                // standard light
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                UiUtils.setStatusBarDarkMode(this, false);
                break;

            case 2:
                // standard dark
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                UiUtils.setStatusBarDarkMode(this, true);
                break;

            case 4:
                // night/day mode
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    // n and n2, use light mode
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    // Every release other than API 24 and 25 follows the system day/night setting
                    // under mode 4.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
                break;
        }

        // lock phones to portrait, let tablets follow the sensor
        boolean isTablet = this.getResources().getBoolean(R.bool.is_tablet);
        // is_tablet is a resource boolean; the same value chooses the tablet fragment, dialog
        // forms of settings and logs, and whether system-bar flags apply.
        if (!isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // START - load the interface
        super.onCreate(savedInstanceState);
        // The layout must be in place before the findViewById calls and before any fragment
        // transaction targets MAIN_FRAME.
        this.setContentView(R.layout.activity_main);

        // set default orientation
        this.lastOrientation = this.getResources().getConfiguration().orientation;

        // allow everything on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // startup work on a background thread
        new Thread(new StartupRunnable(this, 2)).start();

        // get review if needed
        this.requestReview();

        // get update if available
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        // The update check runs asynchronously; onCreate carries on without waiting for its
        // result.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new TaskListener(appUpdateManager, this, 15));

        // Initialize the Vibrator system service once here
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // reset the sleep timer when its alarm is gone
        UiUtils uiUtils = ((AppTv) this.getApplication()).getUtils();
        Context context = uiUtils.context;
        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent when
        // none matching request code 10 and a TimeAlarm intent exists. In that case no sleep alarm
        // is pending, so the stored sleep timer is cleared to empty values, 0 and false.
        if (PendingIntent.getBroadcast(context, 10, new Intent(context, TimeAlarm.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            ((AppTv) this.getApplication()).getPreferences().saveSleepTv("", "", 0L, false);
        }

        // Set here before onResume's updateNetworkStatus uses it; it gets the same click listener
        // the dialogs below use to consume clicks on their content.
        this.wifiStatusLayout = this.findViewById(R.id.MAIN_WIFI);
        this.wifiStatusLayout.setOnClickListener(new NoOpClickListener(1));

        // A recreated activity gets its back stack, with the "f_main" entry, from the saved state.
        if (savedInstanceState == null && isTablet) {
            // Only a fresh start adds the main fragment; a recreated activity restores it. Both
            // branches use tag and back-stack name "f_main", which onBackPressed and
            // popToMainFragment depend on. commitAllowingStateLoss does not throw if state has
            // already been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            Fragment fragment = new MainTabletFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.MAIN_FRAME, fragment, "f_main")
                    .addToBackStack("f_main")
                    .commitAllowingStateLoss();
        } else if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            Fragment fragment = new MainFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.MAIN_FRAME, fragment, "f_main")
                    .addToBackStack("f_main")
                    .commitAllowingStateLoss();
        }

        // open settings from notification
        if (this.getIntent().getBooleanExtra("p_settings", false)) {
            // Tablets show settings as a dialog fragment at page 0. Phones replace MAIN_FRAME and
            // push "f_main_settings" above "f_main", so back returns to the main screen.
            if (isTablet) {
                SettingsDialogFragment qtDialogFragment = SettingsDialogFragment.newInstance(0);
                qtDialogFragment.show(getSupportFragmentManager(), "settings");
            } else {
                // swap fragment in
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.MAIN_FRAME, SettingsFragment.newInstance(false), "f_main_settings")
                        .addToBackStack("f_main_settings")
                        .commitAllowingStateLoss();
            }
            // Each launch extra is removed once handled, so later reads of this intent do not act
            // on it again.
            this.getIntent().removeExtra("p_settings");
        }

        // open premium dialog from notification
        if (this.getIntent().getBooleanExtra("p_premium", false)) {
            // resumed is still false during onCreate and showPremiumDialog returns while it is
            // false, so it is set first.
            this.resumed = true;
            this.showPremiumDialog();
            this.getIntent().removeExtra("p_premium");
        }

        // open logs from notification
        if (this.getIntent().getBooleanExtra("p_debug", false)) {
            // Phones get two transactions, settings and then logs, so back from logs lands on
            // settings and then on the main screen; tablets open the settings dialog at page 3.
            if (isTablet) {
                SettingsDialogFragment qtDialogFragment = SettingsDialogFragment.newInstance(3);
                qtDialogFragment.show(getSupportFragmentManager(), "settings");
            } else {
                // swap fragment in
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.MAIN_FRAME, SettingsFragment.newInstance(false), "f_main_settings")
                        .addToBackStack("f_main_settings")
                        .commitAllowingStateLoss();
                this.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.MAIN_FRAME, SettingsLogsFragment.newInstance(false), "f_main_debug")
                        .addToBackStack("f_main_debug")
                        .commitAllowingStateLoss();
            }
            this.getIntent().removeExtra("p_debug");
        }

        // connect the TV the connect wizard has just saved
        long tvId = this.getIntent().getLongExtra("p_tv", 0);
        // The default of 0 means no TV was passed; only a positive id starts a connect.
        if (tvId > 0) {
            AppHelper.sendConnect(this, tvId);
            this.getIntent().removeExtra("p_tv");
        }

        String deepLink = this.getIntent().getStringExtra("p_login");
        // A non-null p_login link is consumed at once. Sign-in runs only if an email was saved
        // earlier under pref_email_tmp, and both completion and failure go to MainCallbacks, with
        // codes 0 and 1.
        if (deepLink != null) {
            String tmpEmail = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getString("pref_email_tmp", "");
            this.getIntent().removeExtra("p_login");
            if (tmpEmail != null && !tmpEmail.isEmpty()) {
                FirebaseAuth auth = FirebaseAuth.getInstance();
                auth.signInWithEmailLink(tmpEmail, deepLink)
                        .addOnCompleteListener(new MainCallbacks(this, 0))
                        .addOnFailureListener(new MainCallbacks(this, 1));
            }
        }

        // STEP 1: Check if we should load the ad at all
        if (!((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
            // --- USER MESSAGING PLATFORM (UMP) INTEGRATION ---
            // 1. Prepare the Parameters
            // The user is not tagged as under the age of consent

            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            // 2. Initialize UMP
            this.consentInfo = UserMessagingPlatform.getConsentInformation(this);

            // 3. Request Update (This connects to Google)
            consentInfo.requestConsentInfoUpdate(
                    this,
                    params,
                    new MainCallbacks(this, 4),
                    new com.firebase.ui.auth.ConsentFailureListener(13)
            );
            // --- END UMP INTEGRATION ---
        }

        // APP WIDGET REFRESH
        Log.i("ActivityMain", "refreshWidget");
        // refresh classic widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplication());
        // Each of the four widget provider classes is handled the same way: look up the ids of its
        // placed widgets and, only if there are any, broadcast ACTION_APPWIDGET_UPDATE with those
        // ids to that provider. With no widgets placed, nothing is sent.
        ComponentName thisWidget = new ComponentName(this.getApplication(), WidgetControls.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // code to update or initialise your widgets.
            Intent intent = new Intent(this.getApplication(), WidgetControls.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            this.sendBroadcast(intent);
        }
        // refresh material
        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(this.getApplicationContext());
        ComponentName thisWidget2 = new ComponentName(this.getApplicationContext(), WidgetControlsMaterial.class);
        int[] appWidgetIds2 = appWidgetManager2.getAppWidgetIds(thisWidget2);
        if (appWidgetIds2 != null && appWidgetIds2.length > 0) {
            // code to update or initialise your widgets.
            Intent intent2 = new Intent(this.getApplicationContext(), WidgetControlsMaterial.class);
            intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds2);
            this.getApplicationContext().sendBroadcast(intent2);
        }
        // refresh small
        AppWidgetManager appWidgetManager3 = AppWidgetManager.getInstance(this.getApplicationContext());
        ComponentName thisWidget3 = new ComponentName(this.getApplicationContext(), WidgetControlsMaterialSmall.class);
        int[] appWidgetIds3 = appWidgetManager3.getAppWidgetIds(thisWidget3);
        if (appWidgetIds3 != null && appWidgetIds3.length > 0) {
            // code to update or initialise your widgets.
            Intent intent3 = new Intent(this.getApplicationContext(), WidgetControlsMaterialSmall.class);
            intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds3);
            this.getApplicationContext().sendBroadcast(intent3);
        }
        // refresh medium
        AppWidgetManager appWidgetManager4 = AppWidgetManager.getInstance(this.getApplicationContext());
        ComponentName thisWidget4 = new ComponentName(this.getApplicationContext(), WidgetControlsMaterialMedium.class);
        int[] appWidgetIds4 = appWidgetManager4.getAppWidgetIds(thisWidget4);
        if (appWidgetIds4 != null && appWidgetIds4.length > 0) {
            // code to update or initialise your widgets.
            Intent intent4 = new Intent(this.getApplicationContext(), WidgetControlsMaterialMedium.class);
            intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds4);
            this.getApplicationContext().sendBroadcast(intent4);
        }

        // Preloads the interstitial so a later showInterstitialAd can show it; for premium users
        // it returns at once.
        this.loadInterstitialAd();

        // 1. Inflate the custom layout
        View messageView = this.getLayoutInflater().inflate(R.layout.dialog_main_message, null);
        EditText editText = messageView.findViewById(R.id.DIALOG_EDIT);

        editText.setHint("");
        // The code field takes digits only, with an empty hint.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 2. Build the Dialog
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setTitle(this.getString(R.string.connect_dialog_code_title))
                // We set the view here instead of setMessage
                .setView(messageView)
                .setPositiveButton(android.R.string.ok, new PairingDialogListener(this, editText, keyboard))
                .setNegativeButton(android.R.string.cancel, new PairingDialogListener(this, keyboard, editText));
        // 3. Create

        this.codeDialog = builder.create();

        // The keyboard is forced visible whenever this dialog's window is shown. The OK and cancel
        // listeners differ only in argument order, EditText then keyboard or keyboard then
        // EditText, which selects different constructors.
        this.codeDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
        // START - BROADCAST RECEIVER
        this.connectivityReceiver = new CommandReceiver(this, 1);

        // tvReceiver is registered on the application context, so onDestroy must unregister it
        // from that same context; connectivityReceiver, made just above, waits for onResume.
        this.tvReceiver = new CommandReceiver(this, 0);
        IntentFilter filter = new IntentFilter("action_tv");
        filter.addAction("a_purchases");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; only "action_tv" and
        // "a_purchases" reach the receiver.
        ContextCompat.registerReceiver(this.getApplicationContext(), this.tvReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onDestroy() {
        // unregister receiver from the context it was registered on
        try {
            // unregisterReceiver throws when the receiver is not registered, so the exception is
            // swallowed and destruction goes on.
            this.getApplicationContext().unregisterReceiver(this.tvReceiver);
        } catch (Exception ignored) {
        }
        // adView is null for premium users, because loadBannerAd destroys and clears it for them.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume and media keys become TV key commands followed by a tick. Returning true consumes
        // the event, so the phone's own volume or media playback does not react. Any other key
        // goes to the default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AppHelper.sendKey(this, Command.KEY_VOLUP);
                this.performHapticFeedback();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AppHelper.sendKey(this, Command.KEY_VOLDOWN);
                this.performHapticFeedback();
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                AppHelper.sendKey(this, Command.KEY_MUTE);
                this.performHapticFeedback();
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                AppHelper.sendKey(this, Command.KEY_STOP);
                this.performHapticFeedback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                AppHelper.sendKey(this, Command.KEY_PLAY);
                this.performHapticFeedback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                AppHelper.sendKey(this, Command.KEY_PAUSE);
                this.performHapticFeedback();
                return true;

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                AppHelper.sendKey(this, Command.KEY_FF);
                this.performHapticFeedback();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                AppHelper.sendKey(this, Command.KEY_REWIND);
                this.performHapticFeedback();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // set resume status
        this.resumed = false;

        // unregister connectivity
        try {
            // Pairs with the registration in onResume; the catch covers the case where it is not
            // registered.
            this.unregisterReceiver(this.connectivityReceiver);
        } catch (Exception ignored) {
        }

        // tell the worker the app went to background
        Intent ii = new Intent("a_worker_samsung_tv");
        // The broadcast is limited to this package and carries cmd_background together with the
        // current time in ms.
        ii.setPackage(this.getPackageName());
        ii.putExtra("cmd", "cmd_background");
        ii.putExtra("p_time", System.currentTimeMillis());
        this.sendBroadcast(ii);
        super.onPause();
    }

    @Override
    public final void onRestart() {
        // Resetting the ads counter to 0 on return from the background makes the next
        // showInterstitialAd call eligible to show an ad.
        super.onRestart();
        ((AppTv) this.getApplication()).getPreferences().saveAdsCount(0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // set resume status
        this.resumed = true;

        // set network status
        this.updateNetworkStatus();

        // The VPN warning is skipped when the activity is finishing or pref_vpn_skip is true;
        // otherwise it is built and shown again on every resume while a VPN is active.
        boolean isVpn = UiUtils.isVpnActive();
        boolean skipVpn = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_vpn_skip", false);
        if (isVpn && !this.isFinishing() && !skipVpn) {
            // warn that a VPN is active
            View messageView = this.getLayoutInflater().inflate(R.layout.dialog_vpn, null);
            RelativeLayout dismissView = messageView.findViewById(R.id.DIALOG_DISMISS);
            LinearLayout background = messageView.findViewById(R.id.DIALOG_CONTENT);
            MaterialButton ok = messageView.findViewById(R.id.DIALOG_OK);
            MaterialButton cancel = messageView.findViewById(R.id.DIALOG_CANCEL);
            MaterialButton hide = messageView.findViewById(R.id.DIALOG_HIDE);

            // A black theme without a title bar, together with the transparent background and
            // status bar below, lets the layout's own translucent area cover the whole screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar);
            builder.setTitle(null);
            builder.setCancelable(true);
            builder.setView(messageView);
            AlertDialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            dialog.show();
            dialog.setOnDismissListener(new MainDismissListener(this, 0));
            // OK and hide go to DialogActionListener with codes 0 and 1, while cancel and the
            // outer area go to DismissClickListener with codes 2 and 3.
            ok.setOnClickListener(new DialogActionListener(this, dialog, 0));
            hide.setOnClickListener(new DialogActionListener(this, dialog, 1));
            cancel.setOnClickListener(new DismissClickListener(dialog, 2));
            background.setOnClickListener(new NoOpClickListener(1));
            dismissView.setOnClickListener(new DismissClickListener(dialog, 3));
        }

        // register connectivity
        registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The system-bar flags are applied again on each resume, after any VPN dialog has been
        // created.
        this.applySystemUiFlags();

        // connect to tv
        boolean isRunning = WorkerUtils.isWorkerRunning(this.getApplicationContext());
        // When the worker is not running, any work tagged "WorkerLgTV" is cancelled and the two
        // startup runnables are posted at 1 s and 2.5 s. If it is running, a connect with a null
        // TV id and the background command are sent right away.
        if (!isRunning) {
            WorkManager.getInstance(this.getApplicationContext()).cancelAllWorkByTag("WorkerLgTV");
            this.delayHandler.postDelayed(new StartupRunnable(this, 0), 1000);
            this.delayHandler.postDelayed(new StartupRunnable(this, 1), 2500);
        } else {
            AppHelper.sendConnect(this, null);
            AppHelper.sendBackgroundCommand(this);
        }
        // Reloads the banner and broadcasts the orientation on every resume, not only after a
        // rotation.
        this.notifyOrientationChange();
    }

    /**
     * Opens the numpad for premium users only; everyone else gets the premium dialog instead. The
     * panel slides in, each key passes a code to KeypadClickListener, and both the outer area and
     * OK go through AnimatedHideClickListener together with the panel and the dialog.
     */
    public final void showNumpadDialog() {
        // fail safe before showing dialog
        if (this.isFinishing()) {
            return;
        }
        // check for premium
        if (!((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
            this.showPremiumDialog();
            return;
        }
        View messageView = this.getLayoutInflater().inflate(R.layout.dialog_main_numpad, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme)
                .setCancelable(true)
                .setView(messageView);

        // dialog background
        RelativeLayout dismissView = messageView.findViewById(R.id.DIALOG_DISMISS);
        LinearLayout background = messageView.findViewById(R.id.DIALOG_CONTENT);
        Button ok = messageView.findViewById(R.id.DIALOG_OK);

        // dialog buttons
        NeumorphCardView buttonNum1 = messageView.findViewById(R.id.DIALOG_1);
        NeumorphCardView buttonNum2 = messageView.findViewById(R.id.DIALOG_2);
        NeumorphCardView buttonNum3 = messageView.findViewById(R.id.DIALOG_3);
        NeumorphCardView buttonNum4 = messageView.findViewById(R.id.DIALOG_4);
        NeumorphCardView buttonNum5 = messageView.findViewById(R.id.DIALOG_5);
        NeumorphCardView buttonNum6 = messageView.findViewById(R.id.DIALOG_6);
        NeumorphCardView buttonNum7 = messageView.findViewById(R.id.DIALOG_7);
        NeumorphCardView buttonNum8 = messageView.findViewById(R.id.DIALOG_8);
        NeumorphCardView buttonNum9 = messageView.findViewById(R.id.DIALOG_9);
        NeumorphCardView buttonMinus = messageView.findViewById(R.id.DIALOG_MINUS);
        NeumorphCardView buttonNum0 = messageView.findViewById(R.id.DIALOG_0);
        NeumorphCardView buttonPre = messageView.findViewById(R.id.DIALOG_PRE);

        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Same 790 dp limit and flag choice as showDotDialog.
        if (!this.getResources().getBoolean(R.bool.is_tablet)) {
            // only on screens up to 790dp high
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float heightPixels = displayMetrics.heightPixels;
            int height = (int) ((AppTv) this.getApplication()).getUtils().pxToDp(heightPixels);
            if (height <= 790) {
                int flags;
                // oreo also gets a light navigation bar
                View decorView = dialog.getWindow().getDecorView();

                if (!this.getResources().getBoolean(R.bool.isNight)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    } else {
                        flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                } else {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                decorView.setSystemUiVisibility(flags);
            }
        }
        // The navigation bar takes the dialog background colour, and the status bar stays
        // transparent over the full-window layout.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            dialog.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.dialog_background));
        }
        // slide the content in
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.dialog_share_show);
        // The slide-up animation is started on the panel before show(), so it plays as the dialog
        // first draws.
        background.startAnimation(slideUp);

        // main buttons
        dialog.show();
        dialog.setOnDismissListener(new MainDismissListener(this, 1));

        // consume clicks on the content
        background.setOnClickListener(new NoOpClickListener(1));

        // dialog button actions
        buttonNum1.setOnClickListener(new KeypadClickListener(this, 4));
        // The codes do not follow the digit labels: keys 1 to 8 pass 4 to 11, key 9 passes 0,
        // minus passes 1, key 0 passes 2 and the pre key passes 3. Each code's meaning is decided
        // by KeypadClickListener.
        buttonNum2.setOnClickListener(new KeypadClickListener(this, 5));
        buttonNum3.setOnClickListener(new KeypadClickListener(this, 6));
        buttonNum4.setOnClickListener(new KeypadClickListener(this, 7));
        buttonNum5.setOnClickListener(new KeypadClickListener(this, 8));
        buttonNum6.setOnClickListener(new KeypadClickListener(this, 9));
        buttonNum7.setOnClickListener(new KeypadClickListener(this, 10));
        buttonNum8.setOnClickListener(new KeypadClickListener(this, 11));
        buttonNum9.setOnClickListener(new KeypadClickListener(this, 0));
        buttonMinus.setOnClickListener(new KeypadClickListener(this, 1));
        buttonNum0.setOnClickListener(new KeypadClickListener(this, 2));
        buttonPre.setOnClickListener(new KeypadClickListener(this, 3));

        // main action
        dismissView.setOnClickListener(new AnimatedHideClickListener(this, background, dialog, 0));
        // The outer area passes code 0 and OK passes code 1.
        ok.setOnClickListener(new AnimatedHideClickListener(this, background, dialog, 1));
    }

    public final void showPremiumDialog() {
        // Shows PremiumDialogFragment only while the activity is alive and resumed. show() can
        // throw IllegalStateException once state is saved; that exception is caught, so a late
        // call is simply dropped.
        if (!this.isFinishing() && !this.isDestroyed()) {
            if (!this.resumed) {
                return;
            }
            try {
                Bundle args = new Bundle();
                PremiumDialogFragment dialog = new PremiumDialogFragment();
                dialog.setArguments(args);
                dialog.show(this.getSupportFragmentManager(), "DialogPremium");
            } catch (IllegalStateException e) {
                // the dialog cannot be shown in the current state
            }
        }
    }

    /**
     * Decides once per activity instance whether to offer premium. A first run clears
     * pref_first_start, which defaults to true, and a stored version code other than 148 is
     * overwritten with 148; either case sets showDialog for non-premium users, and both together
     * still show one dialog. Example: stored 147 writes 148 and shows it, while stored 148 on a
     * later start shows nothing.
     */
    public final void checkAppVersion() {
        if (this.startupChecked) {
            // check only once per open
            return;
        }
        this.startupChecked = true;
        boolean showDialog = false;

        boolean firstRun = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_first_start", true);
        if (firstRun) {
            SharedPreferences.Editor editor;
            editor = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
            editor.putBoolean("pref_first_start", false);
            editor.apply();
            if (!((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
                showDialog = true;
            }
        }

        int previous = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getInt("pref_app_version", 0);
        int versionCode = 148;
        if (previous != versionCode) {
            SharedPreferences.Editor editor;
            editor = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
            editor.putInt("pref_app_version", versionCode);
            editor.apply();
            if (!((AppTv) this.getApplication()).getPreferences().isCustomisePremium()) {
                showDialog = true;
            }
        }

        // show premium on first start or after an update
        if (showDialog) {
            // Still subject to showPremiumDialog's resumed check. The preferences are already
            // updated, so a dialog dropped here is not offered again.
            this.showPremiumDialog();
        }
    }

    /**
     * Google review
     */
    public final void requestReview() {
        if (this.reviewDone) {
            return;
        }
        Log.i("ActivityMain", "Review");
        // Nothing happens until pref_api_ready is true; only then is the install time recorded or
        // checked.
        boolean apiReady = ((AppTv) this.getApplication()).getPreferences().context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_api_ready", false);
        if (!apiReady) {
            // skip
            return;
        }
        // check install time and do not execute for first 10 min
        AppPreferences preferences = ((AppTv) this.getApplication()).getPreferences();
        long instTime = preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getLong("pref_app_installV2", 0);
        // The first call past the ready check only records the install time and returns without a
        // review; later calls measure from it.
        if (instTime == 0) {
            SharedPreferences.Editor editor = preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).edit();
            editor.putLong("pref_app_installV2", System.currentTimeMillis());
            editor.apply();
        } else {
            boolean apiWorks = preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE).getBoolean("pref_api_works", false);
            // Ten minutes is 1000*60*10 = 600000 ms, well inside int range. An install 5 minutes
            // ago gives 300000 and no review; pref_api_works must also be true.
            if (apiWorks && (System.currentTimeMillis() - instTime) > (1000 * 60 * 10)) {
                long tvId = ((AppTv) this.getApplication()).getPreferences().getDefaultTvId();
                // A default TV id of 0 means no TV has been set up yet.
                if (tvId == 0) {
                    // skip, first setup
                    return;
                }
                Log.i("ActivityMain", "Review call");
                ReviewManager manager = ReviewManagerFactory.create(this);
                // The flow's result is handled by TaskListener with this activity and the manager;
                // reviewDone is not set here.
                manager.requestReviewFlow().addOnCompleteListener(new TaskListener(this, manager, 18));
            }
        }
    }

    /**
     * Pops entries one at a time until the top is "f_main", only one entry is left, or the top
     * entry has a null name. It needs at least one back-stack entry, otherwise the first lookup
     * uses index -1. Example: f_main, f_main_settings, f_main_debug takes two pops and leaves
     * f_main.
     */
    public final void popToMainFragment() {
        // pop back to main menu
        String backStateName = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        while (this.getSupportFragmentManager().getBackStackEntryCount() > 1 && backStateName != null && !backStateName.equals("f_main")) {
            // pop last item if there are too much fragments
            this.getSupportFragmentManager().popBackStackImmediate();
            // popBackStackImmediate applies the pop at once, so the count and top name read here
            // already reflect it.
            backStateName = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        }
    }
}
