/*
 * Small static helpers: one builds a Bundle holding one boolean, the other reads a list counting
 * from its end.
 */
package android.support.v4.media;

import android.os.Bundle;

import java.util.List;

public final class CollectionHelpers {

    public static Bundle booleanBundle(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    /**
     * The n-th item from the end: n = 1 gives the last one.
     */
    public static Object fromEnd(List list, int n) {
        // n = 0, or n larger than the size, gives an index outside the list, and List.get throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }
}
