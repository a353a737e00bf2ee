package androidx.datastore.preferences.protobuf;

public final class a_2 {

    /**
     * Joins the parts in the order a, i, b, j, c.
     */
    public static String d(int i, int j, String a, String b, String c) {
        return a + i + b + j + c;
    }
}
