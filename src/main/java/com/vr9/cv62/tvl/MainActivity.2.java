package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;

import ad.core.HistoryAdapter;
import ad.core.SoundAdapter;
import app.ad.AdHelper;
import app.ui.beat.SettingFragment;
import app.util.ScreenStateMonitor;
import app.util.AppUtils;
import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity{
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;

    @BindView(R.id.tv_sound_name)
    public TextView tv_sound_name;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    public AnyLayer dialogLayer;
    public AnyLayer exitLayer;
    public AnyLayer bottomLayer;
    public TextView cooldownText;
    public int counter = 0;
    public long startTime = 0;
    public int clickCount = 0;
    public int lastMode = 0;

    public SoundPool soundPool;

    public ScreenStateMonitor configStore;


    public HistoryAdapter adHelper;
    public AdHelper adHelper2;

    public boolean isExtendedAd;
    public int runMode = 0;
    public int beatCount = 0;

    public String timesText;
    public RemoteViews remoteViews;
    public LocalBroadcastManager broadcastManager;
    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public SettingFragment settingFragment = new SettingFragment();
    public List<HistoryRecord> historyRecords = new ArrayList<>();
    public boolean isPlaying = false;
    public boolean isPaused = false;
    public boolean isTaskRunning = false;
    public boolean isRewarded = false;
    public int pendingIndex = -1;
    public int playingIndex = -1;
    public int selectedIndex = -1;
    public boolean isAdShowing = false;
    public Handler handler = new Handler();

    /**
     * Shows the interstitial between the first and second reward task. The dialog cannot be
     * dismissed by outside touch or the back key, so every exit goes through a button that cancels
     * the shared countdown timer.
     */
    public final void showBackTaskDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_task_back_1)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg))
                .onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The timer is cancelled on every exit path; otherwise its onFinish would
                        // still request the reward ad after the dialog is gone.
                        getCountDownTimer(MainActivity.this).cancel();
                    }
                })
                .onClickToDismiss(R.id.tvComplaints, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        getCountDownTimer(MainActivity.this).cancel();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        // The layer and its start label are stored on the activity so other code
                        // can reach the dialog that is showing and the label that the timer writes
                        // to.
                        setShownLayer(MainActivity.this, layer);
                        setCooldownText(MainActivity.this, layer.getView(R.id.tv_start));
                        // Any earlier countdown is cancelled and cleared before a new one is made,
                        // so two timers never tick into the same label or both fire a reward
                        // request.
                        if (getCountDownTimer(MainActivity.this) != null) {
                            getCountDownTimer(MainActivity.this).cancel();
                            setCountDownTimer(MainActivity.this, null);
                        }
                        // Starts the second task automatically after the countdown
                        setCountDownTimer(MainActivity.this, new CountDownTimer(11000, 1000) {
                            @Override
                            public void onFinish() {
                                // When the countdown ends with no click, the same request as the
                                // start button is made, with argument 2.
                                requestRewardAd(MainActivity.this, 2);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long l = millisUntilFinished / 1000;
                                Log.e("19194", "l: " + l);
                                getCooldownText(MainActivity.this).setText("开始第2个任务 (" + l + "）");
                            }
                        });
                        getCountDownTimer(MainActivity.this).start();

                        TextView tvTimesTip3 = layer.getView(R.id.tv_times_tip_3);
                        // The count text is read at bind time, so it reflects the value stored
                        // when the dialog opens.
                        tvTimesTip3.setText("马上领取" + getRewardTimesText(MainActivity.this) + "次");
                    }
                })
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        requestRewardAd(MainActivity.this, 2);
                        // The ad request is made before the timer is cancelled. Cancelling stops
                        // onFinish from making a second request for the same click.
                        getCountDownTimer(MainActivity.this).cancel();
                    }
                })
                .onClick(R.id.cl_vip,new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Stopping the countdown before the VIP sheet opens keeps the task from
                        // starting automatically behind it. The label is reset without the
                        // seconds, so it does not show a stale number.
                        getCountDownTimer(MainActivity.this).cancel();
                        // The label may be null if bind has not run yet, so it is checked before
                        // use.
                        if (getCooldownText(MainActivity.this) != null) {
                            getCooldownText(MainActivity.this).setText("开始第2个任务");
                        }
                        showVipDialog();
                    }
                })
                .show();

    }

    public CountDownTimer countDownTimer;
    /**
     * Same countdown flow as showBackTaskDialog, but with the start layout. Closing this one leads
     * into the sound unlock dialog instead of just dismissing.
     */
    public void showStartTaskDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_task_start_2)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg))
                .onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Closing cancels the pending automatic start first, then shows the next
                        // dialog in the flow.
                        getCountDownTimer(MainActivity.this).cancel();
                        showSoundUnlockDialog(MainActivity.this);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        setShownLayer(MainActivity.this, layer);
                        setCooldownText(MainActivity.this, layer.getView(R.id.tv_start));
                        if (getCountDownTimer(MainActivity.this) != null) {
                            getCountDownTimer(MainActivity.this).cancel();
                            setCountDownTimer(MainActivity.this, null);
                        }
                        setCountDownTimer(MainActivity.this, new CountDownTimer(11000, 1000) {
                            @Override
                            public void onFinish() {
                                requestRewardAd(MainActivity.this, 2);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long l = millisUntilFinished / 1000;
                                Log.e("19194", "l: " + l);
                                getCooldownText(MainActivity.this).setText("开始第2个任务 (" + l + "）");
                            }
                        });
                        getCountDownTimer(MainActivity.this).start();
                    }
                })

                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        requestRewardAd(MainActivity.this, 2);
                        getCountDownTimer(MainActivity.this).cancel();
                    }
                })
                .onClick(R.id.cl_vip,new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        getCountDownTimer(MainActivity.this).cancel();
                        if (getCooldownText(MainActivity.this) != null) {
                            getCooldownText(MainActivity.this).setText("开始第2个任务");
                        }
                        showVipDialog();
                    }
                })
                .show();
    }

    /**
     * The isAdShowing flag keeps this dialog from stacking. It is set here and cleared only in
     * onDismissed, so a second call while it is open returns early.
     */
    public void showPauseDialog() {
        if (isAdShowing) return;
        isAdShowing = true;
        AnyLayer.with(this)
                .contentView(R.layout.dialog_click_pause)
                .backgroundBlurPercent(0.05f)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .onClickToDismiss(R.id.iv_data_error_close)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        setAdShowing(MainActivity.this, false);
                    }
                })
                .onClick(R.id.btn_get_pro, (layer, view) -> {
                    layer.dismiss();
                    // counter is set to 1 before the VIP sheet opens, so showVipDialog does not
                    // report the "task_pro_01" purchase event for this path.
                    counter = 1;
                    AppUtils.reportEvent(this, "dialog_click_pause_pro");
                    showVipDialog();
                })
                .onClick(R.id.btn_unlimited_time, (layer, view) -> {
                    layer.dismiss();
                    // runMode selects the paused mode: 0 pauses beat mode and 1 pauses timer mode.
                    // Any other value only dismisses the dialog and reports the event.
                    if (runMode == 0) {
                        pauseBeatMode();
                    } else if (runMode == 1) {
                        pauseTimerMode();
                    }
                    AppUtils.reportEvent(this, "dialog_click_pause");
                })
                .show();
        AppUtils.reportEvent(this, "show_click_pause_dialog");
    }

    public final void showDelayedGuide() {
        // The guide is only scheduled when the guide flag is set, ads are enabled and the user is
        // not pro. The 200 ms delay lets the screen settle first.
        if (PrefUtils.get("isGuideShow", false) && AppUtils.shouldShowAd() && !PrefUtils.get("isPro", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Premium status is checked again when the runnable runs, because it may have
                    // changed during the delay.
                    if (!AppUtils.isPremiumOrAdFree()) {
                        // The task dialog opens only when the stored playCount exactly equals the
                        // remote "playCount" parameter, which defaults to 10 on both sides. Any
                        // other value, above or below, skips it.
                        if (PrefUtils.get("playCount", 10) == Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"))){
                            showTaskDialog(false, false);
                        }
                    }
                }
            }, 200);
        }
    }
    public void showVipDialog() {
        // The purchase event is reported only when counter is exactly 21.
        if (counter == 21)
            reportPurchaseEvent("task_pro_01");
        new ArrayList<>();
        dialogLayer = AnyLayer.with(this);
        dialogLayer.contentView(R.layout.dialog_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View view) {
                        return AnimHelper.createBottomInAnim(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return AnimHelper.createBottomOutAnim(view);
                    }
                })
                .onClickToDismiss(R.id.rl_vip_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        TextView tvPrice = layer.getView(R.id.tv_price);
                        TextView tv_original_price = layer.getView(R.id.tv_original_price);
                        tv_original_price.setText("¥" + AppUtils.getOriginalPrice());

                        tvPrice.setText("" + AppUtils.getPrice());
                    }
                })
                .onClick(R.id.ll_pro_bottom, (layer, view) -> {
                    // lastMode records which action started the billing flow: 0 for purchase and 1
                    // for restore. It is set before the flow starts, so code that reads it later
                    // can tell the two apart.
                    lastMode = 0;
                    layer.dismiss();
                    showPurchaseFlow();
                })
                .onClick(R.id.iv_pro_back, (layer, view) -> layer.dismiss())
                .onClick(R.id.tv_pro_restore, (layer, view) -> {
                    lastMode = 1;
                    restorePurchase();
                })
                .onClick(R.id.tv_terms_of_use, (layer, view) -> {
                    // allowPlay is set before the external page opens, presumably so that leaving
                    // for the browser is not treated as an interruption when the app returns. This
                    // rests only on the flag's name.
                    PrefUtils.put("allowPlay",true);
                    BFYMethod.openUrl(MainActivity.this, UrlType.UrlTypeUserAgreement);
                })
                .onClick(R.id.tv_privacy, (layer, view) -> {
                    PrefUtils.put("allowPlay",true);
                    BFYMethod.openUrl(MainActivity.this, UrlType.UrlTypePrivacy);
                })
                .show();
    }

    public final void showGetTimesDialog() {
        // The flag is cleared first, so this dialog is shown at most once for each time the flag
        // is set, even if it is closed without pressing start.
        PrefUtils.put("needShowTimesDialog", false);
        AnyLayer.with(this)
                .contentView(R.layout.dialog_get_times_2)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClickToDismiss(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The task dialog may still be open under this one, so it is closed too
                        // when the user starts.
                        if (getTaskLayer(MainActivity.this) != null && getTaskLayer(MainActivity.this).isShow()) {
                            getTaskLayer(MainActivity.this).dismiss();
                        }
                        // Resume the playback that was interrupted before the times were granted
                        if (PrefUtils.get("serviceNeedPlaying", false)) {
                            PrefUtils.put("serviceNeedPlaying", false);
                            // The saved history record is replayed only when "pqw" equals "8".
                            // "pqw" is then reset to "-1" on every start click, whether or not a
                            // replay happened.
                            if (PrefUtils.get("pqw", "-1").equals("8")) {
                                HistoryRecord record = new HistoryRecord();
                                record.setBeatsSchema(PrefUtils.get("historyIsBeatsSchema", "2"));
                                record.setBpm(PrefUtils.get("historyBpm", "60"));
                                record.setSelect(PrefUtils.get("historyselect", "0"));
                                // Stored defaults fill in any missing field: beats schema "2", bpm
                                // "60" and select "0".
                                onHistoryItemClicked(record, false);
                            }
                        }
                        PrefUtils.put("pqw", "-1");
                    }
                }, R.id.btn_start)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        if (handler != null) {
                            // The pending per-second countdown is removed on dismiss, so it does
                            // not keep rescheduling against a label that is no longer shown.
                            handler.removeCallbacks(countdownTask);
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        setTimesLayer(MainActivity.this, layer);
                        TextView textView = layer.getView(R.id.tv_time_tip);
                        setFreeTipText(MainActivity.this, textView);
                        // everyday_get_times has three cases. 1 means on cooldown, 2 means used up
                        // for today, and any other value hides the tip.
                        if (PrefUtils.get("everyday_get_times", 0) == 1) {
                            long last = PrefUtils.get("timesTime", 0L);
                            // Both values are in seconds; timesTime is expected to hold epoch
                            // seconds. For example, a claim 150 s ago leaves 600 - 150 = 450 s,
                            // shown as the first countdown value.
                            long now = System.currentTimeMillis() / 1000;
                            long diff = now - last;
                            // Free times can be claimed again 600 seconds after the last claim
                            if (diff < 600) {
                                setCountdownSeconds(MainActivity.this, 600 - (int) diff);
                                getFreeTipText(MainActivity.this).setText(formatTime(MainActivity.this, getCountdownSeconds(MainActivity.this)) + "后再次免费领取");
                                handler.postDelayed(countdownTask, 1000);
                            } else {
                                getFreeTipText(MainActivity.this).setVisibility(View.INVISIBLE);
                            }
                        } else if (PrefUtils.get("everyday_get_times", 0) == 2) {
                            getFreeTipText(MainActivity.this).setText("今天次数已领完");
                        } else {
                            getFreeTipText(MainActivity.this).setVisibility(View.INVISIBLE);
                        }

                        TextView tvUpdate = layer.getView(R.id.tv_update_tip);
                        tvUpdate.setText("成功领取" + PrefUtils.get("randomTimes", 0) + "次次数");
                        updateTimesView();
                    }
                })
                .show();
    }

    public final void showTimesErrorTips() {
        PrefUtils.put("needShowTimesErrorDialog", false);
        updateTimesView();
        // The count was stored as randomTimes before this is called. The default of 0 produces a
        // "0" message.
        int update = PrefUtils.get("randomTimes", 0);
        tv_tips.setText("成功领取" + update + "次次数");
        showTipsAnimation();
        // After 2100 ms the tip is broken up by the particle effect and then hidden. Both views
        // are checked because the activity may have been torn down during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParticleSmasher(MainActivity.this) != null && ll_tips != null) {
                    getParticleSmasher(MainActivity.this).c(ll_tips);
                }
                if (cl_show_ad_over_tips != null) {
                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                    ll_tips.clearAnimation();
                }
            }
        }, 2100);
    }

    public boolean isGuideShown = false;

    public final void showSoundAdFailDialog() {
        // isGuideShown guards against showing this twice. It is reset only when the dialog is
        // dismissed.
        if (isGuideShown) {
            return;
        }
        isGuideShown = true;
        AppUtils.reportEvent(this, "new_sound_1");
        AnyLayer.with(this)
                .contentView(R.layout.dialog_sound_ad_fail)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        Button btnGetPro = layer.getView(R.id.btn_get_pro);
                        addScaleTouch(btnGetPro);
                        Button btnUnlimitedTime = layer.getView(R.id.btn_unlimited_time);
                        addScaleTouch(btnUnlimitedTime);

                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        setGuideShown(MainActivity.this, false);
                    }
                })
                .onClick(R.id.btn_get_pro, (layer, view) -> {
                    layer.dismiss();
                })
                .onClick(R.id.btn_unlimited_time, (layer, view) -> {

                    // This resets click state and stores the layer in exitLayer, but does not
                    // dismiss it. The dialog stays open until something else closes it.
                    clickCount = 0;
                    isExtendedAd = false;
                    setShockEnabled(true);
                    exitLayer = layer;

                })
                .show();
    }

    public final void showSelectEffectDialog() {
        AppUtils.reportEvent(this, "new_child_1");
        AnyLayer.with(this)
                .contentView(R.layout.dialog_select_effect)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_sound_close)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View view) {
                        return AnimHelper.createBottomInAnim(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return AnimHelper.createBottomOutAnim(view);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        setShownLayer(MainActivity.this, layer);
                        // The saved selection is handed to the activity before the adapter is
                        // built. The adapter then reads the current selection through
                        // getBeatCount.
                        int professionMusic = PrefUtils.get("professionMusic", 0);
                        setRewardSeconds(MainActivity.this, professionMusic);
                        RecyclerView rvSound = layer.getView(R.id.rv_sound);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvSound.setLayoutManager(linearLayoutManager);
                        setSoundAdapter(MainActivity.this, new SoundAdapter(MainActivity.this, getBeatCount(MainActivity.this)));
                        rvSound.setAdapter(getSoundAdapter(MainActivity.this));
                    }
                })
                .onClick(R.id.iv_sound_save, new LayerManager.OnLayerClickListener() {

                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Saving stores the adapter's current selection and uses it as an index
                        // into the sound names. That index must lie within the names array, or the
                        // label update throws.
                        PrefUtils.put("professionMusic", getBeatCount(MainActivity.this));
                        tv_sound_name.setText(getSoundNames(MainActivity.this)[getBeatCount(MainActivity.this)]);
                        layer.dismiss();

                    }
                })
                .show();
    }
}
