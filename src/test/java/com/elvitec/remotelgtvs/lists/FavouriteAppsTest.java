/*
 * Robolectric tests of the favourite apps tab inside FavoritesPagerFragment, covering adding from
 * the TV's app list, drag reordering, confirmed deletion, launching on the TV, the limit for free
 * users and launcher shortcuts. open navigates to the tab, pick and seed put apps into the list
 * stored for the current TV, and stored reads that list back as names, so each test checks
 * persisted state. Edit mode is entered through the pager's editButton; it enables dragging and
 * makes a card tap ask for deletion instead of launching.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;
import com.elvitec.remotelgtvs.activity.ActivityShortcutApp;
import com.elvitec.remotelgtvs.activity.ActivitySplash;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.AppListFragment;
import app.ui.AppsListFragment;
import app.ui.FavoritesPagerFragment;

public class FavouriteAppsTest extends ListsTestBase {

    private AppListFragment open(ActivityMain main) {
        click(main.findViewById(R.id.NAVIGATION_FAV));
        // Tab 1 of FAVORITES_TAB is the apps page; the tab is clicked through its view so the
        // normal click path runs.
        click(((TabLayout) in(shown(main, FavoritesPagerFragment.class), R.id.FAVORITES_TAB)).getTabAt(1).view);
        return shown(main, AppListFragment.class);
    }

    /** The add item, then the TV's apps with the given rows ticked, then Done. */
    private AppListFragment pick(ActivityMain main, AppListFragment list, int... rows) {
        // The add item sits after the last favourite, at position apps.size().
        click(row(list.appRecycler, list.adapter.apps.size(), R.id.ITEM_ICON));
        AppsListFragment all = shown(main, AppsListFragment.class);
        RecyclerView grid = in(all, R.id.APPS_LIST);
        // The TV's apps arrive asynchronously, so rows are ticked only once the picker's adapter
        // has any.
        runUntil("the TV's apps", () -> all.adapter.apps.size() > 0);
        for (int r : rows) {
            click(row(grid, r, R.id.ITEM_CARD));
        }
        click(in(all, R.id.APP_DONE));
        // Done returns to the favourites list; shown waits until it is resumed again.
        return shown(main, AppListFragment.class);
    }

    /** Favourite apps as the screens store them, each with its own order id. */
    private void seed(int... apps) {
        List<AppInfo> list = new ArrayList<>();
        for (int i : apps) {
            AppInfo a = tv.getApps().get(i);
            // Order ids start at 1 and follow the argument order, so seed(0, 1, 2) gives the first
            // three TV apps the ids 1, 2 and 3.
            a.setOrderId(list.size() + 1);
            list.add(a);
        }
        // Stored under the current TV id, so startMain must already have connected.
        app.getPreferences().saveApps(tvId(), list);
    }

    @SuppressWarnings("unchecked")
    private List<String> stored() {
        // The cast is unchecked because the element type is not known at compile time; the names
        // come back in stored order.
        return ((List<AppInfo>) app.getPreferences().getApps(tvId())).stream().map(AppInfo::getName).collect(Collectors.toList());
    }

    @Test
    public void addsAppsFromThePicker() {
        ActivityMain main = startMain();
        AppListFragment list = pick(main, open(main), 0, 1);
        assertEquals(2, stored().size());
        // Two favourites plus the trailing add item.
        assertEquals(3, list.adapter.getItemCount());
    }

    @Test
    public void reordersByDrag() {
        ActivityMain main = startMain();
        seed(0, 1, 2);
        AppListFragment list = open(main);
        // Outside edit mode dragging is refused; the editButton allows it.
        assertFalse(list.adapter.onCheckCanStartDrag(null, 0, 0, 0));
        click(shown(main, FavoritesPagerFragment.class).editButton);
        assertTrue(list.adapter.onCheckCanStartDrag(null, 0, 0, 0));
        // Moving item 2 to position 0 puts the third seeded app first: the seeded order Netflix,
        // YouTube, Prime Video becomes Prime Video, Netflix, YouTube.
        list.adapter.onMoveItem(2, 0);
        assertEquals(List.of("Prime Video", "Netflix", "YouTube"), stored());
    }

    @Test
    public void deletesAfterConfirmation() {
        ActivityMain main = startMain();
        seed(0, 1);
        AppListFragment list = open(main);
        click(shown(main, FavoritesPagerFragment.class).editButton);
        click(row(list.appRecycler, 0, R.id.ITEM_CARD));
        // The negative button keeps both; the second tap is confirmed and removes the first app,
        // leaving YouTube.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        click(row(list.appRecycler, 0, R.id.ITEM_CARD));
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("YouTube"), stored());
        // One favourite plus the add item.
        assertEquals(2, list.adapter.getItemCount());
    }

    @Test
    public void tapLaunchesTheAppOnTheTv() {
        ActivityMain main = startMain();
        // Launching from a favourite needs premium, so it is granted before the tap.
        grantPremium();
        seed(1);
        AppListFragment list = open(main);
        click(row(list.appRecycler, 0, R.id.ITEM_CARD));
        runUntil("YouTube on the TV", () -> "youtube.leanback.v4".equals(tv.getForegroundApp()));
    }

    @Test
    public void freeUsersGetThreeAppsAndNoLaunch() {
        ActivityMain main = startMain();
        // Four apps are ticked but only three are stored.
        AppListFragment list = pick(main, open(main), 0, 1, 2, 3);
        assertEquals(3, stored().size());
        click(row(list.appRecycler, 3, R.id.ITEM_ICON));
        // For a free user with three apps, the add item opens the DialogPremium offer and not the
        // f_main_app_add picker.
        runUntil("the premium offer", () -> main.getSupportFragmentManager().findFragmentByTag("DialogPremium") != null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("f_main_app_add"));
        click(row(list.appRecycler, 0, R.id.ITEM_CARD));
        // A card tap shows the MAIN_TV_APP_PREMIUM notice; idle runs queued work so that any
        // launch would have reached the TV before the check.
        assertEquals(View.VISIBLE, in(list, R.id.MAIN_TV_APP_PREMIUM).getVisibility());
        idle();
        assertNull(tv.getForegroundApp());
    }

    @Test
    public void launcherShortcutsOpenAppsForPremiumUsersOnly() {
        ActivityMain main = startMain();
        click(((TabLayout) main.findViewById(R.id.MAIN_TAB)).getTabAt(2).view);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Selecting tab 2 of MAIN_TAB leads to three dynamic shortcuts being published, which are
        // polled for.
        runUntil("the shortcuts", () -> shortcuts.getDynamicShortcuts().size() == 3);
        Intent netflix = shortcuts.getDynamicShortcuts().stream().filter(s -> s.getId().equals("netflix"))
                .map(ShortcutInfo::getIntent).findFirst().get();
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(ActivityShortcutApp.class, netflix).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // For a free user the shortcut activity starts ActivitySplash with p_premium set and
        // launches nothing on the TV.
        assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("p_premium", false));
        idle();
        assertNull(tv.getForegroundApp());
        grantPremium();
        // After grantPremium the same shortcut intent launches Netflix.
        Robolectric.buildActivity(ActivityShortcutApp.class, netflix).setup();
        runUntil("Netflix on the TV", () -> "netflix".equals(tv.getForegroundApp()));
    }
}
