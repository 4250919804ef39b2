/*
 * Stand-in for the app maker's SDK preferences (com.bafenyi.zh.bafenyilib.util.PreferenceUtil):
 * its own SharedPreferences file.
 */
package com.bafenyi.zh.bafenyilib.util;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class PreferenceUtil {

    public static void put(String key, boolean value) {
        Utils.getApp().getSharedPreferences("bfy_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
