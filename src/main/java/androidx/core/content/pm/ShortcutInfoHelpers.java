/*
 * Static wrapper that creates a ShortcutInfo.Builder for the given context and id.
 */
package androidx.core.content.pm;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutInfoHelpers {

    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
