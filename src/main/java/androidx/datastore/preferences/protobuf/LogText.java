/*
 * Builds one log string from two ints and three text pieces by plain concatenation.
 */
package androidx.datastore.preferences.protobuf;

public final class LogText {

    /**
     * Joins the parts in the order prefix, first, middle, second, suffix.
     */
    public static String join(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }
}
