package androidx.datastore.preferences.protobuf;

public final class LogText {

    /**
     * Joins the parts in the order a, i, b, j, c.
     */
    public static String join(int i, int j, String a, String b, String c) {
        return a + i + b + j + c;
    }
}
