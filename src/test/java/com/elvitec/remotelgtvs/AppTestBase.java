/*
 * Base class for the JUnit tests, run under AppTestRunner. setUpApp resets StandInTv, starts
 * StandInServers, takes the Robolectric application as AppTv, runs the androidx startup provider
 * and reports Wi-Fi on the active network. tearDownApp then drains WorkManager and the app's own
 * threads and clears library statics, so nothing carries over to the next test. The main looper
 * only moves when a test drives it, so runUntil and idle are how posted work, callbacks and delays
 * get to run. saveTv, pairFoundTv and clickNext pair the TV through the same calls and screens the
 * app uses.
 */
package com.elvitec.remotelgtvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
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
import com.elvitec.remotelgtvs.activity.ActivityConnect;
import com.elvitec.remotelgtvs.struct.str_tv;
import com.elvitec.remotelgtvs.util.AppPreferences;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.servers.StandInServers;

/**
 * Base of the tests: the real AppTv under Robolectric, the stand-in TV reset to its setting, the stand-in data
 * servers up, and the steps the tests share (run the looper until something holds, save the stand-in TV as the
 * connect wizard does).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    /**
     * The application Robolectric built for this test; it is null until setUpApp runs.
     */
    protected AppTv app;
    /**
     * The first TV after the reset in setUpApp; tests read its PIN, MAC, volume, keys, channels
     * and foreground app.
     */
    protected StandInTv tv;

    @Before
    public void setUpApp() {
        // Reset comes first, so state the previous test left in the TVs does not reach the servers
        // or discovery started below.
        StandInTv.reset();
        StandInServers.start();
        app = (AppTv) RuntimeEnvironment.getApplication();
        // The platform starts the manifest's startup provider (WorkManager, process lifecycle); Robolectric does not.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Read after the reset so tv is this test's instance; get(0) needs at least one configured
        // TV.
        tv = StandInTv.all().get(0);
        // The phone is on the home Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The capabilities are attached to the current active network, so code that asks for the
        // active network's capabilities sees TRANSPORT_WIFI.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void tearDownApp() throws Exception {
        // The cancel runs on WorkManager's own thread and stops the worker's foreground service from there; it must
        // end within this test, or it reaches the next test's application while Robolectric is setting that one up.
        WorkManager.getInstance(app).cancelAllWork().getResult().get(20, TimeUnit.SECONDS);
        // Runs what the cancel posted back to the main looper before the thread check below.
        idle();
        // Nor may the app's own threads of this test (connect steps, power poll) reach the next test's TVs.
        runUntil("the app's threads", AppTestBase::appThreadsDone);
        // Destroyed only after the app's threads have ended, so none of them is still using it.
        DiscoveryManager.destroy();
        // WorkManager's threads and its open database would outlive this test's files and reach SQLite in the next test.
        WorkManagerImpl work = WorkManagerImpl.getInstance(app);
        // Both executors are cast to ExecutorService. shutdown lets queued tasks finish, and the
        // test fails if they are still running after 20 seconds.
        for (Executor executor : new Executor[] {work.getConfiguration().getExecutor(), work.getConfiguration().getTaskExecutor()}) {
            ((ExecutorService) executor).shutdown();
            assertTrue(((ExecutorService) executor).awaitTermination(20, TimeUnit.SECONDS));
        }
        // Closed only after both executors have stopped, so no queued task is still using the
        // database.
        work.getWorkDatabase().close();
        // WorkManager and androidx.startup keep their instances in statics, which outlive this test's application.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            clearStatic(WorkManagerImpl.class, name);
        }
        clearStatic(AppInitializer.class, "sInstance");
    }

    /**
     * Nulls a static field by reflection, private or not. getDeclaredField throws if that exact
     * class has no field of that name, which fails the teardown.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper, 100 ms of its clock at a time, while background threads work, until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) {
        // The 20-second limit is wall-clock time, not looper time. Each pass advances the looper
        // by 100 ms and sleeps 5 ms, so a post delayed by 1 second runs after about 10 passes.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any pass, so one that already holds costs only the final
        // idle.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives background threads time to run between looper passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the final pass or check posted, without moving the clock.
        idle();
    }

    /** True when no other thread runs the app's code: the worker starts its connect steps and power poll on threads. */
    public static boolean appThreadsDone() {
        // The calling thread is left out because its own stack always holds com.elvitec test
        // frames.
        Thread self = Thread.currentThread();
        // A frame anywhere in a stack counts, so a thread blocked inside app code also keeps this
        // false; threads that show only library frames are ignored.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey() != self)
                .flatMap(e -> Arrays.stream(e.getValue())).map(StackTraceElement::getClassName)
                .noneMatch(c -> c.startsWith("app.") || c.startsWith("com.elvitec."));
    }

    /**
     * Runs only the main-looper tasks already due and never moves the clock, so delayed posts stay
     * pending.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds, pairs and stores the stand-in TV as the default TV, the way the connect wizard stores it. */
    protected str_tv saveTv() {
        // Filled by onDeviceAdded; the wait below ends at the first device, and that one is
        // paired.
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
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        boolean[] ready = {false};
        device.addListener(new ConnectableDeviceListener() {
            public void onDeviceReady(ConnectableDevice d) {
                ready[0] = true;
            }

            public void onDeviceDisconnected(ConnectableDevice d) {
            }

            // Answers the pairing prompt with the PIN the TV expects, after which onDeviceReady
            // sets the flag.
            public void onPairingRequired(ConnectableDevice d, DeviceService service, DeviceService.PairingType type) {
                d.sendPairingKey(tv.getPin());
            }

            public void onCapabilityUpdated(ConnectableDevice d, List<String> added, List<String> removed) {
            }

            public void onConnectionFailed(ConnectableDevice d, ServiceCommandError error) {
            }
        });
        // PIN pairing is chosen before connect, so the prompt arrives through onPairingRequired.
        device.setPairingType(DeviceService.PairingType.PIN_CODE);
        device.connect();
        runUntil("pairing", () -> ready[0]);
        // Only the paired device's details are needed, so the connection and discovery are closed
        // before the test goes on.
        device.disconnect();
        DiscoveryManager.getInstance().stop();
        // The entry takes the MAC from tv and the current time as its timestamp.
        str_tv saved = new str_tv(device, tv.getMac(), 2, 0, System.currentTimeMillis(), null);
        AppPreferences preferences = app.getPreferences();
        ArrayList<str_tv> devices = preferences.getDevices();
        // The entry is appended to the stored list and then made the default TV by IP address,
        // list id and MAC.
        devices.add(saved);
        preferences.saveDevices(devices);
        preferences.saveDefaultTv(device.getIpAddress(), saved.getDeviceListId(), tv.getMac());
        return saved;
    }

    /** Replaces the stand-in TVs with those of a JSON config (keys as in StandInTv's default). */
    protected static void configureTvs(String json) throws IOException {
        // StandInTv.reset reads the config through the system property, so the file only has to
        // exist during the reset. The finally clears the property and deletes the file even if
        // reset throws, so later resets use the default again.
        Path config = Files.createTempFile("tvs", ".json");
        Files.writeString(config, json);
        System.setProperty("standin.tv.config", config.toString());
        try {
            StandInTv.reset();
        } finally {
            System.clearProperty("standin.tv.config");
            Files.delete(config);
        }
    }

    /** Clicks the button of the connect wizard's page shown, which is the given page. */
    protected static void clickNext(ActivityConnect wizard, int page) {
        // Fails at once if another page is shown, so the click never reaches the wrong step.
        assertEquals(page, wizard.pager.getCurrentItem());
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their page argument, because the pager can keep
            // neighbouring pages added too.
            if (f.getArguments().getInt("page") == page) {
                // performClick returns true only when a click listener is set, so this also checks
                // that the button is wired.
                assertTrue(f.getView().findViewById(R.id.CONNECT_BTN).performClick());
            }
        }
        idle();
    }

    /** On the wizard's search page, picks the TV found under that name and enters its PIN. */
    protected static void pairFoundTv(ActivityConnect wizard, String name, String pin) {
        // Waits until the latest dialog has the device list, because another dialog can be the
        // latest one at first.
        runUntil("devices dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_RECYCLER) != null);
        RecyclerView found = ShadowDialog.getLatestDialog().findViewById(R.id.DIALOG_RECYCLER);
        View[] row = {null};
        runUntil(name + " listed", () -> {
            // Rows are rescanned on every pass because they appear as discovery adds devices; if
            // several titles contain the name, the last one wins.
            for (int i = 0; i < found.getChildCount(); i++) {
                TextView title = found.getChildAt(i).findViewById(R.id.ITEM_TITLE);
                if (title != null && title.getText().toString().contains(name)) {
                    row[0] = found.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        assertTrue(row[0].findViewById(R.id.ITEM_LAYOUT).performClick());
        // The wizard keeps the PIN dialog in codeDialog; the positive button submits the entered
        // PIN.
        runUntil("PIN dialog", () -> wizard.codeDialog != null && wizard.codeDialog.isShowing());
        ((EditText) wizard.codeDialog.findViewById(R.id.DIALOG_EDIT)).setText(pin);
        assertTrue(wizard.codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    /** Whether the worker the program started listens for its commands. */
    protected boolean workerListening() {
        // Checks Robolectric's record of receivers registered on the application for an
        // app.lgtv.tv.CommandReceiver.
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof app.lgtv.tv.CommandReceiver);
    }

    /** Grants premium through the billing stand-in's test call. */
    protected void grantPremium() {
        // The wait ends only when AppPreferences reports premium, that is, when the grant has
        // reached the app's own state and not only the billing library.
        Purchases.grantEntitlementForTest("premium", "premium_annual");
        runUntil("premium", () -> app.getPreferences().isCustomisePremium());
    }

    /** Sends a worker command the way AppHelper does. */
    protected void sendCommand(Intent intent) {
        // Restricted to this app's package. The idle afterwards lets a receiver that runs on the
        // main thread handle the command before this returns.
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        idle();
    }
}
