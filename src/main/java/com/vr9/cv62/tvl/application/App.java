/*
 * Sets the static instance, initialises the utility and database libraries, then stores the screen
 * width and a rounded density in preferences.
 */
package com.vr9.cv62.tvl.application;

import android.app.Application;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

import app.util.PrefUtils;

public class App extends Application {
    public static boolean crashReportEnabled;
    public static boolean adsEnabled;
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because the PrefUtils calls below reach the store through
        // getInstance().
        instance = this;
        Utils.init(this);
        LitePal.initialize(this);
        // The beat-mode sweep bars scale a 1 dp bar up to the screen width.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        PrefUtils.putInt("widthPixels", metrics.widthPixels);
        // The density is rounded and never drops below 1: 2.75 gives 3, and 0.75 gives 1.
        PrefUtils.putInt("widthOneDp", Math.max(1, Math.round(metrics.density)));
    }
}
