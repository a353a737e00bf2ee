/*
 * Helpers built on AppTestBase that set up saved TVs and a connected ActivityMain, find resumed
 * fragments and laid-out rows, and drive clicks, back presses and dialogs. Every UI action ends in
 * idle so queued work runs before the next step, and lookups that depend on asynchronous work poll
 * through runUntil. The tv field is the TV that startMain saves and connects to; saveBedroomTv
 * points it elsewhere only while it saves the Bedroom TV.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.standin.StandInTv;
import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.WorkerUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.ui.SettingsFragment;

/** Steps the list tests share: the main screen connected to the stand-in TV, rows, dialogs, premium. */
public abstract class ListsTestBase extends AppTestBase {

    /** A returning user (past the first-start sign-in and premium offers) opens the remote, which connects to the saved TV. */
    protected ActivityMain startMain() {
        saveTv();
        // These flags skip the first-start flows; commit writes synchronously, so ActivityMain
        // reads them when it is created.
        app.getSharedPreferences("pref.dat", 0).edit().putBoolean("pref_login_install", false)
                .putBoolean("pref_first_start", false).putInt("pref_app_version", 148).commit();
        // The worker is started and must be listening before the activity is built.
        WorkerUtils.enqueueWorker(app);
        runUntil("the worker", this::workerListening);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // A current TV id of 0 counts as not yet connected.
        runUntil("connected", () -> app.getPreferences().isAppPowerOn() && app.getPreferences().getCurrentTvId() != 0);
        return main;
    }

    /** Two TVs on this machine, the default "Living Room TV" and "Bedroom TV" on 127.0.0.2, neither with channels or apps. */
    protected void twoTvs() throws IOException {
        configureTvs("[{'name':'Living Room TV','modelName':'webOS TV','modelNumber':'SI55-2024',"
                + "'mac':'A8:23:FE:5A:0B:11','pin':'246810'},{'name':'Bedroom TV','modelName':'webOS TV',"
                + "'modelNumber':'SI43-2023','ip':'127.0.0.2','mac':'A8:23:FE:5A:0B:22','pin':'135790'}]");
        // The first configured entry, the Living Room TV, becomes tv.
        tv = StandInTv.all().get(0);
    }

    /** twoTvs, with the Bedroom TV paired and saved; tv stays the Living Room TV. Returns its list id. Call before startMain. */
    protected long saveBedroomTv() throws IOException {
        twoTvs();
        StandInTv livingRoom = StandInTv.all().get(0);
        // The Living Room TV is off while the Bedroom TV is saved, so only the Bedroom TV is on
        // during saveTv; it is then turned back on and restored as tv, so startMain saves and
        // connects to it.
        livingRoom.setPowerOn(false);
        tv = StandInTv.all().get(1);
        long id = saveTv().getDeviceListId();
        livingRoom.setPowerOn(true);
        tv = livingRoom;
        return id;
    }

    /** The settings screen (the remote's settings button), then its row at position. */
    protected static void settingsRow(ActivityMain main, int position) {
        click(main.findViewById(R.id.MAIN_SETTINGS));
        click(row(in(shown(main, SettingsFragment.class), R.id.SETTINGS_LIST), position).findViewById(R.id.ITEM_LAYOUT));
    }

    protected long tvId() {
        return app.getPreferences().getCurrentTvId();
    }

    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Only resumed fragments match, which skips those left on the back stack; children are
            // searched only in fragments that have a view. Returns null when nothing matches.
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
            T child = f.getView() != null ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    protected static <T extends Fragment> T shown(ActivityMain main, Class<T> type) {
        Object[] found = {null};
        // The array lets the polled lambda keep what it found; the type name labels the wait.
        runUntil(type.getSimpleName(), () -> (found[0] = fragment(main.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T in(Fragment fragment, int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException in the caller.
        return (T) fragment.getView().findViewById(id);
    }

    /** The row at position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        View[] row = {null};
        // findViewByPosition returns null until the row is laid out, so this polls.
        runUntil("row " + position, () -> (row[0] = list.getLayoutManager().findViewByPosition(position)) != null);
        return row[0];
    }

    protected static View row(RecyclerView list, int position, int id) {
        return row(list, position).findViewById(id);
    }

    /** The resource an image view's drawable was made from. */
    protected static int image(View view) {
        // Robolectric's shadow of the drawable records the resource id it was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static void click(View view) {
        // A missing view fails here with a clear assertion rather than a NullPointerException.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** The system Back key. */
    protected static void back(ActivityMain main) {
        main.onBackPressed();
        idle();
    }

    protected static AlertDialog dialog() {
        // The latest dialog shown, which may already be dismissed, or null when there is none.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void button(int which) {
        click(dialog().getButton(which));
    }

    /** Types into the latest dialog's text field and presses its positive button. */
    protected static void enter(String text) {
        ((EditText) dialog().findViewById(R.id.DIALOG_EDIT)).setText(text);
        button(DialogInterface.BUTTON_POSITIVE);
    }
}
