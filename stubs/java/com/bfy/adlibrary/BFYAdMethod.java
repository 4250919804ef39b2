/*
 * Stand-in for the app maker's ad SDK (com.bfy.adlibrary.BFYAdMethod), which no registry here
 * serves. An ad service is not rebuilt: each ad is shown and finished at once, on the main thread,
 * as a watched ad would report it (shown, rewarded, closed after AD_MILLIS), so that the app's own
 * reward paths run.
 */
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    public static final long AD_MILLIS = 1000;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean isAllowReferrer) {
    }

    public static void showRewardVideoAd(Activity activity, boolean isVertical, String adServer, String adJson,
                                         RewardVideoAdCallBack callBack) {
        main.post(() -> callBack.onShowRewardVideo(true));
        main.postDelayed(() -> {
            callBack.onGetReward(false, 1, "", 1, "");
            callBack.onCloseRewardVideo(true);
        }, AD_MILLIS);
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        main.post(callback::onRewardSuccessShow);
        main.postDelayed(callback::OnClose, AD_MILLIS);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean isAllowReferrer, String splashAd, SplashAdCallBack callBack) {
        main.post(() -> callBack.OnShow(false));
        main.postDelayed(callBack::skipNextPager, AD_MILLIS);
    }
}
