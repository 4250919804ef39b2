package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;

import ad.core.HistoryAdapter;
import app.ui.beat.SettingFragment;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.util.ScreenStateMonitor;
import app.pay.OnPayCallback;
import app.pay.PayManager;
import f.k.a.d_2;
import java.util.Calendar;
import java.util.List;
import org.litepal.LitePal;
import per.goweii.anylayer.AnyLayer;

/**
 * Main screen. It switches between the rhythm and beat modes, runs the first-use guide, the
 * history drawer and the paywall entry points, and keeps per-user state in PrefUtils keys such as
 * "playCount", "historyId" and "selectTop".
 */
public class MainActivity extends BaseActivity {
    public LocalBroadcastManager localBroadcastManager;
    @BindView(R.id.rv_home_top)
    public RecyclerView rv_home_top;
    @BindView(R.id.rv_home_top_two)
    public RecyclerView rv_home_top_two;
    @BindView(R.id.tv_time_1)
    public TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    public TextView tv_time_2;
    @BindView(R.id.banner_ad_close)
    public ImageView banner_ad_close;
    @BindView(R.id.banner_ad_tip)
    public ImageView banner_ad_tip;
    @BindView(R.id.banner_more)
    public Banner banner_more;
    @BindView(R.id.bt_test_change)
    public Button bt_test_change;
    @BindView(R.id.bt_test_change2)
    public Button bt_test_change2;
    @BindView(R.id.cl_main_setting_more_apps)
    public ConstraintLayout cl_main_setting_more_apps;
    @BindView(R.id.dl_1)
    public DrawerLayout dl_1;
    @BindView(R.id.dl_2)
    public DrawerLayout dl_2;
    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    @BindView(R.id.ll_history_none)
    public LinearLayout ll_history_none;
    @BindView(R.id.rv_history)
    public RecyclerView rv_history;
    @BindView(R.id.sv_set)
    public ScrollView sv_set;
    public TextView cooldownText;
    public int beatIndex = 0;
    public AnyLayer dialogLayer;
    public long startTime = 0L;
    public AnyLayer bottomLayer;
    public static NotificationManager notificationManager;
    public RemoteViews remoteViews;
    public String timeText = "00:00";
    public BroadcastReceiver broadcastReceiver;
    public IntentFilter intentFilter;
    public int beatsSchema = 0;
    public boolean isPlaying = false;
    public boolean isPaused = false;
    public CountDownTimer countDownTimer;
    public ScreenStateMonitor screenStateMonitor;
    public int beatCounter = 0;
    public int currentIndex = 0;
    public int stepIndex = 0;
    public int counter = 0;
    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public SettingFragment settingFragment = new SettingFragment();
    public boolean isReady = false;
    public int lastPosition = -1;
    public Handler handler = new Handler();

