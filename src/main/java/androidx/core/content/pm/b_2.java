package androidx.core.content.pm;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

public final class b_2 {

    public static void v(ShortcutManager shortcutManager, List<ShortcutInfo> list) {
        shortcutManager.setDynamicShortcuts(list);
    }
}
