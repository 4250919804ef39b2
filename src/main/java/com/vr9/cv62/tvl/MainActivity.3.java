package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.NotificationBroadcastReceiver;
import ad.core.AdRecorder;
import ad.core.HistoryAdapter;
import ad.core.SoundAdapter;
import app.ui.beat.SettingFragment;
import app.sound.main.core.support.SupportHelper;
import app.util.AppUtils;
import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jaygoo.widget.wlv.WaveLineView;

import org.json.JSONObject;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {

    @BindView(R.id.waveview)
    public WaveLineView waveview;
    @BindView(R.id.iv_new_update2)
    public ImageView iv_new_update2;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.iv_guide_two_finger)
    public ImageView iv_guide_two_finger;
    @BindView(R.id.tv_sound_name)
    public TextView tv_sound_name;
    @BindView(R.id.csl_pull_down)
    public ConstraintLayout csl_pull_down;

    public int clickCount = 0;
    public RemoteViews remoteViews;

    public HistoryAdapter historyAdapter;
    public SupportHelper supportHelper;
    public AnyLayer taskLayer;
    public SoundAdapter soundAdapter;
    public SoundPool soundPool;
    public String selectedKey;
    public AnyLayer tipLayer;
    public TextView watchAdText;
    public boolean selectedTimesEnough;
    public AdRecorder adRecorder;
    public SettingFragment settingFragment = new SettingFragment();
    public boolean showFlag = false;
    public boolean vibrateStatus = false;
    public boolean flashOn = false;
    public int soundId1 = -1;
    public int soundId2 = -1;
    public int soundId3 = -1;
    public int soundId4 = -1;
    public int soundId5 = -1;
    public int soundId6 = -1;
    public int soundId7 = -1;
    public boolean showDataError = false;

    public final void animateGuideFinger() {
        // The finger slides 150 px left from its laid-out position and repeats forever (-1). It
        // uses the current left and top, so it must run after layout, when these are non-zero.
        TranslateAnimation animation = new TranslateAnimation(iv_guide_two_finger.getLeft(), iv_guide_two_finger.getLeft() - 150, iv_guide_two_finger.getTop(), iv_guide_two_finger.getTop());
        animation.setRepeatCount(-1);
        animation.setDuration(2200);
        iv_guide_two_finger.setAnimation(animation);
    }

    public final void showNewUpdateIcons() {
        iv_new_update.setVisibility(View.VISIBLE);
        iv_new_update2.setVisibility(View.VISIBLE);
    }

    public void startWaveAnimation() {
        waveview.setVisibility(View.VISIBLE);
        waveview.b();
    }
    public void stopWaveAnimation() {
        waveview.setVisibility(View.INVISIBLE);
        waveview.d();

    }
    /**
     * Does the same as stopWaveAnimation, hiding the view and calling d.
     */
    public void hideWaveAnimation(){

        waveview.setVisibility(View.INVISIBLE);
        waveview.d();
    }

    /**
     * 按配置的区间随机出次数，并保存为 randomTimes
     */
    public final int isSoundEnabled(boolean isAd) {
        // The boolean picks the config key: false reads "adCountJson", true reads "taskCountJson".
        // The tier parsing and roll are then the same for both.
        String str = "adCountJson";
        if (isAd){
            str = "taskCountJson";
        }
        // These defaults apply when the config is absent or unparsable. The tiers are 10..15,
        // 16..25, 26..29, and a fixed 30 for the rarest roll.
        int far = 10 ;
        int med = 15;
        int middleLow = 16;
        int middleHigh = 25;
        int higherLow = 26;
        int higherHigh = 29;
        int highestLow = 30;
        int highestHigh = 30;
        String jsonStr  = BFYConfig.getOtherParamsForKey(str, "");
        try {
            // An empty config string means no remote override, so the default ranges stay in
            // effect.
            if (!jsonStr.equals("")) {
                JSONObject object = new JSONObject(jsonStr);
                // The JSON must hold exactly four keys or the whole override is skipped. A bad
                // entry partway through throws into the catch, but ranges already parsed before it
                // keep their new values.
                if (object.length() == 4) {
                    String far_t = object.getString("precent_80");
                    String[] far_T = far_t.split("-");
                    // Only a "low-high" pair with exactly two parts replaces a range. "12" or
                    // "1-2-3" keeps the default for that tier alone. A negative number such as
                    // "-5-10" also splits into more than two parts and is ignored.
                    if (far_T.length == 2) {
                        far = Integer.valueOf(far_T[0]);
                        med = Integer.valueOf(far_T[1]);
                    }
                    String med_t = object.getString("precent_15");
                    String[] middle_T = med_t.split("-");
                    if (middle_T.length == 2) {
                        middleLow = Integer.valueOf(middle_T[0]);
                        middleHigh = Integer.valueOf(middle_T[1]);
                    }
                    String midlle_highest_t = object.getString("precent_4.9");
                    String[] midlle_highest_T = midlle_highest_t.split("-");
                    if (midlle_highest_T.length == 2) {
                        higherLow = Integer.valueOf(midlle_highest_T[0]);
                        higherHigh = Integer.valueOf(midlle_highest_T[1]);
                    }
                    String highest_t = object.getString("precent_0.1");
                    String[] highest_T = highest_t.split("-");
                    if (highest_T.length == 2) {
                        highestLow = Integer.valueOf(highest_T[0]);
                        highestHigh = Integer.valueOf(highest_T[1]);

                    }
                }
            }
        } catch (Exception e) {
            //解析出错
        }
        // 1~800: 80%, 801: 0.1%, 802~951: 15%, 952~1000: 4.9%
        int randomTimesBig = new Random().nextInt(1000) + 1;
        if (randomTimesBig > 800) {
            if (randomTimesBig == 801) {
                far = highestLow;
                med = highestHigh;
            } else if (randomTimesBig <= 951) {
                far = middleLow;
                med = middleHigh;
            } else {
                far = higherLow;
                med = higherHigh;
            }
        }
        // Picks uniformly from the inclusive range [far, med]; with the defaults and a roll of 500
        // that is 10..15, six possible values. If a configured range has its high end below its
        // low end, nextInt receives zero or a negative bound and throws, and nothing here catches
        // that.
        int randomTimes = new Random().nextInt((med - far + 1)) + far;
        // The roll is persisted as "randomTimes" so later screens show the same count instead of
        // re-rolling.
        PrefUtils.saveValue("randomTimes", randomTimes);
        return randomTimes;
    }

    public final void showDialogTaskStart() {
        AnyLayer.with(this).contentView(R.layout.dialog_task_start_4).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg)).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                MainActivity.bindLayer(MainActivity.this, anyLayer);
                TextView tv_update_tip = anyLayer.getView(R.id.tv_update_tip);

                // This dialog uses its own defaults (50..70, 71..80, 81..90, 91..99) and always
                // reads "taskCountJson", independent of isSoundEnabled.
                int far = 50 ;
                int med = 70;
                int middleLow = 71;
                int middleHigh = 80;
                int higherLow = 81;
                int higherHigh = 90;
                int highestLow = 91;
                int highestHigh = 99;
                String jsonStr  = BFYConfig.getOtherParamsForKey("taskCountJson", "");
                try {
                    if (!jsonStr.equals("")) {
                        JSONObject object = new JSONObject(jsonStr);
                        if (object.length() == 4) {
                            String far_t = object.getString("precent_80");
                            String[] far_T = far_t.split("-");
                            if (far_T.length == 2) {
                                far = Integer.valueOf(far_T[0]);
                                med = Integer.valueOf(far_T[1]);
                            }
                            String med_t = object.getString("precent_15");
                            String[] middle_T = med_t.split("-");
                            if (middle_T.length == 2) {
                                middleLow = Integer.valueOf(middle_T[0]);
                                middleHigh = Integer.valueOf(middle_T[1]);
                            }
                            String midlle_highest_t = object.getString("precent_4.9");
                            String[] midlle_highest_T = midlle_highest_t.split("-");
                            if (midlle_highest_T.length == 2) {
                                higherLow = Integer.valueOf(midlle_highest_T[0]);
                                higherHigh = Integer.valueOf(midlle_highest_T[1]);
                            }
                            String highest_t = object.getString("precent_0.1");
                            String[] highest_T = highest_t.split("-");
                            if (highest_T.length == 2) {
                                highestLow = Integer.valueOf(highest_T[0]);
                                highestHigh = Integer.valueOf(highest_T[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    //解析出错
                }
                int randomTimesBig = new Random().nextInt(1000) + 1;
                if (randomTimesBig > 800) {
                    if (randomTimesBig == 801) {
                        far = highestLow;
                        med = highestHigh;
                    } else if (randomTimesBig <= 951) {
                        far = middleLow;
                        med = middleHigh;
                    } else {
                        far = higherLow;
                        med = higherHigh;
                    }
                }
                // 随机结果未被使用，显示的次数取自当前保存的次数
                new Random().nextInt((med - far + 1));
                // The shown count comes from getCurrentSoundName and must parse as an integer;
                // non-numeric text throws NumberFormatException from inside the binder.
                int j = Integer.valueOf(MainActivity.getCurrentSoundName(MainActivity.this));
                tv_update_tip.setText(String.format("成功获取%s次使用次数", j));
                // This deducts the granted amount from "playCount", which defaults to 10 when
                // unset, and then refreshes the visible counter. A grant larger than the stored
                // count drives it negative.
                PrefUtils.saveValue("playCount", PrefUtils.getValue("playCount", 10) - j);
                MainActivity.this.refreshPlayCount();
            }
        }).onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                anyLayer.dismiss();
            }
        }).onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                anyLayer.dismiss();
                if (MainActivity.getVipLayer(MainActivity.this) != null) {
                    if (MainActivity.getVipLayer(MainActivity.this).isShow()) {
                        MainActivity.getVipLayer(MainActivity.this).dismiss();
                    }
                }
            }
        }).onClick(R.id.cl_vip, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                MainActivity.this.showVipDialog();
            }
        }).show();
    }

    public final void showDataErrorDialog() {
        // Guard flag so only one data-error dialog exists at a time; nothing in this method resets
        // it.
        if (showDataError) return;
        showDataError = true;
        clickCount = 0;
        // The analytics tag depends on selectedTimesEnough, so it must be set before this dialog
        // opens.
        youMAnalyze(selectedTimesEnough ? "004_.2.0.0_ad4" : "001_.2.0.0_ad1");
        AppUtils.reportEvent(this, "new_921_31");
        AnyLayer.with(this).contentView(R.layout.dialog_data_error).cancelableOnClickKeyBack(false).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_80)).gravity(Gravity.BOTTOM).onClickToDismiss(R.id.iv_data_error_close).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View contentView) {
                return AnimHelper.createBottomInAnim(contentView);
            }

            @Override
            public Animator outAnim(View contentView) {
                return AnimHelper.createBottomOutAnim(contentView);
            }
        }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {

            @Override
            public void onDismissing(AnyLayer anyLayer) {

            }

            @Override
            public void onDismissed(AnyLayer anyLayer) {
                MainActivity.setFlashOn(MainActivity.this, false);
                if (MainActivity.getCountDownTimer(MainActivity.this) != null) {
                    MainActivity.getCountDownTimer(MainActivity.this).cancel();
                }
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                MainActivity.setExitLayer(MainActivity.this, anyLayer);
                TextView tv_watch_ad = anyLayer.getView(R.id.tv_watch_ad);
                MainActivity.setWatchAdText(MainActivity.this, tv_watch_ad);
                // Any timer still running from an earlier dialog is cancelled and cleared before
                // this layer takes over, so two countdowns never write to the same text.
                if (MainActivity.getCountDownTimer(MainActivity.this) != null) {
                    MainActivity.getCountDownTimer(MainActivity.this).cancel();
                    MainActivity.setCountDownTimer(MainActivity.this, null);
                }
            }
        }).onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                AppUtils.reportEvent(MainActivity.this, "new_921_32");
                MainActivity.this.showVipDialog();
            }
        }).onClick(R.id.btn_unlimited_time, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                AppUtils.reportEvent(MainActivity.this, "new_921_33");
                // The cooldown text is reset to its free state before a new 5-step reward
                // countdown starts; the old timer is cancelled first so only the new one runs.
                if (MainActivity.getCooldownText(MainActivity.this) != null) {
                    MainActivity.getCooldownText(MainActivity.this).setText("免费使用");
                }
                if (MainActivity.getCountDownTimer(MainActivity.this) != null) {
                    MainActivity.getCountDownTimer(MainActivity.this).cancel();
                }
                MainActivity.startRewardCountdown(MainActivity.this, 5);
            }
        }).show();
    }

    public final void showSoundUnlockDialog() {
        // Index 0 is never cleared below, so a result of 0 means every sound from 1 to 9 is
        // already unlocked.
        firstLockedSound = 0;
        List<Boolean> lockList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            lockList.add(true);
        }
        // A slot is marked false (still locked) when its "watchAdSoundN" flag is unset; the first
        // false index becomes firstLockedSound.
        if (!PrefUtils.getFlag("watchAdSound1", false)) {
            Log.e("wzv13", "aaaa");
            lockList.set(1, false);
        }
        if (!PrefUtils.getFlag("watchAdSound2", false)) {
            Log.e("wzv13", "bbbb");
            lockList.set(2, false);
        }
        if (!PrefUtils.getFlag("watchAdSound3", false)) {
            lockList.set(3, false);
        }
        if (!PrefUtils.getFlag("watchAdSound4", false)) {
            lockList.set(4, false);
        }
        if (!PrefUtils.getFlag("watchAdSound5", false)) {
            lockList.set(5, false);
        }
        if (!PrefUtils.getFlag("watchAdSound6", false)) {
            lockList.set(6, false);
        }
        if (!PrefUtils.getFlag("watchAdSound7", false)) {
            lockList.set(7, false);
        }
        if (!PrefUtils.getFlag("watchAdSound8", false)) {
            lockList.set(8, false);
        }
        if (!PrefUtils.getFlag("watchAdSound9", false)) {
            lockList.set(9, false);
        }
        for (int i = 0; i < 10; i++) {
            boolean wasAdShowed = lockList.get(i);
            if (!wasAdShowed) {
                firstLockedSound = i;
                Log.e("wzv13", "ccc" + i);
                break;
            }
        }
        // When nothing is left to unlock, the method returns without showing a dialog or reporting
        // the event.
        if (firstLockedSound == 0) {
            return;
        } else {
            Log.e("wzv13", firstLockedSound + "");
            AppUtils.reportEvent(this, "new_sound_1");
            AnyLayer.with(this).contentView(R.layout.dialog_get_sound_2).cancelableOnTouchOutside(false).backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_80)).bindData(new LayerManager.IDataBinder() {
                @Override
                public void bind(AnyLayer anyLayer) {
                    TextView tv_sound_name = anyLayer.getView(R.id.tv_sound_name);
                    int soundTipIndex = MainActivity.getTipIndex(MainActivity.this);
                    // The tip index must lie within the sound-name array or this line throws while
                    // the dialog binds.
                    tv_sound_name.setText("TOP 1 " + MainActivity.getSoundNames(MainActivity.this)[soundTipIndex]);
                    MainActivity.bindAdLayer(MainActivity.this, anyLayer);
                }
            }).onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                @Override
                public void onClick(AnyLayer anyLayer, View v) {
                    PrefUtils.saveFlag("clickSoundInto", false);
                    MainActivity.setSoundAvailable(MainActivity.this, false);
                    MainActivity.setSoundKey(MainActivity.this, "sound_1");
                    MainActivity.setTimeText2(MainActivity.this, "视频后解锁音效");
                    // The 1.5-second delay lets the ad flow begin before the reward layer is
                    // dismissed and vibration starts. Vibration is skipped if the pull-down view
                    // is not bound.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MainActivity.getRewardLayer(MainActivity.this) != null) {
                                if (MainActivity.getRewardLayer(MainActivity.this).isShow()) {
                                    MainActivity.getRewardLayer(MainActivity.this).dismiss();
                                }
                            }
                            MainActivity activity = MainActivity.this;
                            if (activity.csl_pull_down != null) {
                                MainActivity.setVibrating(activity, true);
                            }
                        }
                    }, 1500);
                }
            }).onClickToDismiss(R.id.iv_data_error_close).show();
        }
    }


    public int firstLockedSound;

    public final void playBeat() {
        AnyLayer.with(this).contentView(R.layout.dialog_task_back_2).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg)).onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                // These handlers call cancel without a null check, so a countdown timer must
                // already exist whenever this dialog is visible; the binder below always creates
                // one.
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
            }
        }).onClickToDismiss(R.id.tvComplaints, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                MainActivity.bindLayer(MainActivity.this, anyLayer);
                TextView tv_start = anyLayer.getView(R.id.tv_start);
                MainActivity.setStartText(MainActivity.this, tv_start);
                if (MainActivity.getCountDownTimer(MainActivity.this) != null) {
                    MainActivity.getCountDownTimer(MainActivity.this).cancel();
                    MainActivity.setCountDownTimer(MainActivity.this, null);
                }
                // An 11-second timer ticking each second shows roughly 10 down to 0 seconds
                // remaining, since l / 1000 truncates; when it finishes, the 3-step reward
                // countdown starts automatically.
                MainActivity.setCountDownTimer(MainActivity.this, new CountDownTimer(11 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long restTime = l / 1000;
                        Log.e("19194", "l: " + restTime);
                        MainActivity.getRewardText(MainActivity.this).setText("完成最后1个任务 (" + restTime + "）");
                    }

                    @Override
                    public void onFinish() {
                        MainActivity.startRewardCountdown(MainActivity.this, 3);
                    }
                });
                MainActivity.getCountDownTimer(MainActivity.this).start();
                TextView tv_times_tip_4 = anyLayer.getView(R.id.tv_times_tip_4);
                tv_times_tip_4.setText("马上领取" + MainActivity.getCurrentSoundName(MainActivity.this) + "次");
            }
        }).onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                // The reward countdown is started before the current timer is cancelled. If
                // startRewardCountdown replaces the stored timer, the cancel lands on the new one.
                MainActivity.startRewardCountdown(MainActivity.this, 3);
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
            }
        }).onClick(R.id.cl_vip, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
                if (MainActivity.getRewardText(MainActivity.this) != null) {
                    MainActivity.getRewardText(MainActivity.this).setText("完成最后1个任务");
                }
                MainActivity.this.showVipDialog();
            }
        }).show();
    }

    public void showLastStepDialog() {
        AnyLayer.with(this).contentView(R.layout.dialog_task_start_3).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg)).onClickToDismiss(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View view) {
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
                // Closing the last-step dialog opens the task-back dialog as a follow-up rather
                // than ending the flow.
                MainActivity.playBeat(MainActivity.this);
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer anyLayer) {
                MainActivity.bindLayer(MainActivity.this, anyLayer);
                TextView tv_start = anyLayer.getView(R.id.tv_start);
                MainActivity.setStartText(MainActivity.this, tv_start);
                if (MainActivity.getCountDownTimer(MainActivity.this) != null) {
                    MainActivity.getCountDownTimer(MainActivity.this).cancel();
                    MainActivity.setCountDownTimer(MainActivity.this, null);
                }
                MainActivity.setCountDownTimer(MainActivity.this, new CountDownTimer(11 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        long restTime = l / 1000;
                        Log.e("19194", "l: " + restTime);
                        MainActivity.getRewardText(MainActivity.this).setText("完成最后1个任务 (" + restTime + "）");
                    }

                    @Override
                    public void onFinish() {
                        MainActivity.startRewardCountdown(MainActivity.this, 3);
                    }
                });
                MainActivity.getCountDownTimer(MainActivity.this).start();
                TextView tv_update_tip = anyLayer.getView(R.id.tv_update_tip);
                // The tip text embeds the same stored count that the task dialogs show, so both
                // screens display one number.
                tv_update_tip.setText("最后1步\n直接领取" + MainActivity.getCurrentSoundName(MainActivity.this) + "次使用");
            }
        }).onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                MainActivity.startRewardCountdown(MainActivity.this, 3);
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
            }
        }).onClick(R.id.cl_vip, new LayerManager.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer anyLayer, View v) {
                MainActivity.getCountDownTimer(MainActivity.this).cancel();
                if (MainActivity.getRewardText(MainActivity.this) != null) {
                    MainActivity.getRewardText(MainActivity.this).setText("完成最后1个任务");
                }
                MainActivity.this.showVipDialog();
            }
        }).show();
    }


    public final PendingIntent getPendingIntent(Context context, String action) {

        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setAction(action);

        // Request code 0 together with FLAG_UPDATE_CURRENT means intents that differ only in
        // extras share one PendingIntent. Distinct actions keep buttons apart, because the action
        // takes part in intent matching. No immutability flag is set, which Android 12 and later
        // require for this call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }




}
