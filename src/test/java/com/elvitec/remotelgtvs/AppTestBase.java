package com.elvitec.remotelgtvs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.servers.StandInServers;

/**
 * Base of the tests: the real AppTv under Robolectric, the stand-in TV reset to its setting, the stand-in data
 * servers up, and the steps the tests share (run the looper until something holds, save the stand-in TV as the
 * connect wizard does).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected AppTv app;
    protected StandInTv tv;

    @Before
    public void setUpApp() {
        StandInTv.reset();
        StandInServers.start();
        app = (AppTv) RuntimeEnvironment.getApplication();
        // The platform starts the manifest's startup provider (WorkManager, process lifecycle); Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        tv = StandInTv.all().get(0);
        // The phone is on the home Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDownApp() throws Exception {
        WorkManager.getInstance(app).cancelAllWork();
        idle();
        DiscoveryManager.destroy();
        // WorkManager and androidx.startup keep their instances in statics, which outlive this test's application.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            clearStatic(WorkManagerImpl.class, name);
        }
        clearStatic(AppInitializer.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, 100 ms of its clock at a time, while background threads work, until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds, pairs and stores the stand-in TV as the default TV, the way the connect wizard stores it. */
    protected str_tv saveTv() {
        List<ConnectableDevice> found = new ArrayList<>();
        DiscoveryManager.getInstance().addListener(new DiscoveryManagerListener() {
            public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
                found.add(device);
            }

            public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
            }

            public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
            }

            public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
            }
        });
        DiscoveryManager.getInstance().start();
        runUntil("discovery", () -> !found.isEmpty());
        ConnectableDevice device = found.get(0);
        boolean[] ready = {false};
        device.addListener(new ConnectableDeviceListener() {
            public void onDeviceReady(ConnectableDevice d) {
                ready[0] = true;
            }

            public void onDeviceDisconnected(ConnectableDevice d) {
            }

            public void onPairingRequired(ConnectableDevice d, DeviceService service, DeviceService.PairingType type) {
                d.sendPairingKey(tv.getPin());
            }

            public void onCapabilityUpdated(ConnectableDevice d, List<String> added, List<String> removed) {
            }

            public void onConnectionFailed(ConnectableDevice d, ServiceCommandError error) {
            }
        });
        device.setPairingType(DeviceService.PairingType.PIN_CODE);
        device.connect();
        runUntil("pairing", () -> ready[0]);
        device.disconnect();
        DiscoveryManager.getInstance().stop();
        str_tv saved = new str_tv(device, tv.getMac(), 2, 0, System.currentTimeMillis(), null);
        AppPreferences preferences = app.getPreferences();
        ArrayList<str_tv> devices = preferences.getDevices();
        devices.add(saved);
        preferences.saveDevices(devices);
        preferences.saveDefaultTv(device.getIpAddress(), saved.getDeviceListId(), tv.getMac());
        return saved;
    }

    /** Whether the worker the program started listens for its commands. */
    protected boolean workerListening() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof app.lgtv.tv.CommandReceiver);
    }

    /** Grants premium through the billing stand-in's test call. */
    protected void grantPremium() {
        Purchases.grantEntitlementForTest("premium", "premium_annual");
        runUntil("premium", () -> app.getPreferences().isCustomisePremium());
    }

    /** Sends a worker command the way AppHelper does. */
    protected void sendCommand(Intent intent) {
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        idle();
    }
}