    /**
     * When the system saves state, notifications are cleared and "isKilled" is set, so later code
     * can tell the process may have been killed while playing.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistableState) {
        super.onSaveInstanceState(outState, outPersistableState);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        PrefUtils.put("isKilled", true);
    }

    /**
     * The ids are raw resource ints that must match the R.id cases below. A view whose id is
     * listed here but has no case is bound and then ignored.
     */
    @OnClick({2131361915, 2131362021, 2131362014, 2131361935, 2131361937, 2131361929, 2131362143, 2131361983,
            2131361982, 2131362529, 2131362104, 2131362142, 2131361930, 2131361989, 2131361981, 2131362584, 2131361936,
            2131362015, 2131362130, 2131361988, 2131361909})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Last guide step. Both the overlay and its confirm button end the guide. They set
            // both "isGuideShow" flags, so the guide is not shown again, and then open the effect
            // dialog.
            case R.id.csl_guide_three:
            case R.id.btn_guide_three_sure:
                csl_guide_three.setVisibility(View.GONE);
                rhythmFragment.tv_click_change.setVisibility(View.VISIBLE);
                PrefUtils.put("isGuideShow2", true);
                PrefUtils.put("isGuideShow", true);
                showSelectEffectDialog();
                break;
            // Guide step one goes to step two (pull down). The click hint on the rhythm fragment
            // is hidden while the pull-down overlay shows.
            case R.id.btn_guide_one_sure:
                rhythmFragment.tv_click_change.setVisibility(View.GONE);
                csl_guide_click.setVisibility(View.GONE);
                csl_pull_down.setVisibility(View.VISIBLE);
                iv_guide_two_finger.clearAnimation();
                break;
            // Guide step two goes to step three.
            case R.id.btn_guide_two_sure:
                csl_pull_down.setVisibility(View.GONE);
                csl_guide_three.setVisibility(View.VISIBLE);
                iv_guide_one_finger.clearAnimation();
                break;
            // The button label is the state. Reading "节奏模式" means the beat layout is shown now.
            // beatsSchema, beatIndex and the radio selection must change together, or the
            // notification from updateNotification(3) shows the wrong mode.
            case R.id.bt_test_change:
                if (bt_test_change.getText().toString().equals("节奏模式")) {
                    tv_time_1.setVisibility(View.INVISIBLE);
                    tv_time_2.setVisibility(View.VISIBLE);
                    bt_test_change.setText("节拍模式");
                    beatsSchema = 0;
                    formatTime(beatsSchema);
                    setRadioChecked(true, false, false);
                    beatIndex = 0;
                    rv_home_top.setVisibility(View.GONE);
                    rv_home_top_two.setVisibility(View.VISIBLE);
                } else {
                    tv_time_1.setVisibility(View.VISIBLE);
                    tv_time_2.setVisibility(View.INVISIBLE);
                    bt_test_change.setText("节奏模式");
                    beatsSchema = 1;
                    formatTime(beatsSchema);
                    setRadioChecked(false, true, false);
                    beatIndex = 1;
                    rv_home_top.setVisibility(View.VISIBLE);
                    rv_home_top_two.setVisibility(View.GONE);
                }
                updateNotification(3);
                break;
            // The 151 ms delay lets the drawer start closing before the VIP dialog opens on top of
            // it. counter = 7 is read when that dialog is shown.
            case R.id.iv_884:
                if (System.currentTimeMillis() - startTime < 800) return; //防连点
                startTime = System.currentTimeMillis();
                youMAnalyze("016_.2.0.0_paid1");
                counter = 7;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVipDialog();
                    }
                }, 151);
                dl_1.closeDrawers();
                break;
            // Same as the iv_884 entry with a 150 ms delay. Both share startTime, so a tap on
            // either one blocks the other for 800 ms.
            case R.id.tv_into_pro:
                if (System.currentTimeMillis() - startTime < 800) return; //防连点
                startTime = System.currentTimeMillis();
                youMAnalyze("016_.2.0.0_paid1");
                counter = 7;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVipDialog();
                    }
                }, 150);
                dl_1.closeDrawers();
                break;
            // Switches accent mode. Only the row with num "0" is written to the database. The
            // in-memory list gets the same tone so a running beat service picks it up at once,
            // without reloading.
            case R.id.bt_test_change2:
                List<HistoryInfo> history = LitePal.findAll(HistoryInfo.class);
                if (bt_test_change2.getText().toString().equals("重音模式")) {
                    PrefUtils.put("isStressSchema", false);
                    bt_test_change2.setText("正常音模式");
                    // Normal tone (1) is applied when there is at least one row.
                    if (history.size() > 0) {
                        history.get(0).setTone(1);
                        HistoryInfo historyInfo = new HistoryInfo();
                        historyInfo.setNum("0");
                        historyInfo.setTone(1); //1是正常  2是重音
                        historyInfo.updateAll("num=?", "0");
                    }
                    if (beatModeFragment.isPlaying()) {
                        beatModeFragment.professionService.setHistoryInfos(history);
                    }
                } else {
                    PrefUtils.put("isStressSchema", true);
                    bt_test_change2.setText("重音模式");
                    // Stress tone (2) is applied only when there are two or more rows. With a
                    // single row the preference changes but the stored tone stays the same.
                    if (history.size() > 1) {
                        history.get(0).setTone(2);
                        HistoryInfo historyInfo = new HistoryInfo();
                        historyInfo.setNum("0");
                        historyInfo.setTone(2); //1是正常  2是重音
                        historyInfo.updateAll("num=?", "0");
                    }
                    if (beatModeFragment.isPlaying()) {
                        beatModeFragment.professionService.setHistoryInfos(history);
                    }
                }
                break;
            case R.id.banner_ad_close:
                PrefUtils.put("isBannerClose", true);
                banner_more.setVisibility(View.GONE);
                banner_ad_close.setVisibility(View.GONE);
                banner_ad_tip.setVisibility(View.GONE);
                break;
            // Setting "selectTop" to 100 and "pqw" to "0" before opening the dialog resets its
            // selection state. The 500 ms guard drops double taps.
            case R.id.cl_start_stress:
                if (System.currentTimeMillis() - startTime < 500) return; //防连点
                startTime = System.currentTimeMillis();
                PrefUtils.put("pqw", "0");
                PrefUtils.put("selectTop", 100);
                showSelectEffectDialog();
                break;
            case R.id.iv_get_times:
                AppUtils.reportEvent(this, "new_921_01");
                PrefUtils.put("pqw", "0");
                showTaskDialog(true, false);
                break;
            case R.id.iv_main_setting:
                PrefUtils.put("pqw", "0");
                PrefUtils.put("selectTop", 100);
                dl_1.openDrawer(Gravity.START);
                sv_set.scrollTo(0, 0);
                break;
            // Opening history also marks the setting that is playing now. The key idq is bpm, then
            // the rhythm or beat count, then a mode digit (0 is rhythm, 1 is beat). For example,
            // 120 bpm with rhythm 3 gives "12030".
            case R.id.iv_main_history:
                PrefUtils.put("selectTop", 100);
                dl_2.openDrawer(Gravity.END);
                List<HistoryRecord> historyRecords = LitePal.findAll(HistoryRecord.class);
                if (historyRecords.size() > 0) {
                    ll_history_none.setVisibility(View.INVISIBLE);
                    rv_history.scrollToPosition(0);
                } else {
                    ll_history_none.setVisibility(View.VISIBLE);
                }

                // 根据不同模式，设置id
                if (rhythmFragment.isPlaying()) {
                    int bpm = PrefUtils.get("degree", 60);
                    int rhythmId = PrefUtils.get("rhythm_mode", 0);
                    String s = bpm + "" + rhythmId + "" + 0;
                    List<HistoryRecord> list = LitePal.where("idq = ?", s).find(HistoryRecord.class);
                    // If this setting has never been saved, any highlight is cleared and nothing
                    // is recorded. adHelper may still be null before the list is set up.
                    if (list != null && list.size() == 0) { // 没有数据
                        if (adHelper == null) return;
                        adHelper.clearSelection();
                        return;
                    }
                    // 数据id和上一条不同时重新记录
                    String idq = LitePal.findLast(HistoryRecord.class).getIdq();
                    if (!idq.equals(s)) {
                        Calendar ca = Calendar.getInstance();
                        int mYear = ca.get(Calendar.YEAR);
                        int mMonth = ca.get(Calendar.MONTH) + 1;
                        int mDay = ca.get(Calendar.DAY_OF_MONTH);
                        int mHour = ca.get(Calendar.HOUR_OF_DAY);
                        int mMinute = ca.get(Calendar.MINUTE);
                        // Pads the minute to two digits. For example, 9:05 on 3 Jul 2024 gives
                        // "7.3.2024 9:05". The month is shifted by 1 because Calendar months start
                        // at 0, and the hour is not padded.
                        String minute = mMinute < 10 && mMinute >= 0 ? "0" + mMinute : mMinute + "";
                        String clickTime = mMonth + "." + mDay + "." + mYear + " " + mHour + ":" + minute;
                        // Deleting the old row with the same idq before saving moves it to the
                        // end, so findLast and selectLatest point at it and there are no
                        // duplicates.
                        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", s);
                        HistoryRecord history1 = new HistoryRecord();
                        history1.setBeatsSchema("0");
                        history1.setBpm(bpm + "");
                        history1.setSelect(rhythmId + "");
                        history1.setIdq(bpm + "" + rhythmId + "" + 0);
                        history1.setTime(clickTime);
                        // Ids come from a counter in the preferences, which is incremented right
                        // after it is read. The counter never goes back, even after rows are
                        // deleted.
                        history1.setId(PrefUtils.get("historyId", 0));
                        PrefUtils.put("historyId", PrefUtils.get("historyId", 0) + 1);
                        history1.save();
                        List<HistoryRecord> alldata = LitePal.findAll(HistoryRecord.class);
                        adHelper.setData(alldata);
                    }
                    adHelper.selectLatest();
                    return;
                } else if (beatModeFragment.isPlaying()) {
                    int bpm = PrefUtils.get("professionDegree", 60);
                    // In beat mode the middle part of idq is the number of HistoryInfo rows minus
                    // one. An empty table gives -1, for example "60-11".
                    int rhythmId = LitePal.findAll(HistoryInfo.class).size() - 1;

                    String s = bpm + "" + rhythmId + "" + 1;
                    List<HistoryRecord> list = LitePal.where("idq = ?", s).find(HistoryRecord.class);
                    if (list != null && list.size() == 0) { // 没有数据
                        if (adHelper == null) return;
                        adHelper.clearSelection();
                        return;
                    }
                    // 数据id和上一条不同时重新记录
                    String idq = LitePal.findLast(HistoryRecord.class).getIdq();
                    if (!idq.equals(s)) {
                        Calendar ca = Calendar.getInstance();
                        int mYear = ca.get(Calendar.YEAR);
                        int mMonth = ca.get(Calendar.MONTH) + 1;
                        int mDay = ca.get(Calendar.DAY_OF_MONTH);
                        int mHour = ca.get(Calendar.HOUR_OF_DAY);
                        int mMinute = ca.get(Calendar.MINUTE);
                        String minute = mMinute < 10 && mMinute >= 0 ? "0" + mMinute : mMinute + "";
                        String clickTime = mMonth + "." + mDay + "." + mYear + " " + mHour + ":" + minute;

                        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", s);
                        HistoryRecord history1 = new HistoryRecord();
                        history1.setBeatsSchema("1");
                        history1.setBpm(bpm + "");
                        history1.setSelect(rhythmId + "");
                        history1.setIdq(bpm + "" + rhythmId + "" + 1);
                        history1.setTime(clickTime);
                        history1.setId(PrefUtils.get("historyId", 0));
                        PrefUtils.put("historyId", PrefUtils.get("historyId", 0) + 1);
                        history1.save();
                        List<HistoryRecord> alldata = LitePal.findAll(HistoryRecord.class);
                        adHelper.setData(alldata);
                    }
                    adHelper.selectLatest();
                    return;
                }
                // Neither mode is playing, so nothing is highlighted.
                if (adHelper == null) return;
                adHelper.clearSelection();
                break;
            // "allowPlay" is set before leaving, so the settings screen may play sound.
            case R.id.cl_main_setting_into:
                PrefUtils.put("allowPlay", true); //允许播放音乐
                Intent intent1 = new Intent(this, SettingActivity.class);
                startActivity(intent1);
                dl_1.closeDrawers();
                break;
            case R.id.cl_main_setting_more_apps: // 过滤器 防止快速点击
                if (System.currentTimeMillis() - startTime < 500) return; //防连点
                startTime = System.currentTimeMillis();
                AppUtils.playClickSound();
                BFYMethod.openUrl(MainActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp);
                dl_1.closeDrawers();
                break;
            // beatCounter = 12 is set for the rhythm dialog. resetBeatCounter sets it back to 0.
            case R.id.cl_main_setting_choose:
                if (System.currentTimeMillis() - startTime < 800) return; //防连点
                startTime = System.currentTimeMillis();
                beatCounter = 12;
                showRhythmDialog();
                dl_1.closeDrawers();
                break;
        }
    }

    public void stopRhythmFragment() {
        if (rhythmFragment != null) {
            rhythmFragment.stopMetronome();
        }
    }

    /**
     * Used when playback must stop, for example on a phone event. isPlaying shows whether rhythm
     * mode was playing, and isPaused whether beat mode was. The "isPhone*" flags record which mode
     * to resume. Each interruption of a free user with ads on uses up one "playCount". If both
     * modes play, it uses two.
     */
    public final void pauseBothModes() { // 暂停
        isPaused = false;
        isPlaying = false;
        // 节奏模式
        if (rhythmFragment.isPlaying()) {
            rhythmFragment.pauseMetronome();
            updateNotification(88);
            PrefUtils.put("isPhoneRhy", true);
            isPlaying = true;
            if (!PrefUtils.get("isPro", false) && AppUtils.shouldShowAd()) {
                // The default here is 10, but refreshRemainingText reads the same key with a
                // default of 0.
                int count = PrefUtils.get("playCount", 10);
                PrefUtils.put("playCount", count - 1);
            }
        }

        // 节拍模式
        if (beatModeFragment.isPlaying()) {
            beatModeFragment.resetPlay();
            updateNotification(88);
            isPaused = true;
            PrefUtils.put("isPhoneBeat", true);
            if (!PrefUtils.get("isPro", false) && AppUtils.shouldShowAd()) {
                int count = PrefUtils.get("playCount", 10);
                PrefUtils.put("playCount", count - 1);
            }
        }
    }

    /**
     * Remaining free plays are the configured quota minus "playCount". For example, a quota of 10
     * and a count of 3 leave 7. A negative result sets the count to the quota, so it shows 0
     * again. The text is changed only on the visible label, and only while it already shows a "剩余"
     * count.
     */
    public void refreshRemainingText() {
        if (tv_time_2 == null) return;
        // Integer.parseInt throws if the remote "playCount" value is not an integer.
        int remaining = Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) - PrefUtils.get("playCount", 0);
        if (remaining < 0) {
            PrefUtils.put("playCount", Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")));
            remaining = 0;
        }
        if (tv_time_2.getVisibility() == View.VISIBLE) {
            if (!tv_time_2.getText().toString().contains("剩余")) return;
            if (!AppUtils.isPremiumOrAdFree())
                tv_time_2.setText("剩余次数：" + remaining + "次");
            else
                tv_time_2.setText(AppUtils.formatTime(0));
        } else {
            if (!tv_time_1.getText().toString().contains("剩余")) return;
            if (!AppUtils.isPremiumOrAdFree())
                tv_time_1.setText("剩余次数：" + remaining + "次");
            else
                tv_time_1.setText(AppUtils.formatTime(0));
        }
    }

    public final void restorePurchase() {
        PayManager.restorePurchase(this, new OnPayCallback() {
            @Override
            public void onSuccess() {
                MainActivity.onRestoreSuccess(MainActivity.this);
            }
        });
    }

    @BindView(R.id.csl_pull_down)
    public ConstraintLayout csl_pull_down;
    @BindView(R.id.csl_guide_click)
    public ConstraintLayout csl_guide_click;
    @BindView(R.id.csl_guide_three)
    public ConstraintLayout csl_guide_three;
    @BindView(R.id.iv_guide_two_finger)
    public ImageView iv_guide_two_finger;
    @BindView(R.id.iv_guide_one_finger)
    public ImageView iv_guide_one_finger;

    /**
     * Plays the finger pulse of guide step two without end. It scales to 80% around a point near
     * the bottom right and back, in 800 ms each way, until clearAnimation is called.
     */
    public final void playGuideAnimation() { // 滚动提示手指动画
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        scaleAnimation1.setDuration(800);
        scaleAnimation1.setRepeatCount(Animation.INFINITE);
        scaleAnimation1.setRepeatMode(Animation.REVERSE);
        scaleAnimation1.setInterpolator(this, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation1);
        iv_guide_one_finger.startAnimation(animationSet);

    }

    public void resetBeatCounter() {
        beatCounter = 0;
    }

    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    public HistoryAdapter adHelper;

    /**
     * Shows the "ad over" tip. It scales up for 500 ms. After 100 ms a particle emitter is
     * attached to iv_tips. 500 ms after the scale ends, the tip box explodes into particles.
     */
    public final void showAdOverTips() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animatorHeadX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1);
        ObjectAnimator animatorHeadY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1);
        animatorHeadX.setDuration(500);
        animatorHeadY.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorHeadX).with(animatorHeadY);
        set.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handler callbacks can run after the views have been unbound, so each one checks
                // for null first.
                if (cl_show_ad_over_tips == null) return;
                d_2 particleSmasher = new d_2(MainActivity.this, 130, R.drawable.circle_white_8, 450);
                particleSmasher.c(0.2f, 0.35f);
                particleSmasher.b(0.8f, 1.3f);
                particleSmasher.a(0.0001f, 90);
                particleSmasher.a(90.0f, 180.0f);
                particleSmasher.a(200,
                        new AccelerateInterpolator());

                particleSmasher.b(iv_tips, 100);
            }
        }, 100);
        // The listener is added after start(). This still works because onAnimationEnd is
        // delivered when the animation ends.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            // Measured sizes must be non-zero, since an explode cannot sample a
                            // view that has no size.
                            if (MainActivity.getParticleSmasher(MainActivity.this) != null && ll_tips != null && ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0) {
                                f.e.a.a explode = MainActivity.getParticleSmasher(MainActivity.this).d(ll_tips);
                                explode.a(1);
                                explode.a(1.3f);
                                explode.b(6.0f);
                                explode.d();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
