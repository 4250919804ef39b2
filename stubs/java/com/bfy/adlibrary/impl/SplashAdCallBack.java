/*
 * Stand-in for the ad SDK's splash callback (com.bfy.adlibrary.impl).
 */
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isCacheAd);

    void OnClick();

    void OnError(boolean isHasCache, String message, int type);

    void skipNextPager();
}
