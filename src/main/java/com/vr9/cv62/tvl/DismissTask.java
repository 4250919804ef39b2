package com.vr9.cv62.tvl;

/**
 * Resets the ad timer and cancels its countdown on the UI thread when a reward video starts
 * showing.
 */
public class DismissTask implements Runnable {
    public final RewardAdCallback callback;

    public DismissTask(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoadingDialog();
        // countDownTimer must not be null here, or cancel throws.
        callback.activity.countDownTimer.cancel();
    }
}
