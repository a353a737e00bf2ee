/*
 * Robolectric tests of the two shortcut slots on the second navigation page and of the shortcut
 * screen that orders them. The slots take the first stored shortcuts for the TV. Reordering the
 * screen therefore changes what the slots show and launch. The second slot is hidden and shows an
 * add icon until premium is granted. Launch checks wait until the TV reports the expected
 * foreground app.
 */
package com.elvitec.remotelgtvs.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.core.AppInfo;
import com.elvitec.remotelgtvs.R;
import com.elvitec.remotelgtvs.activity.ActivityMain;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ui.MainNavigationFragment;
import app.ui.NavigationPageTwoFragment;
import app.ui.ShortcutFragment;

public class ShortcutSlotsTest extends ListsTestBase {

    /** Swipes to navigation page 2, once the TV's apps are known. */
    private NavigationPageTwoFragment page2(ActivityMain main) {
        // The page reads the cached app list for the TV, so swiping before the apps arrive would
        // show empty slots.
        runUntil("the TV's apps", () -> !app.getPreferences().loadCachedApps(tvId()).isEmpty());
        shown(main, MainNavigationFragment.class).pager.setCurrentItem(1);
        return shown(main, NavigationPageTwoFragment.class);
    }

    /** An empty first slot opens the shortcut screen. */
    private ShortcutFragment openShortcuts(ActivityMain main) {
        // The first slot is empty at the start, so tapping it opens the shortcut screen instead of
        // launching an app.
        click(in(page2(main), R.id.NAVIGATION_APP_1));
        return shown(main, ShortcutFragment.class);
    }

    private List<String> stored() {
        return app.getPreferences().loadCachedShortcuts(tvId()).stream().map(AppInfo::getName).collect(Collectors.toList());
    }

    private static int badge(RecyclerView list, int position) {
        return image(row(list, position, R.id.ITEM_NOM));
    }

    @Test
    public void setsTheSlotsByReorderingTheShortcutScreen() {
        ActivityMain main = startMain();
        ShortcutFragment shortcuts = openShortcuts(main);
        // These six names in this order are the shortcuts stored before any edit.
        assertEquals(List.of("Netflix", "YouTube", "Prime Video", "Disney+", "Web Browser", "Live TV"), stored());
        click(in(shortcuts, R.id.APP_EDIT));
        // This calls the adapter's move directly, the way a drag from position 2 to 0 would. It is
        // expected to persist at once, so the stored list starts with Prime Video.
        shortcuts.adapter.onMoveItem(2, 0);
        assertEquals("Prime Video", stored().get(0));
        click(in(shortcuts, R.id.APP_BACK));
        // The page is fetched again after going back, so its shortcut list reflects the new order.
        NavigationPageTwoFragment page2 = page2(main);
        assertEquals("Prime Video", ((AppInfo) page2.shortcuts.get(0)).getName());
        assertEquals(View.VISIBLE, page2.app1_alpha.getVisibility());
    }

    @Test
    public void slotOfAShortcutWithoutImageShowsOnlyItsName() {
        ActivityMain main = startMain();
        NavigationPageTwoFragment page2 = page2(main);
        // With nothing stored yet, the first slot shows the add icon.
        assertEquals(R.drawable.ic_shortcut_add, image(page2.app_1_icon));
        AppInfo netflix = new AppInfo("netflix");
        netflix.setName("Netflix");
        app.getPreferences().saveShortcuts(new ArrayList<>(List.of(netflix)), tvId());
        // The broadcast tells the running page to reload its shortcuts. It is limited to this
        // package, and `idle` lets the receiver run before the checks.
        app.sendBroadcast(new Intent("action_tv").setPackage(app.getPackageName()).putExtra("command", "shortcuts"));
        idle();
        assertEquals("Netflix", page2.app1_title.getText().toString());
        // A shortcut with no image leaves the slot's icon empty, and only the title shows.
        assertNull(page2.app_1_icon.getDrawable());
    }

    @Test
    public void slotAndShortcutScreenLaunchTheirApps() {
        ActivityMain main = startMain();
        ShortcutFragment shortcuts = openShortcuts(main);
        // Row 3 is Disney+, the fourth stored shortcut, and tapping its card launches it on the
        // TV.
        click(row(in(shortcuts, R.id.SHORTCUT_LIST), 3, R.id.ITEM_CARD));
        runUntil("Disney+ on the TV", () -> "com.disney.disneyplus-prod".equals(tv.getForegroundApp()));
        click(in(shortcuts, R.id.APP_BACK));
        // Nothing was reordered, so slot 1 holds the first stored shortcut, Netflix.
        click(in(page2(main), R.id.NAVIGATION_APP_1));
        runUntil("Netflix on the TV", () -> "netflix".equals(tv.getForegroundApp()));
    }

    @Test
    public void secondSlotIsPremiumOnly() {
        ActivityMain main = startMain();
        ShortcutFragment shortcuts = openShortcuts(main);
        RecyclerView list = in(shortcuts, R.id.SHORTCUT_LIST);
        assertEquals(R.drawable.ic_shortcut_1, badge(list, 0));
        // Without premium, the second row carries a lock badge instead of a number.
        assertEquals(R.drawable.ic_shortcut_lock, badge(list, 1));
        click(in(shortcuts, R.id.APP_BACK));
        NavigationPageTwoFragment page2 = page2(main);
        assertEquals(View.VISIBLE, page2.app1_alpha.getVisibility());
        // The second slot's overlay is hidden and its icon stays the add icon until premium.
        assertEquals(View.GONE, page2.app2_alpha.getVisibility());
        assertEquals(R.drawable.ic_shortcut_add, image(page2.app_2_icon));
        grantPremium();
        // Settings row 3 reopens the shortcut screen, now with the second row numbered.
        settingsRow(main, 3);
        shortcuts = shown(main, ShortcutFragment.class);
        assertEquals(R.drawable.ic_shortcut_2, badge(in(shortcuts, R.id.SHORTCUT_LIST), 1));
        back(main);
        // Two backs leave the shortcut screen and then the settings before the page is fetched
        // again.
        back(main);
        page2 = page2(main);
        assertEquals(View.VISIBLE, page2.app2_alpha.getVisibility());
        click(in(page2, R.id.NAVIGATION_APP_2));
        // Slot 2 launches the second stored shortcut, YouTube.
        runUntil("YouTube on the TV", () -> "youtube.leanback.v4".equals(tv.getForegroundApp()));
    }
}
