package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.umeng.analytics.MobclickAgent;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;

import app.pay.OnPayCallback;
import app.pay.PayManager;
import ad.core.AdLayerHolder;
import ad.core.AdRecorder;
import ad.core.SoundAdapter;
import app.ui.beat.SettingFragment;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.util.ScreenStateMonitor;

import java.util.ArrayList;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {
    public AdLayerHolder topAdapter;
    public SoundPool soundPool;

    @BindView(R.id.ban_click)
    public ConstraintLayout ban_click;

    @BindView(R.id.csl_pull_down)
    public ConstraintLayout csl_pull_down;

    public CountDownTimer countDownTimer;
    public boolean isRewardPending;

    @BindView(R.id.iv_banner_four)
    public ImageView iv_banner_four;
    @BindView(R.id.iv_banner_one)
    public ImageView iv_banner_one;
    @BindView(R.id.iv_banner_three)
    public ImageView iv_banner_three;
    @BindView(R.id.iv_banner_two)
    public ImageView iv_banner_two;

    public Camera camera;
    public int rewardCycleDuration;
    public boolean isExtendedAd;
    public TextView cooldownText;

    public LocalBroadcastManager localBroadcastManager;

    @BindView(R.id.tv_time_1)
    public TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    public TextView tv_time_2;

    public BroadcastReceiver receiver;
    public ScreenStateMonitor configStore;
    public AdRecorder adRecorder;
    public SoundAdapter adTipHolder;
    public long startTime = 0L;
    public int clickCount = 0;
    public int lastMode = 0;
    public int counter = 0;

    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public SettingFragment beatsAdapter = new SettingFragment();

    public String timeText = "00:00";
    public int beatsSchema = 0;
    public int beatCountMode = 0;

    // Sound ids loaded into the sound pool, one per selectable sound
    public int soundId0 = -1;
    public int soundId1 = -1;
    public int soundId2 = -1;
    public int soundId3 = -1;
    public int soundId4 = -1;
    public int soundId5 = -1;
    public int soundId6 = -1;
    public int soundId7 = -1;
    public int soundId8 = -1;
    public int soundId9 = -1;

    public int bannerStep = 0;
    public Handler handler = new Handler();

    /**
     * counter selects which analytics names are reported. The "click_" event is sent as soon as
     * payment starts, while the matching "buy_" event is sent only from onPaySuccess.
     */
    public final void showPurchaseFlow() {
        PayManager.startPay(MainActivity.this, AppUtils.getPrice(), new OnPayCallback() {
            @Override
            public void onPaySuccess() {
                if (counter == 0) {
                    AppUtils.reportEvent(MainActivity.this, "buy_setting_pro");
                } else if (counter == 1) {
                    AppUtils.reportEvent(MainActivity.this, "buy_adjust_pause_pro");
                } else if (counter == 4) {
                    // For counter 4, the event name depends on whether "getAd" has been set: first
                    // purchase versus purchase after the free uses ran out.
                    if (!PrefUtils.get("getAd", false)) {
                        AppUtils.reportEvent(MainActivity.this, "buy_first_pro");
                    } else {
                        AppUtils.reportEvent(MainActivity.this, "buy_free_over_pro");
                    }
                } else if (counter == 5) {
                    AppUtils.reportEvent(MainActivity.this, "buy_reward_pro");
                } else if (counter == 6) {
                    AppUtils.reportEvent(MainActivity.this, "buy_reward_over_pro");
                } else if (counter == 7) {
                    AppUtils.reportEvent(MainActivity.this, "buy_setting_pro");
                    youMAnalyze("018_.2.0.0_paid3");
                } else if (counter == 21) {
                    trackEvent(MainActivity.this, "task_pro_03");

                    Log.e("z1v3z1xv", "z");
                }

                // The sound purchase is reported as well when "pqw" is "312" and "selectTop" is
                // still at its default of 100. This happens in addition to the counter-based
                // event.
                if (PrefUtils.get("pqw", "-1").equals("312") && PrefUtils.get("selectTop", 100) == 100) {
                    AppUtils.reportEvent(MainActivity.this, "buy_sound_pro");
                }

                // Purchase state is refreshed only after the success callback, not when payment
                // starts.
                refreshPurchase(MainActivity.this);
            }
        });

        if (counter == 0) {
            AppUtils.reportEvent(this, "click_setting_pro");
        } else if (counter == 1) {
            AppUtils.reportEvent(this, "click_adjust_pause_pro");
        } else if (counter == 4) {
            if (!PrefUtils.get("getAd", false)) {
                AppUtils.reportEvent(this, "click_first_pro");
            } else {
                AppUtils.reportEvent(this, "click_free_over_pro");
            }
        } else if (counter == 5) {
            AppUtils.reportEvent(this, "click_reward_pro");
        } else if (counter == 6) {
            AppUtils.reportEvent(this, "click_reward_over_pro");
        } else if (counter == 7) {
            AppUtils.reportEvent(this, "click_setting_pro");
            youMAnalyze("017_.2.0.0_paid2");
        } else if (counter == 21) {
            reportPurchaseEvent("task_pro_02");
        }

        if (PrefUtils.get("pqw", "-1").equals("312") && PrefUtils.get("selectTop", 100) == 100) {
            AppUtils.reportEvent(MainActivity.this, "click_sound_pro");
        }
    }

    public void updateCountdownText(int seconds) {
        if (tv_time_2 == null) {
            return;
        }
        // The visibility of tv_time_2 decides which label gets the text; tv_time_1 is used
        // whenever tv_time_2 is not visible.
        if(tv_time_2.getVisibility() == View.VISIBLE){
            // A positive value shows the formatted time. At zero or below, users without premium
            // or ad-free see their remaining plays and the others see a zero time.
            if (seconds > 0) {
                tv_time_2.setText(AppUtils.formatTime(seconds));
            } else if (!AppUtils.isPremiumOrAdFree()) {
                // Remaining plays are the configured "playCount" (default "10") minus the stored
                // count, e.g. 10 - 3 shows 7. parseInt throws if the configured value is not
                // numeric.
                int totalPlays = Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"));
                int playCount = PrefUtils.get("playCount", 0);
                tv_time_2.setText("剩余次数：" + (totalPlays - playCount) + "次");
            } else {
                tv_time_2.setText(AppUtils.formatTime(0));
            }
        }else {
            if (seconds > 0) {
                tv_time_1.setText(AppUtils.formatTime(seconds));
            } else if (!AppUtils.isPremiumOrAdFree()) {
                int totalPlays = Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"));
                int playCount = PrefUtils.get("playCount", 0);
                tv_time_1.setText("剩余次数：" + (totalPlays - playCount) + "次");
            } else {
                tv_time_1.setText(AppUtils.formatTime(0));
            }
        }
    }

    public void setTimeText2(String str) {
        timeText = str;
    }

    public final void setShockEnabled(boolean withSound) {
        // Without a network connection no timer or ad request is started; the user only sees a
        // toast.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (withSound) {
            AppUtils.reportEvent(this, "new_sound_2");
            youMAnalyze(isExtendedAd ? "013_.2.0.0_ad13" : "010_.2.0.0_ad10");

        }
        // Cleared before the dialog and timer start, so a flag left over from an earlier attempt
        // does not affect this one.
        isRewardPending = false;
        showDialog();
        // Fallback when the reward video has not shown within five seconds
        countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000L);

            }

            @Override
            public void onFinish() {
                stopTimerState(MainActivity.this);
                // A selected index of 1 is handled as a success case: the index is reset to 0, the
                // second exit layer is closed and, for the sound flow, onTimerSuccess runs. Any
                // other index shows a failure toast whose wording depends on withSound.
                if (getSelectedIndex(MainActivity.this) == 1) {
                    setSelectedIndex(MainActivity.this, 0);

                    if(getExitLayerTwo(MainActivity.this)!=null&&getExitLayerTwo(MainActivity.this).isShow()){
                        getExitLayerTwo(MainActivity.this).dismiss();
                    }

                    if (withSound) {
                        onTimerSuccess(MainActivity.this);
                    }
                } else {
                    if (!withSound) {
                        Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                    }
                    setSelectedIndex(MainActivity.this, 0);
                }
            }
        }.start();
        BFYAdMethod.showRewardVideoAd(MainActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {
                // Errors are counted in analytics only when the first flag is true; other error
                // callbacks are ignored.
                if (!b) {
                    return;
                }
                MobclickAgent.onEvent(MainActivity.this, "ad_error");
            }

            @Override
            public void onShowRewardVideo(boolean b) {
                if (withSound) {
                    AppUtils.reportEvent(MainActivity.this, "new_sound_3");
                    if (isHistoryShown(MainActivity.this)) {
                        AppUtils.reportEvent(MainActivity.this, "new_child_4");
                        youMAnalyze("014_.2.0.0_ad14");
                    } else {
                        youMAnalyze("011_.2.0.0_ad11");
                    }
                }
                if (getExitLayerTwo(MainActivity.this) != null && getExitLayerTwo(MainActivity.this).isShow()) {
                    getExitLayerTwo(MainActivity.this).dismiss();
                }

                if(getGuideLayer(MainActivity.this) !=null && getGuideLayer(MainActivity.this).isShow()){
                    getGuideLayer(MainActivity.this).dismiss();
                }

                // The cancel and state reset are posted to the UI thread because the ad SDK may
                // call back on another thread. Cancelling here keeps the five-second fallback from
                // firing after the video has appeared.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideRewardUi(MainActivity.this);
                        getCountDownTimer(MainActivity.this).cancel();
                        stopTimerState(MainActivity.this);
                    }
                });
            }

            @Override
            public void onCloseRewardVideo(boolean b) {
                // A true flag means the video was watched to the end. Only then is the reward
                // recorded, and for sound it is stored under "watchAdSound" plus the current tip
                // index.
                if (b) {
                    setRewardClosed(MainActivity.this, true);
                    if (withSound) {
                        PrefUtils.put("watchAdSound" + getTipIndex(MainActivity.this), true);
                        AppUtils.reportEvent(MainActivity.this, "new_sound_4");

                        if (isHistoryShown(MainActivity.this)) {
                            AppUtils.reportEvent(MainActivity.this, "new_child_5");
                            youMAnalyze("015_.2.0.0_ad15");
                        } else {
                            youMAnalyze("012_.2.0.0_ad12");
                        }
                    }
                } else {
                    AppUtils.showToast(MainActivity.this, "未看完，不能获得奖励！");
                }

                // Taps are blocked through ban_click for one second after the close, then the
                // overlay is hidden again. The delayed step is skipped if csl_pull_down is no
                // longer bound.
                if (isAdPending(MainActivity.this)) {
                    if (withSound) {
                        ban_click.setVisibility(View.VISIBLE);
                        // When the sound flow was entered through clickSoundInto, the open exit
                        // layer is closed; otherwise only the "sound_2" event is tracked.
                        if(PrefUtils.get("clickSoundInto",false)){
                            if(getExitLayer(MainActivity.this)!=null && getExitLayer(MainActivity.this).isShow()){
                                getExitLayer(MainActivity.this).dismiss();
                            }
                        }else{
                            trackEvent(MainActivity.this,"sound_2");
                        }

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (csl_pull_down != null) {
                                    ban_click.setVisibility(View.INVISIBLE);
                                    hideBanClick(MainActivity.this);
                                }
                            }
                        }, 1000L);
                    }
                    return;
                }
            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }

    /**
     * Any failure from the camera, including a null camera, is caught and only logged, so the
     * flash state can stay unchanged.
     */
    public void turnOffFlash() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode("off");
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indices 0 to 9 play the matching soundIdN at full volume, with no loop and normal rate. Any
     * other index plays nothing. An id that is still -1 refers to no loaded sound.
     */
    public void playSound(int index) {
        // Only non-zero indices are counted as tries of an extra sound; "new_child_2" is reported
        // for every call.
        if (index != 0) {
            AppUtils.reportEvent(this, "click_try_sound_times");
        }
        AppUtils.reportEvent(this, "new_child_2");
        switch (index) {
            case 0:
                soundPool.play(soundId0, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 1:
                soundPool.play(soundId1, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 2:
                soundPool.play(soundId2, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 3:
                soundPool.play(soundId3, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 4:
                soundPool.play(soundId4, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 5:
                soundPool.play(soundId5, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 6:
                soundPool.play(soundId6, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 7:
                soundPool.play(soundId7, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 8:
                soundPool.play(soundId8, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            case 9:
                soundPool.play(soundId9, 1.0F, 1.0F, 0, 0, 1.0F);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch or the back key; it has to be closed by
     * code. The rotating icon's animation is cleared on dismiss so that it does not keep running.
     */
    public final void showAdTipsDialog(String message) {
        AnyLayer.with(this).contentView(R.layout.dialog_ad_tips).cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
            @Override
            public void onDismissed(AnyLayer layer) {
                if (getRewardIcon(MainActivity.this) != null) {
                    getRewardIcon(MainActivity.this).clearAnimation();
                }
            }

            @Override
            public void onDismissing(AnyLayer layer) {
            }
        }).bindData(new LayerManager.IDataBinder() {
            @Override
            public void bind(AnyLayer layer) {
                setAdTipsLayer(MainActivity.this, layer);
                setRewardIcon(MainActivity.this, (ImageView) layer.getView(R.id.iv_rote));
                ((TextView) layer.getView(R.id.tv_message)).setText(message);
                // setFillAfter keeps the icon at the end state of the rotation instead of snapping
                // back.
                Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_rotate);
                animation.setFillAfter(true);
                getRewardIcon(MainActivity.this).startAnimation(animation);
            }
        }).show();
    }

    /**
     * The list is rebuilt on each call but always holds the same three fragment instances, in this
     * order.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(beatModeFragment);
        list.add(rhythmFragment);
        list.add(beatsAdapter);
        return list;
    }

    /**
     * The selected index is stored into rewardCycleDuration.
     */
    public void setSelectedMode(int selectedIndex) {
        rewardCycleDuration = selectedIndex;
    }

    public final void reportPurchaseEvent(String eventName) {
    }

    /**
     * Maps the stored rhythm mode to a duration multiplier: mode 3 gives 2, mode 6 gives 5, and
     * anything else, including the default 4, gives 3.
     */
    public final int getRhythmSpeed() {
        if (PrefUtils.get("rhythmMode", 4) == 3) {
            return 2;
        } else if (PrefUtils.get("rhythmMode", 4) == 6) {
            return 5;
        }
        return 3;
    }

    /**
     * Each call animates one banner, and bannerStep cycles 0, 1, 2, 3 and back to 0. A value
     * outside 0 to 3 makes the call return without animating.
     */
    public void onTipTick(int step) {
        YoYo.AnimationComposer composer;
        ImageView target = null;
        if (bannerStep == 0) {
            bannerStep++;
            // The slide duration is the stored interval times the rhythm multiplier, e.g. 250 ms *
            // 3 = 750 ms.
            composer = YoYo.with(Techniques.SlideInLeft).duration(PrefUtils.get("interval", 250L) * getRhythmSpeed()).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Log.e("www", "aa");
                    // A banner is made visible only while the rhythm fragment is playing, so
                    // animations still running after a stop leave the banners hidden.
                    if (rhythmFragment.isPlaying()) {
                        if (iv_banner_one == null) {
                            return;
                        }
                        iv_banner_one.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (iv_banner_one == null) {
                        return;
                    }
                    iv_banner_one.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            target = iv_banner_one;

        } else if (bannerStep == 1) {
            bannerStep++;
            composer = YoYo.with(Techniques.SlideInRight).duration(PrefUtils.get("interval", 250L) * getRhythmSpeed()).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (iv_banner_one == null) {
                        return;
                    }
                    iv_banner_one.setVisibility(View.INVISIBLE);

                    if (rhythmFragment.isPlaying()) {
                        iv_banner_two.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (iv_banner_two == null) {
                        return;
                    }
                    iv_banner_two.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            target = iv_banner_two;

        } else if (bannerStep == 2) {
            bannerStep++;

            composer = YoYo.with(Techniques.SlideInLeft).duration(PrefUtils.get("interval", 250L) * getRhythmSpeed()).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (iv_banner_one == null) {
                        return;
                    }
                    iv_banner_one.setVisibility(View.INVISIBLE);
                    iv_banner_two.setVisibility(View.INVISIBLE);

                    if (rhythmFragment.isPlaying()) {
                        iv_banner_three.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (iv_banner_three == null) {
                        return;
                    }
                    iv_banner_three.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            target = iv_banner_three;

        } else if (bannerStep == 3) {
            bannerStep = 0;

            composer = YoYo.with(Techniques.SlideInRight).duration(PrefUtils.get("interval", 250L) * getRhythmSpeed()).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (iv_banner_four == null) {
                        return;
                    }
                    // The fourth step hides the first three banners before showing the fourth.
                    // When it ends, all four are hidden, which leaves the cycle in an empty state.
                    iv_banner_one.setVisibility(View.INVISIBLE);
                    iv_banner_two.setVisibility(View.INVISIBLE);
                    iv_banner_three.setVisibility(View.INVISIBLE);

                    if (rhythmFragment.isPlaying()) {
                        iv_banner_four.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (iv_banner_one != null) {
                        iv_banner_one.setVisibility(View.INVISIBLE);
                    }
                    if (iv_banner_two != null) {
                        iv_banner_two.setVisibility(View.INVISIBLE);
                    }
                    if (iv_banner_three != null) {
                        iv_banner_three.setVisibility(View.INVISIBLE);
                    }
                    if (iv_banner_four != null) {
                        iv_banner_four.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            target = iv_banner_four;
        } else {
            return;
        }

        // composer and target are always set here, because every branch that reaches this line
        // assigns both.
        composer.playOn(target);

    }
}
