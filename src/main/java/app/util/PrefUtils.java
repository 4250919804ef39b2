/*
 * All the typed getters and setters funnel into get and put. get reads the raw map so that
 * conversion follows the type of the default. put picks the editor method from the runtime type of
 * the value, so what get returns depends on both calls.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr9.cv62.tvl.application.App;

/**
 * One SharedPreferences store behind every call form. A value is read back by the type of the
 * default that the caller passes, so a number written as int can be read as long and the reverse.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        // Needs App.getInstance(), which is set only in App.onCreate.
        return App.getInstance().getSharedPreferences("metronome", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T def) {
        // Reading getAll() avoids the ClassCastException that the typed SharedPreferences getters
        // throw on a type mismatch.
        Object value = prefs().getAll().get(key);
        if (value == null || def == null) {
            // A null default returns the stored object unchecked, whatever its type.
            return value == null ? def : (T) value;
        }
        if (def instanceof Integer && value instanceof Number) {
            // For example, a Long 5 read through getInt gives 5, while a long outside the int
            // range keeps only its low 32 bits.
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (def instanceof Long && value instanceof Number) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (def instanceof String) {
            // Any stored value comes back as text, so an int 3 reads as "3".
            return (T) String.valueOf(value);
        }
        // Other mismatches fall back to the default: a stored String "true" read with getBoolean
        // returns the default.
        return def.getClass().isInstance(value) ? (T) value : def;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles, null and other objects are stored as their text. So null becomes "null" and
            // reads back as text only through a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory store at once and writes the file later, so an immediate
        // get already sees the value.
        editor.apply();
    }

    public static int getInt(String key, int def) {
        return get(key, def);
    }

    public static long getLong(String key, long def) {
        return get(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static <T> T getValue(String key, T def) {
        return get(key, def);
    }

    public static boolean getFlag(String key, boolean def) {
        return get(key, def);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void saveValue(String key, Object value) {
        put(key, value);
    }

    public static void saveFlag(String key, boolean value) {
        put(key, value);
    }
}
