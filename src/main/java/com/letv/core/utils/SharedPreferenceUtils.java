/*
 * Stores and reads single values in a private SharedPreferences file, either the named one or
 * DEFAULT_FILE. put picks the typed setter from the runtime type of the value, and get picks the
 * typed getter from the type of the default. Reading a value back therefore needs a default of the
 * type it was written with. A null context makes writes and removals do nothing and makes get
 * return the default.
 */
package com.letv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes one value of a named SharedPreferences file; the type of the default (or of the
 * value) picks the typed getter (or setter).
 */
public class SharedPreferenceUtils {

    /** The file used by the forms without a file name. */
    public static final String DEFAULT_FILE = "letv_shared_preferences";

    public static void put(Context context, String key, Object value) {
        put(context, DEFAULT_FILE, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, DEFAULT_FILE, key, defaultValue);
    }

    private static SharedPreferences sp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String fileName, String key, Object value) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = sp(context, fileName).edit();
        // Types not listed, such as Double or Short, fall through to the string branch: putting
        // 1.5d stores "1.5", so it must be read back with a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // The cast is not checked per element; the set's elements must be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // A null value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = sp(context, fileName);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultValue);
        }
        // A null default, or one of any other type, reads a string. For example, a default of 2.0d
        // returns "2.0" when the key is missing.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static boolean contains(Context context, String fileName, String key) {
        return context != null && sp(context, fileName).contains(key);
    }

    public static void remove(Context context, String fileName, String key) {
        if (context != null) {
            sp(context, fileName).edit().remove(key).apply();
        }
    }
}
