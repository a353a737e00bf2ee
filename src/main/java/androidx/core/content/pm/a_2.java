package androidx.core.content.pm;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class a_2 {

    /**
     * Marks the API 25 ShortcutInfo use that follows; does nothing.
     */
    public static void n() {
    }

    public static ShortcutInfo.Builder d(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
