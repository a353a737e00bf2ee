// Stand-in for the Wearable DataMap: typed key-value pairs of a data item.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only booleans, longs and strings, unlike the Wearable DataMap, which takes many more
 * types.
 */
public class DataMap {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
