/*
 * Shows the splash ad inside the given container and hands control back through SkipPagerCallback
 * when the ad flow asks to move on. The ad server, the ad JSON and the splash mode (default "one")
 * come from BFYConfig params. Error, show and click events get empty handlers.
 */
package app.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class SplashAdHelper {
    public static void loadSplashAd(Activity activity, ViewGroup mSplashContainer, boolean isAllowReferrer, SkipPagerCallback callback) {
        // A finishing activity gets no ad and no callback, so the caller must move on by itself.
        if (activity.isFinishing()) {
            return;
        }

        BFYAdMethod.showSplashAd(activity, mSplashContainer, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isAllowReferrer, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnError(boolean isHasCache, String message, int type) {
            }

            @Override
            public void OnShow(boolean isCacheAd) {

            }

            @Override
            public void OnClick() {
            }

            @Override
            public void skipNextPager() {
                callback.skipNextPager();
            }
        });
    }

}
