/*
 * Application object that sets up device discovery, preferences, UI helpers, the purchases SDK and
 * ads when the process starts, and holds the shared purchase state. Purchases is configured with
 * the signed-in Firebase user's id when there is one, and is then kept in step with sign-in
 * changes. Every customer-info update goes through refreshPurchases, which stores the premium flag
 * and broadcasts a refresh when the flag flips. Ads start on a background thread, and the app-open
 * manager is then created on the main thread, so getAppOpenManager returns null until that post
 * has run.
 */
package com.elvitec.remotelgtvs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DIALService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.auth.FirebaseAuth;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.elvitec.remotelgtvs.util.UiUtils;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Arrays;

import net.time4j.android.ApplicationStarter;

public class AppTv extends MultiDexApplication {

    private final String TAG = "AppTv";
    /**
     * Bound to the main looper, so tasks posted from the ad-initialization thread run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AppOpenManager appOpenManager;
    private AppPreferences preferences;
    private UiUtils utils;

    /**
     * Latest customer info and offerings; both stay null until the purchases SDK answers.
     */
    private CustomerInfo customerInfo;
    private Offerings offerings;

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public UiUtils getUtils() {
        return utils;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public Offerings getOfferings() {
        return offerings;
    }

    @Override
    public void onCreate() {
        DIALService.registerApp("Levak");
        DiscoveryManager.init(this.getApplicationContext());

        super.onCreate();
        
        ApplicationStarter.initialize(this, true);

        preferences = new AppPreferences(getApplicationContext());

        utils = new UiUtils(getApplicationContext());

        // Purchases.configure has to run before any getSharedInstance call below; the signed-in
        // user's uid becomes the app user id, otherwise it is configured without one.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            Purchases.configure(new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY")
                    .appUserID(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .build());
        } else {
            Purchases.configure(new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY")
                    .build());
        }

        // Keeps the purchases identity in step with sign-in: signing out logs out of purchases,
        // and signing in logs in with the uid, then copies the email and display name and
        // refreshes the premium state.
        FirebaseAuth.getInstance().addAuthStateListener(firebaseAuth -> {
            if (firebaseAuth.getCurrentUser() == null) {
                Purchases.getSharedInstance().logOut();
                Log.i(TAG, "Purchases logOut");
            } else {
                Purchases.getSharedInstance().logIn(firebaseAuth.getCurrentUser().getUid(), new LogInCallback() {
                    @Override
                    public void onError(@NonNull PurchasesError error) {
                        Log.e(TAG, "PurchasesError: " + error.getMessage());
                    }

                    @Override
                    public void onReceived(@NonNull CustomerInfo purchaserInfo, boolean b) {
                        Log.i(TAG, "Purchases logIn");
                        Purchases.getSharedInstance().setEmail(FirebaseAuth.getInstance().getCurrentUser().getEmail());
                        Purchases.getSharedInstance().setDisplayName(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
                        refreshPurchases(purchaserInfo);
                    }
                });
            }
        });

        // Every later customer-info change from the SDK goes through refreshPurchases as well.
        Purchases.getSharedInstance().setUpdatedCustomerInfoListener(this::refreshPurchases);

        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e(TAG, error.getMessage());
            }

            @Override
            public void onReceived(@NonNull Offerings offerings) {
                // Offerings are stored before the broadcast, so receivers that read getOfferings
                // already see them.
                AppTv.this.offerings = offerings;
                Context context = getApplicationContext();
                Intent i = new Intent("a_purchases");
                // setPackage limits delivery to receivers inside this app.
                i.setPackage(context.getPackageName());
                i.putExtra("command", "cmd_purchases_paywall");
                context.sendBroadcast(i);
            }
        });

        // Ad setup runs off the main thread; initializeAdsSdk hands the next step back to the main
        // thread.
        new Thread(new AppStartRunnable(this, 0)).start();
    }

    /**
     * Runs on the background thread started in onCreate. The test device ids are applied through
     * the request configuration, and the final post moves creation of the app-open manager onto
     * the main thread.
     */
    private void initializeAdsSdk() {
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList(
                "490860BEAB907E41E8C6B4C3EF4594A6",
                "1391BB03841C4465218D01A2DBBB4220",
                "877757546142296126A09395E3BC37E2"
        )).build();
        MobileAds.initialize(this, new AdInitListener());
        MobileAds.setRequestConfiguration(configuration);
        handler.post(new AppStartRunnable(this, 1));
    }

    private void createAppOpenManager() {
        appOpenManager = new AppOpenManager(AppTv.this);
    }

    public static void createAppOpenManagerTask(AppTv tv) {
        tv.createAppOpenManager();
    }

    public static void onAdsInitialized(InitializationStatus status) {
        // Nothing to do once the ads SDK is initialized
    }

    public static void initializeAds(AppTv tv) {
        tv.initializeAdsSdk();
    }

    /**
     * Stores the info and treats at least one active entitlement as premium, with null info
     * counting as not premium. It writes the flag under pref_premium_customise in pref.dat and
     * broadcasts cmd_purchases_refresh only when the flag differs from the value read beforehand.
     * For example, false before and one active entitlement now gives true and one broadcast.
     */
    private void refreshPurchases(@NonNull CustomerInfo purchaserInfo) {

        this.customerInfo = purchaserInfo;

        boolean old_pref = preferences.isCustomisePremium();
        boolean new_pref = false;

        if ((purchaserInfo != null && !purchaserInfo.getEntitlements().getActive().isEmpty())) {
            // User is premium
            new_pref = true;
            Log.i("PurchaseUtils", "purchaserInfo ACTIVE");
        }
        else {
            new_pref = false;
            Log.i("PurchaseUtils", "purchaserInfo NOT ACTIVE: " + (purchaserInfo == null ? " purchaserInfo = null" : " purchaserInfo exist"));
        }

        // apply writes to disk asynchronously, while the in-memory preferences change at once.
        SharedPreferences sharedPreferences = this.preferences.context.getSharedPreferences("pref.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pref_premium_customise", new_pref);
        editor.apply();

        if (old_pref != new_pref) {
            Context context = getApplicationContext();
            Intent i = new Intent("a_purchases");
            i.setPackage(context.getPackageName());
            i.putExtra("command", "cmd_purchases_refresh");
            context.sendBroadcast(i);
        }

    }

    /**
     * Asks the SDK to restore purchases; a result feeds refreshPurchases, and errors are only
     * logged. ActivitySplash calls this for users not marked premium.
     */
    public void purchaseRestore() {
        Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e(TAG, error.getMessage());
            }

            @Override
            public void onReceived(@NonNull CustomerInfo purchaserInfo) {
                refreshPurchases(purchaserInfo);
            }
        });
    }

}
