package com.vr9.cv62.tvl;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;

import app.pay.OnPayCallback;
import ad.core.AdRecorder;
import app.ui.beat.SettingFragment;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.beat.common.core.ad.AdHelper;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity {

    public long startTime = 0;
    public int clickCount = 0;
    public int lastMode = 0;
    public int counter = 0;
    public int beatIndex = 0; // 记录当前模式

    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public SettingFragment beatsAdapter = new SettingFragment();
    public String timeText = "00:00";
    public int beatsSchema = 0;
    public int beatCountMode = 0;
    public int beatCount = 0;
    public boolean isPlaying = false;


    public boolean isRecording = false;

    @BindView(R.id.rbt_main_beats)
    public RadioButton rbt_main_beats;
    @BindView(R.id.rbt_main_rhythm)
    public RadioButton rbt_main_rhythm;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.tv_time_1)
    public TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    public TextView tv_time_2;
    @BindView(R.id.rv_home_top)
    public RecyclerView rv_home_top;
    @BindView(R.id.rv_home_top_two)
    public RecyclerView rv_home_top_two;

    @BindView(R.id.tv_sound_name)
    public TextView tv_sound_name;
    @BindView(R.id.dl_2)
    public DrawerLayout dl_2;
    @BindView(R.id.bt_test_change)
    public Button bt_test_change;
    public boolean clickLocked = false;

    public OnPayCallback topAdapter;
    public AdRecorder adRecorder;
    public AdHelper adHelper;
    public String currentSoundName;
    public AnyLayer dialogLayer;
    public TextView adTextView;
    public TextView hintTextView;


    public int countdownSeconds = -1;
    public int previousCountdown = -1;
    public int pendingAction;
    public boolean isVibrating;
    public boolean adShown;
    public android.os.Handler handler = new android.os.Handler();
    public boolean adAllowed;
    public boolean dataErrorShown = false;

    /**
     * Keeps the three bottom tabs mutually consistent. Callers pass exactly one true.
     */
    public final void setRadioChecked(boolean isOne, boolean isTwo, boolean isThree) {
        rbt_main_beats.setChecked(isOne);
        rbt_main_rhythm.setChecked(isTwo);
        rbt_main_setting.setChecked(isThree);
    }

    public void setTimeText(String str) {
        timeText = str;
    }

    /**
     * Builds the reward-task dialog. With an ad available and no data error, it skips the dialog,
     * shows a hint and starts the reward flow 1.5 seconds later. Otherwise it shows either the
     * data-error dialog or the bottom task sheet.
     */
    public void setTaskDialog(boolean adAvailable, boolean dataError) {
        isVibrating = false;

        adShown = adAvailable;
        // This value is written before the else branch reads it back into pendingAction.
        PrefUtils.putValue("everyday_get_times",2);
        if (adAvailable&&!dataError){
            Log.e("图标点击","11直接去看广告");
            youMAnalyze("007_.2.0.0_ad7");
            isVibrating = true;
            showAdTips("视频后领取次数");
            // The delay leaves the hint toast on screen before any open reward layer is dismissed
            // and the reward state is set to 5.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getRewardLayer(MainActivity.this) != null && getRewardLayer(MainActivity.this).isShow()) {
                        getRewardLayer(MainActivity.this).dismiss();
                    }
                    // The bound view is checked so the delayed task does nothing once the views
                    // are gone.
                    if (tv_sound_name != null) {
                        Log.e("图标点击","去reward");
                        setRewardState(MainActivity.this,5);
                    }
                }
            },1500);
        }
        else  {
            pendingAction = PrefUtils.getValue("everyday_get_times",0);

            if (pendingAction==2) {
                showDataErrorDialog();
            } else {
                // The task sheet is built at most once per activity instance; later calls that
                // reach here show nothing.
                if(!dataErrorShown) {
                    dataErrorShown = true;
                    counter = 21;
                    clickCount = 0;
                    AppUtils.reportEvent(this, "new_task");
                    AnyLayer.with(this)
                            .contentView(R.layout.dialog_data_error_new)

                            .backgroundColorInt(ContextCompat.getColor(this, R.color.color_000000_80))

                            .gravity(Gravity.BOTTOM)
                            .contentAnim(new LayerManager.IAnim() {
                                @Override
                                public android.animation.Animator inAnim(View target) {
                                    return AnimHelper.createBottomInAnim(target);
                                }

                                @Override
                                public android.animation.Animator outAnim(View target) {
                                    return AnimHelper.createBottomOutAnim(target);
                                }
                            })
                            .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                                @Override
                                public void onDismissed(AnyLayer layer) {
                                    // Clears the dismissing flag and stops countdown ticks once
                                    // the layer is gone.
                                    setDismissing(MainActivity.this, false);
                                    if (handler != null) {
                                        handler.removeCallbacks(countdownTask);
                                    }
                                }

                                @Override
                                public void onDismissing(AnyLayer layer) {
                                }
                            })
                            .bindData(new LayerManager.IDataBinder() {
                                @Override
                                public void bind(AnyLayer layer) {
                                    // 如果用户再次打开，确保从 0 开始
                                    setCountdownSeconds(MainActivity.this, 0);
                                    // 获取展示广告次数按钮（TextView）


                                    adTextView = layer.getView(R.id.cl_ad);
                                    // The tick count selects the button state: 0 leaves the
                                    // default text, 1 means a cooldown may be running, and 2 means
                                    // today's quota is used up.
                                    if (getTickCount(MainActivity.this) == 0) {


                                    } else if (getTickCount(MainActivity.this) == 1) {
                                        // timesTime is stored in epoch seconds, so the current
                                        // time is divided by 1000 to match.
                                        long timesTime = PrefUtils.getValue("timesTime", 0L);
                                        long currentTime = System.currentTimeMillis() / 1000;
                                        long diff = currentTime - timesTime;

                                        // The cooldown is 600 seconds. For example, 450 s elapsed
                                        // leaves 150 s, shown as "00:02:30". At 600 s or more, no
                                        // countdown is started.
                                        if (diff < 600) {

                                            setCountdownSeconds(MainActivity.this, 600 - (int) diff);
                                            adTextView.setText(formatCountdownOf(MainActivity.this, getCountdownSeconds(MainActivity.this)) + "后免费领取");
                                            adTextView.setBackgroundResource(R.drawable.bg_red_24_time);
                                            // The first tick is posted one second out. Dismissing
                                            // the sheet removes countdownTask so it stops ticking.
                                            handler.postDelayed(countdownTask, 1000);
                                            AppUtils.reportEvent(MainActivity.this, "new_921_20");
                                        }
                                    } else if (getTickCount(MainActivity.this) == 2) {
                                        adTextView.setText("今日已领完，明天再来哦");
                                        adTextView.setBackgroundResource(R.drawable.bg_red_24_none);
                                    }

                                    setRewardLayer(MainActivity.this, layer);
                                    setAdPending(MainActivity.this, false);
                                    setTaskCount(MainActivity.this, BFYConfig.getOtherParamsForKey("taskCount", "66"));
                                }

                            })
                            .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                                @Override
                                public void onClick(AnyLayer layer, View view) {
                                    // Taps are ignored while a countdown is running. The same
                                    // guard applies to the ad and pro buttons.
                                    if (isCountingDown(MainActivity.this)) {

                                        return;
                                    }
                                    layer.dismiss();

                                }

                            })
                            .onClick(R.id.cl_ad, new LayerManager.OnLayerClickListener() {
                                @Override
                                public void onClick(AnyLayer layer, View view) {
                                    if (isCountingDown(MainActivity.this)) {

                                        return;
                                    }
                                    if (getTickCount(MainActivity.this) == 2) {
                                        return;
                                    }
                                    // With one tick used, the ad may be claimed only after the
                                    // countdown reaches 0. Until then a toast is shown and nothing
                                    // else happens.
                                    if (getTickCount(MainActivity.this) == 1) {
                                        if (getCountdownSeconds(MainActivity.this) > 0) {
                                            Toast.makeText(MainActivity.this, "计时结束即可领取", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else AppUtils.reportEvent(MainActivity.this, "new_921_21");
                                    } else if (getTickCount(MainActivity.this) == 0) {
                                        AppUtils.reportEvent(MainActivity.this, "new_921_11");
                                    }
                                    // Reward state 0 starts the ad-reward flow. The analytics
                                    // events follow it.
                                    setRewardState(MainActivity.this,0);
                                    AppUtils.reportEvent(MainActivity.this, "new_task_ad_1");
                                    reportAdTimes(MainActivity.this,"ad_times_01");
                                }
                            })
                            .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                                @Override
                                public void onClick(AnyLayer layer, View view) {
                                    if (isCountingDown(MainActivity.this)) {

                                        return;
                                    }
                                    // The sheet closes before the VIP dialog only when no ad was
                                    // available. Otherwise it stays under the VIP dialog.
                                    if (!adAvailable) {
                                        layer.dismiss();

                                    }
                                    showVipDialog();

                                }
                            })

                            .show();
                }
            }
        }

    }

    // 恢复十种模式的默认图标
    public final void setModeIcons(ImageView root, ImageView dialog_new_baby_iv, ImageView dialog_love_iv, ImageView dialog_native_iv, ImageView dialog_keep_iv, ImageView dialog_relax_iv, ImageView dialog_relieve_iv, ImageView dialog_static_iv, ImageView dialog_vitality_iv, ImageView dialog_yoga_iv) {
        root.setImageResource(R.mipmap.icon_dialog_mode_one);
        dialog_new_baby_iv.setImageResource(R.mipmap.icon_dialog_mode_two);
        dialog_love_iv.setImageResource(R.mipmap.icon_dialog_mode_three);
        dialog_native_iv.setImageResource(R.mipmap.icon_dialog_mode_four);
        dialog_keep_iv.setImageResource(R.mipmap.icon_dialog_mode_five);
        dialog_relax_iv.setImageResource(R.mipmap.icon_dialog_mode_six);
        dialog_relieve_iv.setImageResource(R.mipmap.icon_dialog_mode_seven);
        dialog_static_iv.setImageResource(R.mipmap.icon_dialog_mode_eight);
        dialog_vitality_iv.setImageResource(R.mipmap.icon_dialog_mode_nine);
        dialog_yoga_iv.setImageResource(R.mipmap.icon_dialog_mode_ten);

    }

    public final void resetBackgrounds(ImageView all, ImageView ll_index_new_baby_iv, ImageView dialog_new_baby_iv, ImageView ll_index_love_iv, ImageView dialog_love_iv, ImageView ll_index_native_iv, ImageView dialog_native_iv, ImageView ll_index_keep_iv, ImageView dialog_keep_iv, ImageView ll_index_relax_iv, ImageView dialog_relax_iv, ImageView ll_index_relieve_iv, ImageView dialog_relieve_iv, ImageView ll_index_static_iv, ImageView dialog_static_iv, ImageView ll_index_vitality_iv) {
        all.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_new_baby_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_new_baby_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_love_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_love_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_native_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_native_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_keep_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_keep_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_relax_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_relax_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_relieve_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_relieve_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_static_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        dialog_static_iv.setBackgroundResource(R.drawable.bg_red_8_none);
        ll_index_vitality_iv.setBackgroundResource(R.drawable.bg_red_8_none);

    }

    public final void setTextColorsDim(TextView all, TextView ll_index_new_baby_iv, TextView dialog_new_baby_iv, TextView ll_index_love_iv, TextView dialog_love_iv, TextView ll_index_native_iv, TextView dialog_native_iv, TextView ll_index_keep_iv, TextView dialog_keep_iv, TextView ll_index_relax_iv, TextView dialog_relax_iv, TextView ll_index_relieve_iv, TextView dialog_relieve_iv, TextView ll_index_static_iv, TextView dialog_static_iv, TextView ll_index_vitality_iv) {
        int dimColor = Color.parseColor("#66FFFFFF");
        all.setTextColor(dimColor);
        ll_index_new_baby_iv.setTextColor(dimColor);
        dialog_new_baby_iv.setTextColor(dimColor);
        ll_index_love_iv.setTextColor(dimColor);
        dialog_love_iv.setTextColor(dimColor);
        ll_index_native_iv.setTextColor(dimColor);
        dialog_native_iv.setTextColor(dimColor);
        ll_index_keep_iv.setTextColor(dimColor);
        dialog_keep_iv.setTextColor(dimColor);
        ll_index_relax_iv.setTextColor(dimColor);
        dialog_relax_iv.setTextColor(dimColor);
        ll_index_relieve_iv.setTextColor(dimColor);
        dialog_relieve_iv.setTextColor(dimColor);
        ll_index_static_iv.setTextColor(dimColor);
        dialog_static_iv.setTextColor(dimColor);
        ll_index_vitality_iv.setTextColor(dimColor);
    }




    /**
     * Switches to the mode saved in a history record. It hands playback over only when something
     * is already playing and the play quota allows it.
     */
    public void onHistorySelected(HistoryRecord record) {
        // Calls within 800 ms of the previous one are dropped. Both history handlers share
        // startTime, so they also debounce each other.
        if (System.currentTimeMillis() - startTime < 800) { return; }
        startTime = System.currentTimeMillis();
        dl_2.closeDrawers();
        adAllowed = true;
        if (rhythmFragment.isPlaying() || beatModeFragment.isPlaying()){
            // The threshold comes from remote config: "playCount" once "getAd" is set, otherwise
            // "firstCount", both defaulting to 10. Integer.parseInt throws if the config value is
            // not numeric.
            int playCount = PrefUtils.getValue("getAd", false) ? Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) : Integer.parseInt(BFYConfig.getOtherParamsForKey("firstCount", "10"));
            boolean need = PrefUtils.getValue("playCount", 10) >= playCount;
            // Only non-pro users with ads enabled are limited. Reaching the threshold keeps the
            // new mode from continuing playback.
            if (!PrefUtils.getValue("isPro", false) && AppUtils.isAdEnabled()) {
                if (need) {
                    adAllowed = false;
                }
            }
        }


        // A schema of "0" means rhythm mode, and the local beatsSchema is then set to 1. The two
        // encodings are inverse, so keep them in step when changing either.
        if (record.isBeatsSchema().equals("0")) {
            // rhythm mode
            PrefUtils.putValue("isBeatsSchema", false);
            // The select and bpm strings must be numeric; Integer.valueOf throws otherwise.
            beatCountMode = Integer.valueOf(record.getSelect());
            rhythmFragment.setSelect(beatCountMode);
            topAdapter.setSelectPosition(beatCountMode);
            rv_home_top.scrollToPosition(beatCountMode);
            tv_time_1.setVisibility(View.VISIBLE);
            tv_time_2.setVisibility(View.INVISIBLE);
            bt_test_change.setText("节奏模式");
            beatsSchema = 1;
            // The mode analytics event fires only on an actual switch, so it is sent before
            // beatIndex is updated.
            if (beatIndex != 1) { youMAnalyze("020_.2.0.0_function2"); }
            formatTime(beatsSchema);
            setRadioChecked(false, true, false);
            beatIndex = 1;
            rv_home_top.setVisibility(View.VISIBLE);
            rv_home_top_two.setVisibility(View.GONE);
            updateNotification(3);
            rhythmFragment.setBpm(Integer.valueOf(record.getBpm()));
            // hand playback over from the mode that is playing
            if (beatModeFragment.isPlaying()){
                beatModeFragment.stopPlay();
                if (adAllowed) {
                    rhythmFragment.togglePlay();
                }
            } else if (rhythmFragment.isPlaying()){
                if (adAllowed) {
                    beatModeFragment.reset();
                } else {
                    rhythmFragment.stopPlay();
                }
            }
        } else {
            beatCount = Integer.valueOf(record.getSelect());
            PrefUtils.putValue("isBeatsSchema", true);
            beatModeFragment.setSelect(beatCount, false);
            adRecorder.setSelectPosition(beatCount);
            rv_home_top_two.scrollToPosition(beatCount);
            tv_time_1.setVisibility(View.INVISIBLE);
            tv_time_2.setVisibility(View.VISIBLE);
            bt_test_change.setText("节拍模式");
            beatsSchema = 0;
            if (beatIndex != 0) { youMAnalyze("019_.2.0.0_function1"); }
            formatTime(beatsSchema);
            setRadioChecked(true, false, false);
            beatIndex = 0;
            rv_home_top.setVisibility(View.GONE);
            rv_home_top_two.setVisibility(View.VISIBLE);
            updateNotification(3);
            beatModeFragment.setBpm(Integer.valueOf(record.getBpm()));
            // hand playback over from the mode that is playing
            if (rhythmFragment.isPlaying()){
                rhythmFragment.stopPlay();
                if (adAllowed) {
                    beatModeFragment.togglePlay();
                }
            } else if (beatModeFragment.isPlaying()){
                if (adAllowed) {
                    rhythmFragment.reset();
                } else {
                    beatModeFragment.stopPlay();
                }
            }
        }
    }

    // Handle history item click: if onlyClose==false start selected mode; if true close current playing
    public void onHistoryItemClicked(HistoryRecord record, boolean onlyClose) {
        if (System.currentTimeMillis() - startTime < 800) { return; }
        startTime = System.currentTimeMillis();
        dl_2.closeDrawers();

        if (onlyClose) {
            if (rhythmFragment.isPlaying()) {
                rhythmFragment.stopPlay();
                updateNotification(1);
            } else if (beatModeFragment.isPlaying()) {
                beatModeFragment.togglePlay();
            }
            return;
        }

        int playCount = PrefUtils.getValue("getAd", false) ? Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) : Integer.parseInt(BFYConfig.getOtherParamsForKey("firstCount", "10"));
        boolean needAd = PrefUtils.getValue("playCount", 10) >= playCount;

        if (!PrefUtils.getValue("isPro", false) && AppUtils.isAdEnabled()) {
            // When the quota is reached, the record's schema, select and bpm are stored in
            // preferences along with the flags. The task dialog opens, and nothing starts playing
            // here.
            if (needAd) {

                PrefUtils.putValue("selectTop", 100);
                PrefUtils.putValue("pqw", "8");
                PrefUtils.putValue("historyIsBeatsSchema", record.isBeatsSchema());
                PrefUtils.putValue("historyselect", record.getSelect());
                PrefUtils.putValue("historyBpm", record.getBpm());
                PrefUtils.putValue("serviceNeedPlaying", true);
                setTaskDialog(true, true);
                return;
            }
        }

        // start selected mode
        if (record.isBeatsSchema().equals("0")) {
            PrefUtils.putValue("isBeatsSchema", false);
            beatCountMode = Integer.valueOf(record.getSelect());
            rhythmFragment.setSelect(beatCountMode);
            topAdapter.setSelectPosition(beatCountMode);
            rv_home_top.scrollToPosition(beatCountMode);
            tv_time_1.setVisibility(View.VISIBLE);
            tv_time_2.setVisibility(View.INVISIBLE);
            bt_test_change.setText("节奏模式");
            beatsSchema = 1;
            if (beatIndex != 1) { youMAnalyze("020_.2.0.0_function2"); }
            formatTime(beatsSchema);
            setRadioChecked(false, true, false);
            beatIndex = 1;
            rv_home_top.setVisibility(View.VISIBLE);
            rv_home_top_two.setVisibility(View.GONE);
            updateNotification(3);
            rhythmFragment.setBpm(Integer.valueOf(record.getBpm()));
            // Whichever mode is playing is stopped first, so togglePlay below always starts from a
            // stopped player.
            if (beatModeFragment != null && beatModeFragment.isPlaying()) {
                beatModeFragment.stopPlay();
            } else if (rhythmFragment.isPlaying()){
                rhythmFragment.stopPlay();
            }
            rhythmFragment.togglePlay();

        } else {
            beatCount = Integer.valueOf(record.getSelect());
            PrefUtils.putValue("isBeatsSchema", true);
            beatModeFragment.setSelect(beatCount, false);
            adRecorder.setSelectPosition(beatCount);

            rv_home_top_two.scrollToPosition(beatCount);
            tv_time_1.setVisibility(View.INVISIBLE);
            tv_time_2.setVisibility(View.VISIBLE);
            bt_test_change.setText("节拍模式");
            beatsSchema = 0;
            if (beatIndex != 0) { youMAnalyze("019_.2.0.0_function1"); }
            formatTime(beatsSchema);
            setRadioChecked(true, false, false);
            beatIndex = 0;
            rv_home_top.setVisibility(View.GONE);
            rv_home_top_two.setVisibility(View.VISIBLE);
            updateNotification(3);
            beatModeFragment.setBpm(Integer.valueOf(record.getBpm()));
            // stop whichever mode is playing, then start the beat mode
            if (beatModeFragment != null && beatModeFragment.isPlaying()) {
                beatModeFragment.stopPlay();
                // The beat player is reselected after stopping so the restart uses the record's
                // beat.
                beatModeFragment.player.select(beatCount);
            } else if (rhythmFragment.isPlaying()){
                rhythmFragment.stopPlay();
            }
            beatModeFragment.togglePlay();
        }
    }

    /**
     * Pauses every playing mode. For each one it marks it for resume and lowers the free play
     * count.
     */
    public final void pauseAllPlayback() {
        Log.e("zxvc13v","1");
        if (rhythmFragment.isPlaying()) {
            rhythmFragment.pausePlay();
            updateNotification(88);
            // isRecording marks a paused rhythm and isPlaying marks a paused beat mode. Both are
            // needed to know which one to resume.
            isRecording = true;
            PrefUtils.putValue("isResumePlayRhy",true);
            if (!PrefUtils.getValue("isPro", false) && AppUtils.isAdEnabled()){
                // Each paused mode lowers the stored count by one. The count starts at 10, so
                // pausing both at once lowers it by 2.
                PrefUtils.putValue("playCount",PrefUtils.getValue("playCount",10)-1);
            }
        }
        if (beatModeFragment.isPlaying()) {
            beatModeFragment.pausePlay();
            updateNotification(88);
            isPlaying = true;
            PrefUtils.putValue("isResumePlayBeat",true);
            if (!PrefUtils.getValue("isPro", false) && AppUtils.isAdEnabled()){
                PrefUtils.putValue("playCount",PrefUtils.getValue("playCount",10)-1);
            }

        }
    }

    // 将秒数格式化为 "00:0m:ss"（十分钟时为 "00:10:ss"）
    public final String formatCountdown(int sec) {
        // Whole minutes; the remainder below is the seconds, padded to two digits when under 10.
        int m = sec / 60;
        int s = sec % 60;
        String str = String.valueOf(s);
        if (s < 10) {
            str = "0"+ str;
        }
        if (m==10) {
            return "00:"+m+":"+str;
        } else {
            return "00:0"+m+":"+str;
        }
    }
}
