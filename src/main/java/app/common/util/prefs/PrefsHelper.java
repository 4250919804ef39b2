/*
 * Forwards every getter and setter unchanged to PrefUtils. Values written here and values written
 * through PrefUtils land in the same store and are read back by the same type rules.
 */
package app.common.util.prefs;

import app.util.PrefUtils;

/**
 * PayManager's view of the app's preferences: the same store as PrefUtils.
 */
public class PrefsHelper {
    /**
     * Built when the class loads. It holds no state, so every caller shares this one object.
     */
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean def) {
        return PrefUtils.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return PrefUtils.getInt(key, def);
    }

    public String getString(String key, String def) {
        return PrefUtils.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        PrefUtils.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        PrefUtils.putString(key, value);
    }

    public void putInt(String key, int value) {
        PrefUtils.putInt(key, value);
    }
}
