/*
 * Steps shared by the remote tests. `startRemote` saves a TV, starts the main activity, dismisses
 * the first-start offer and waits until the worker is connected and the TV is powered. The
 * remaining helpers drive views the way a user would and then idle the main looper, so posted work
 * has run before a test checks anything. `main` is set only by `startRemote`, so the helpers that
 * read it need that call first.
 */
package com.elvitec.remotelgtvs.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.remotelgtvs.AppTestBase;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.util.AppHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Steps the remote tests share: start the remote with the saved TV connected, touch views, read the TV. */
abstract class RemoteBase extends AppTestBase {
    ActivityMain main;

    /** Starts the remote as the user does, back from the first-start offer, with the worker connected to the TV. */
    Fragment startRemote() {
        // The TV is saved before the activity is built, so the first start already finds it.
        saveTv();
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The first start offers sign-in over the remote (a page on a phone, a dialog on a tablet); the user goes back.
        Fragment offer = main.getSupportFragmentManager().findFragmentByTag("settings");
        // Which kind of offer appears depends on the screen, so back is sent to the dialog or to
        // the activity to match.
        if (offer instanceof DialogFragment) {
            ((DialogFragment) offer).getDialog().onBackPressed();
        } else {
            main.onBackPressed();
        }
        idle();
        // The start enqueues the worker and asks it to connect; under Robolectric the looper clock may run ahead of
        // the worker's start, so the connect is sent again once it listens.
        runUntil("the worker", this::workerListening);
        // A second connect is sent once the worker listens. The wait that follows therefore also
        // covers two connects racing each other.
        AppHelper.sendConnect(app, null);
        // When both connects arrive, the later one's step may drop the link the first made and connect again.
        runUntil("the TV ready", () -> appThreadsDone() && tv.isPointerConnected() && app.getPreferences().isAppPowerOn());
        // The remote's main fragment is found by the tag "f_main". Callers cast it to the fragment
        // type they expect.
        return main.getSupportFragmentManager().findFragmentByTag("f_main");
    }

    void premium() {
        // Settles the start's own customer-info updates first.
        idle();
        grantPremium();
    }

    /**
     * Returns the first child fragment of that type. It fails with an assertion instead of
     * returning null, so a missing tab shows as a clear error.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * Idling after each click lets handlers and posted updates finish before the next step.
     */
    static void click(View v) {
        v.performClick();
        idle();
    }

    static void dispatch(View v, int action, float x, float y) {
        // The event's down time is 0 and its metadata is 0, and it is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    static void touch(View v, int action) {
        // Touches land at the view's centre, so the view must already have a size.
        dispatch(v, action, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /**
     * Starts at (20, 20) and stops once halfway, so the view sees two moves. For example, dx 100
     * and dy 50 give (20,20) to (70,45) to (120,70), then up at (120,70).
     */
    static void drag(View v, float dx, float dy) {
        dispatch(v, MotionEvent.ACTION_DOWN, 20, 20);
        dispatch(v, MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2);
        dispatch(v, MotionEvent.ACTION_MOVE, 20 + dx, 20 + dy);
        dispatch(v, MotionEvent.ACTION_UP, 20 + dx, 20 + dy);
    }

    static void tap(View v) {
        // The wait for a width keeps the touch from landing at (0,0) on a view that has not been
        // laid out.
        runUntil("laid out", () -> v.getWidth() > 0);
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
    }

    /** Lets the looper's clock run on, so that anything still repeating would show. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Dialog dialog() {
        // The latest dialog is captured once, before the wait. The wait then only waits for that
        // dialog to show, so it must already have been created.
        Dialog d = ShadowDialog.getLatestDialog();
        runUntil("the dialog", () -> d != null && d.isShowing());
        return d;
    }

    static RecyclerView list(Dialog d, int id, int size) {
        return list((RecyclerView) d.findViewById(id), size);
    }

    static RecyclerView list(RecyclerView list, int size) {
        // The list counts as ready only when it has the exact count, has child views, and has no
        // pending adapter changes or layout.
        runUntil(size + " rows", () -> list.getAdapter().getItemCount() == size && list.getChildCount() > 0
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        return list;
    }

    /** The row at that position, laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind the row's holder, which may not exist yet
        // for off-screen positions.
        list.scrollToPosition(position);
        runUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The card of the app with that name in an apps grid of that many apps. */
    static View appCard(RecyclerView grid, int size, String name) {
        list(grid, size);
        for (int i = 0; i < size; i++) {
            View row = row(grid, i);
            // `contentEquals` compares the name with the title's CharSequence without converting
            // the title to a String.
            if (name.contentEquals(((TextView) row.findViewById(R.id.ITEM_TITLE)).getText())) {
                return row.findViewById(R.id.ITEM_CARD);
            }
        }
        throw new AssertionError("no " + name);
    }

    static int tint(ImageView v) {
        return v.getImageTintList().getDefaultColor();
    }

    void awaitKeys(String... keys) {
        // The TV's whole key log must equal these keys in this order, not merely contain them.
        runUntil("keys " + Arrays.toString(keys), () -> tv.getKeys().equals(Arrays.asList(keys)));
    }

    boolean premiumOffered() {
        // The premium offer is found by the fragment tag "DialogPremium".
        return main.getSupportFragmentManager().findFragmentByTag("DialogPremium") != null;
    }
}
