/*
 * Handles the reward-video callbacks for MainActivity. onShowRewardVideo pauses playback, closes
 * any open layers and runs DismissTask. onCloseRewardVideo marks a verified reward as pending, and
 * for modes 0 and 5 subtracts the rolled plays from playCount and sets a dialog flag. While a
 * reward is pending, it shows ban_click and posts BanClickHideTask with this mode.
 */
package com.vr9.cv62.tvl;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import app.util.PrefUtils;

public class RewardAdCallback implements RewardVideoAdCallBack {
    public final MainActivity activity;
    /**
     * Chooses the branch both here and in BanClickHideTask. Only modes 0 and 5 change play counts
     * here; for any other mode, a verified close only sets isRewardPending.
     */
    public final int mode;

    public RewardAdCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCloseRewardVideo(boolean isVerify) {
        // Cleared whether or not the video was watched to the end.
        activity.adShown = false;
        if (isVerify) {
            activity.isRewardPending = true;
            if (mode == 0) {
                if (activity.pendingAction == 1) {
                    AppUtils.reportEvent(activity, "new_921_13");
                } else if (activity.pendingAction == 0) {
                    AppUtils.reportEvent(activity, "new_921_23");
                }
                AppUtils.reportEvent(activity, "new_task_ad_3");
                // timesTime is written in seconds only while everyday_get_times is still 0, before
                // the first counted grant; the counter is increased on the next line.
                if(PrefUtils.getInt("everyday_get_times",  0) == 0){
                    PrefUtils.put("timesTime", System.currentTimeMillis()/1000);
                }
                PrefUtils.put("everyday_get_times", PrefUtils.getInt("everyday_get_times",  0) +1 );
                int grantedPlays = activity.rollRandomTimes(false);
                // Takes the granted plays off the count of used plays, defaulting to 10; with 10
                // stored and 3 granted, 7 is stored. It can go below zero: more plays than the quota.
                PrefUtils.put("playCount", PrefUtils.getInt("playCount", 10) - grantedPlays);
                // Only a flag is stored; nothing here shows the dialog.
                PrefUtils.put("needShowTimesDialog", true);
            } else if (mode == 5) {
                AppUtils.reportEvent(activity, "new_921_35");
                if (activity.isVibrating) {
                    activity.youMAnalyze("009_.2.0.0_ad9");
                } else if (activity.flashOn) {
                    activity.youMAnalyze("006_.2.0.0_ad6");
                } else {
                    activity.youMAnalyze("003_.2.0.0_ad3");
                }
                // Mode 5 passes true to rollRandomTimes, while mode 0 passes false.
                int grantedPlays = activity.rollRandomTimes(true);
                PrefUtils.put("playCount", PrefUtils.getInt("playCount", 10) - grantedPlays);
                PrefUtils.put("needShowTimesErrorDialog", true);
            }
        } else {
            AppUtils.showToast(activity, "未看完，不能获得奖励！");
        }
        // Reads the activity flag rather than isVerify, so this block also runs if an earlier
        // grant left the flag set.
        if (activity.isRewardPending) {
            // home_pro counts grants, starting from 0 when unset.
            PrefUtils.put("home_pro", PrefUtils.getInt("home_pro", 0) + 1);
            activity.ban_click.setVisibility(View.VISIBLE);
            // The overlay stays for 1000 ms; BanClickHideTask then hides it and opens the dialog
            // for this mode.
            new Handler().postDelayed(new BanClickHideTask(this), 1000);
        }
    }

    @Override
    public void onShowRewardVideo(boolean isSuccess) {
        activity.pauseAllPlayback();
        Log.e("图标点击", "readyShow");
        activity.selectedIndex = 0;
        if(activity.tipLayer != null && activity.tipLayer.isShow())
            activity.tipLayer.dismiss();
        if(activity.exitLayer != null && activity.exitLayer.isShow())
            activity.exitLayer.dismiss();
        // The task sheet and the task dialog whose video this is close too, so a tap on a
        // leftover one cannot grant again.
        if(activity.exitLayer2 != null && activity.exitLayer2.isShow())
            activity.exitLayer2.dismiss();
        if(activity.taskLayer != null && activity.taskLayer.isShow())
            activity.taskLayer.dismiss();
        // runOnUiThread runs DismissTask at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new DismissTask(this));
        if (mode == 5) {
            AppUtils.reportEvent(activity, "new_921_34");
            if (activity.isVibrating) {
                activity.youMAnalyze("008_.2.0.0_ad8");
            } else if (activity.flashOn) {
                activity.youMAnalyze("005_.2.0.0_ad5");
            } else {
                activity.youMAnalyze("002_.2.0.0_ad2");
            }
        }
    }

    @Override
    public void onErrorRewardVideo(boolean slotError, String message, int errorCode, boolean loadAdError) {
        // Only slot errors are counted as ad_error; other failures return without any action.
        if (!slotError) {
            return;
        }
        MobclickAgent.onEvent(activity, "ad_error");
    }

    @Override
    public void onGetReward(boolean isTimeOut, int rewardVerify, String rewardName, int rewardAmount, String errorMsg) {

    }
}
