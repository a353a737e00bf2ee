/*
 * Static wrapper that forwards a shortcut list to the given ShortcutManager.
 */
package androidx.core.content.pm;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutManagerHelpers {

    public static void setDynamicShortcuts(ShortcutManager shortcutManager, List<ShortcutInfo> list) {
        // The platform call replaces all current dynamic shortcuts with this list.
        shortcutManager.setDynamicShortcuts(list);
    }
}
