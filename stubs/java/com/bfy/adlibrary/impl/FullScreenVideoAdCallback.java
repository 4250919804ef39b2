/*
 * Stand-in for the ad SDK's full-screen video callback (com.bfy.adlibrary.impl).
 */
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void OnClose();

    void error(boolean isSlotError, String message, int errorCode);
}
