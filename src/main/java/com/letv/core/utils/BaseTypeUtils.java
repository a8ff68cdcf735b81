/*
 * Guards list, map, array and string access against null and out-of-range input, returning false,
 * 0, -1, "" or null instead of throwing. The stoi and stol parsers trim the text, try an exact
 * integer parse, then parse it as a decimal and truncate. dp2px turns density-independent pixels
 * into pixels with the context's display density.
 */
package com.letv.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Null- and bounds-safe helpers for lists, maps, arrays and number parsing.
 */
public class BaseTypeUtils {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> T getElementFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static void removeElementFromList(List<?> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            list.remove(index);
        }
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** The element at index, or -1 when out of range. */
    public static int getElementFromIntArray(int[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return -1;
        }
        return array[index];
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isMapContainsKey(Map<?, ?> map, Object key) {
        return map != null && key != null && map.containsKey(key);
    }

    public static <K, V> V getElementFromMap(Map<K, V> map, K key) {
        if (map == null || key == null) {
            return null;
        }
        return map.get(key);
    }

    /** The string itself, or "" for null. */
    public static String ensureStringValidate(String s) {
        return s == null ? "" : s;
    }

    public static int stoi(String s) {
        return stoi(s, 0);
    }

    public static int stoi(String s, int defaultValue) {
        // Null and "" return the default at once; whitespace-only text gets past this check but
        // fails both parses and also yields the default.
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // Decimal text falls back here: " 12.7 " parses to 12.7 and truncates to 12, and
            // "-3.9" gives -3; "3000000000" overflows parseInt and the cast clamps it to
            // Integer.MAX_VALUE.
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long stol(String s) {
        return stol(s, 0L);
    }

    public static long stol(String s, long defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            // Same fallback for long, so "1.5E3" becomes 1500.
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static int dp2px(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5. Without a context the dp value comes back unconverted.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
