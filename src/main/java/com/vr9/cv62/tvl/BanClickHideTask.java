/*
 * Runs a second after a granted reward video closes. It hides the ban_click overlay, calls
 * hideSystemUi, and then opens the follow-up dialog chosen by the callback's mode, reporting an
 * event for modes 1 to 3. Modes other than 0, 1, 2, 3 and 5 only hide the overlay.
 */
package com.vr9.cv62.tvl;

import android.view.View;

import app.util.AppUtils;

public class BanClickHideTask implements Runnable {
    public final RewardAdCallback callback;

    public BanClickHideTask(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // unbind sets ban_click to null, so after the bindings are cleared this task does nothing.
        if (callback.activity.ban_click == null)
            return;
        callback.activity.ban_click.setVisibility(View.INVISIBLE);
        callback.activity.hideSystemUi();
        if (callback.mode == 0) {
            callback.activity.showGetTimesDialog();
        } else if (callback.mode == 1) {
            callback.activity.showStartTaskDialog();
            AppUtils.reportEvent(callback.activity, "new_task_one_3");
        } else if (callback.mode == 2) {
            callback.activity.showLastStepDialog();
            AppUtils.reportEvent(callback.activity, "new_task_two_3");
        } else if (callback.mode == 3) {
            callback.activity.showDialogTaskStart();
            AppUtils.reportEvent(callback.activity, "new_task_three_3");
            callback.activity.reportPurchaseEvent("task_02");
        } else if (callback.mode == 5) {
            callback.activity.showTimesErrorTips();
        }
    }
}
