/*
 * Stand-in for the ad SDK's reward-video callback (com.bfy.adlibrary.impl).
 */
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isSuccess);

    void onGetReward(boolean isTimeOut, int rewardVerify, String rewardName, int rewardAmount, String errorMsg);

    void onCloseRewardVideo(boolean isVerify);

    void onErrorRewardVideo(boolean slotError, String message, int errorCode, boolean loadAdError);
}
