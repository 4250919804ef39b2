package com.vr9.cv62.tvl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.sd.lib.switchbutton.FSwitchButton;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;
import com.vr9.cv62.tvl.wighet.VoiceLineView;

import ad.core.AdLayerHolder;
import ad.core.AdRecorder;
import ad.core.HistoryAdapter;
import app.metronome.module.common.dialog.DialogHelper;
import app.metronome.module.common.dialog.LoadingDialog;
import app.ui.beat.SettingFragment;
import app.metronome.module.common.helper.AdHelper;
import app.metronome.module.common.helper.NotchUtils;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.util.StoragePaths;
import app.pay.OnPayCallback;
import app.pay.PayManager;
import app.switcher.widget.callback.SwitchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jaygoo.widget.wlv.WaveLineView;
import org.litepal.LitePal;
import per.goweii.anylayer.AnyLayer;

public class MainActivity extends BaseActivity{

    @BindView(R.id.tv_sound_name)
    public TextView tv_sound_name;
    @BindView(R.id.voicLine)
    public VoiceLineView voicLine;
    public Camera camera;
    public long startTime = 0;
    public int clickCount = 0;
    public int lastMode = 0;

    @BindView(R.id.waveview)
    public WaveLineView waveview;

    public int counter = 0;

    public ArrayList<Fragment> fragments;
    public int beatIndex = 0;
    public FragmentManager fragmentManager;
    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public SettingFragment beatsAdapter = new SettingFragment();

    @BindView(R.id.dl_1)
    public DrawerLayout dl_1;
    @BindView(R.id.dl_2)
    public DrawerLayout dl_2;
    public int beatsSchema = 0;
    public int beatCountMode = 0;
    public HistoryAdapter adHelper;
    public List<HistoryRecord> historyRecords = new ArrayList<>();
    public AdHelper adHelper2;
    @BindView(R.id.sb_play)
    public FSwitchButton sb_play;
    @BindView(R.id.sb_shock)
    public FSwitchButton sb_shock;
    @BindView(R.id.cl_884)
    public ConstraintLayout cl_884;
    @BindView(R.id.cl_lh)
    public ConstraintLayout cl_lh;
    @BindView(R.id.bt_test_change)
    public Button bt_test_change;
    @BindView(R.id.cl_main_setting_more_apps)
    public ConstraintLayout cl_main_setting_more_apps;

    public static NotificationManager notificationManager;
    public static Notification activeNotification;

    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter intentFilter;
    public BroadcastReceiver broadcastReceiver;


    @BindView(R.id.tv_time_1)
    public TextView tv_time_1;
    @BindView(R.id.tv_time_2)
    public TextView tv_time_2;
    @BindView(R.id.iv_get_times)
    public ImageView iv_get_times;
    public AnyLayer exitLayer2;
    @BindView(R.id.rv_history)
    public RecyclerView rv_history;
    @BindView(R.id.rv_home_top)
    public RecyclerView rv_home_top;
    @BindView(R.id.rv_home_top_two)
    public RecyclerView rv_home_top_two;
    public AdLayerHolder topAdapter;
    public AdRecorder adRecorder;

    @BindView(R.id.iv_banner_one)
    public ImageView iv_banner_one;
    @BindView(R.id.iv_banner_two)
    public ImageView iv_banner_two;
    @BindView(R.id.iv_banner_three)
    public ImageView iv_banner_three;
    @BindView(R.id.iv_banner_four)
    public ImageView iv_banner_four;
    @BindView(R.id.csl_guide_click)
    public ConstraintLayout csl_guide_click;


    public SoundPool soundPool;
    public int pendingSoundIndex = -1;
    public int pendingSoundIndex2 = -1;
    public int countdownSeconds = -1;
    public int pendingRewardIndex = -1;
    public int pianoSoundId = -1;
    public int pendingSplitIndex = -1;
    public int pendingBonusIndex = -1;
    public int rhythmSlot8 = -1;
    public int rhythmSlot9 = -1;

    public boolean isRewardPending;
    public int firstLockedSound;
    public int selectedIndex;
    public int sound9Id = -1;
    public boolean isExtendedAd;
    public LoadingDialog adHelper3;
    public TextView adTextView;
    public ParticleSmasher particleSmasher;
    public AnyLayer dialogLayer;

    public String currentSoundName;
    public CountDownTimer countDownTimer;
    public Handler handler = new Handler();

    public TextView cooldownText;

    /**
     * Any exception thrown while dismissing is swallowed, so a call after the window has gone does
     * not crash.
     */
    public final void dismissLoadingDialog() {
        try {
            if (adHelper3 != null && adHelper3.isShowing()) {
                adHelper3.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void onCountdownTick(int soundId) {
        firstLockedSound = soundId;
        clickCount = 0;
        AppUtils.reportEvent(this, "new_sound_1");
        AppUtils.reportEvent(this, "new_child_3");
        PrefUtils.put("clickSoundInto", true);
        isExtendedAd = true;
        showAdTips("视频后解锁音效");

        // After 1.5 s the reward layer is closed, and the guide is shown if its view is bound.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getRewardLayer(MainActivity.this) != null && getRewardLayer(MainActivity.this).isShow()) {
                    getRewardLayer(MainActivity.this).dismiss();
                }
                if (csl_guide_click != null) {
                    setGuideVisible(MainActivity.this, true);
                }
            }
        }, 1500);
    }

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public final void requestRewardAd(int index) {
        String eventName;
        // Without a network connection no timer or ad request starts, and the exit layer is
        // closed.
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
            if (exitLayer2 != null && exitLayer2.isShow()) {
                exitLayer2.dismiss();
            }
            return;
        } else {
            Log.e("图标点击", "123123");
            isRewardPending = false;
            if (index == 1) {
                eventName = "new_task_one_1";
                AppUtils.reportEvent(this, eventName);
            } else if (index == 2) {
                eventName = "new_task_two_1";
                AppUtils.reportEvent(this, eventName);
            } else if (index == 3) {
                eventName = "new_task_three_1";
                AppUtils.reportEvent(this, eventName);

            }
            Log.e("图标点击", "123456");
            showDialog();
            Log.e("图标点击", "789");
            // A 5 s timer acts as a timeout for the reward ad. When it finishes, the loading state
            // is reset and the user gets a failure toast. The selected index flips between 0 and
            // 1, so consecutive timeouts show different messages.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    Log.e("1910", "l: " + seconds);
                    Log.e("图标点击", "789" + seconds);
                }

                @Override
                public void onFinish() {
                    Log.e("图标点击", "onFinish");
                    setAdLoading(MainActivity.this, false);
                    resetRewardState(MainActivity.this);
                    // Immersive mode is reapplied 500 ms after the timeout, once the dialogs have
                    // closed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideSystemUi();

                                }
                            });
                        }
                    }, 500);

                    if (getSelectedIndex(MainActivity.this) == 1) {
                        setSelectedIndex(MainActivity.this, 0);
                        Toast.makeText(MainActivity.this, "广告拉取失败", Toast.LENGTH_SHORT).show();
                        if (getBonusLayer(MainActivity.this) != null && getBonusLayer(MainActivity.this).isShow()) {
                            getBonusLayer(MainActivity.this).dismiss();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
                        setSelectedIndex(MainActivity.this, 1);
                    }


                }
            }.start();
            Log.e("图标点击", "readyToPlay");
            BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardAdCallback(this, index));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }


    public void hideBanners() {
        iv_banner_one.setVisibility(View.INVISIBLE);
        iv_banner_two.setVisibility(View.INVISIBLE);
        iv_banner_three.setVisibility(View.INVISIBLE);
        iv_banner_four.setVisibility(View.INVISIBLE);

    }

    public void startRhythmAnimation(int counter) {
        Log.e("2003", "startRhythmAnimation: " + PrefUtils.get("interval", 250L));
        onTipTick(counter);
    }

    public final void hideProBanner() {
        // The banner is hidden for pro users and when ads are off. Otherwise its visibility is
        // left unchanged.
        if (PrefUtils.get("isPro", false) || !AppUtils.shouldShowAd()) {
            cl_884.setVisibility(View.GONE);
        }
    }

    /**
     * A fragment is added only the first time; after that it is shown, which keeps its state.
     * Hiding uses the current beatIndex, so beatIndex must be updated only after the transaction
     * is built.
     */
    public final void formatTime(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(index);
        if (fragment.isAdded()) {
            fragmentTransaction.hide(fragments.get(beatIndex)).show(fragment);
        } else {
            fragmentTransaction.hide(fragments.get(beatIndex)).add(R.id.tb, fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        beatIndex = index;

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both config values must parse as integers, otherwise parseInt throws and initView stops
        // here. The update flag is set only when the remote version is strictly higher than the
        // installed one.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.crashReportEnabled = true;
        } else {
            App.crashReportEnabled = false;
        }

        if (App.crashReportEnabled == true) {
            showNewUpdateIcons();
        }

        // Notch detection runs once per install because the ad188 flag is set first. A failed
        // check is stored as false, so a later launch does not retry it.
        if(!PrefUtils.get("ad188",false)){
            PrefUtils.put("ad188",true);
            boolean b = false;
            try {
                b = NotchUtils.hasNotch(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefUtils.put("liuhaiScreen", b);
        }

        if (PrefUtils.get("liuhaiScreen", false)) {
            cl_lh.setVisibility(View.VISIBLE);
        }
        particleSmasher = new ParticleSmasher(this);
        if (AppUtils.isPremiumOrAdFree()) {
            iv_get_times.setVisibility(View.GONE);
        }

        // The static flag keeps ad initialisation to once per process, even when this activity is
        // recreated.
        if (!App.adsEnabled) {
            App.adsEnabled = true;
            BFYAdMethod.initAd(this, this.getResources().getString(R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false); //在主线程中初始化广告
        }
        addScaleTouch(iv_get_times);
        PrefUtils.put("pqw", "0");
        PrefUtils.put("selectTop", 100);
        waveview.setZOrderOnTop(false);
        waveview.setVisibility(View.INVISIBLE);
        dl_2.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dl_1.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        adHelper2 = new AdHelper(this);
        adHelper2.setCallback(new AdHelper.Callback() {
            @Override
            public void onResult(int type, String message) {
                if (type == 3 || type == 2) {
                    refreshSelection(MainActivity.this);
                }

            }
        });
        adHelper2.load();
        initHomeViews();
        tv_sound_name.setText(soundNames[PrefUtils.get("professionMusic", 0)]);
        voicLine.stopAnimation();
        voicLine.setVisibility(View.GONE);
        if (LitePal.findAll(HistoryRecord.class).size() > 30) {
            // Keeps only the newest 30 history records. The threshold is the last record's id
            // minus 30, so with a last id of 50 every row with id <= 20 is deleted. This assumes
            // ids are contiguous; gaps from earlier deletes leave fewer than 30 rows.
            int start = LitePal.findLast(HistoryRecord.class).getId() - 30;
            LitePal.deleteAll(HistoryRecord.class, "id <= ?", start + "");
        }
        PrefUtils.put("serviceNeedPlaying", false);
        sb_play.setOnCheckedChangeCallback(new SwitchView.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchView switchView) {
                PrefUtils.put("isInvisiblePlay", isChecked);
                if (!isChecked) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getNotificationManager().cancelAll();
                        }
                    });
                } else if (!rhythmFragment.isPlaying() && !beatModeFragment.isPlaying()) {
                    getNotificationManager().notify(1, activeNotification);
                }
            }

        });
        sb_shock.setOnCheckedChangeCallback(new SwitchView.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, SwitchView switchView) {
                PrefUtils.put("isStressSchema", isChecked);
                List<HistoryInfo> historyInfos2 = LitePal.findAll(HistoryInfo.class);
                // In stress mode the first beat is set to tone 2 only when there is more than one
                // beat, since a single beat has nothing to stress against. Turning the mode off
                // sets tone 1 whenever at least one beat exists.
                if (PrefUtils.get("isStressSchema", false)) {
                    if (historyInfos2.size() > 1) {
                        historyInfos2.get(0).setTone(2);
                        HistoryInfo dbInfo = new HistoryInfo();
                        dbInfo.setNum("0");
                        dbInfo.setTone(2);
                        // updateAll writes to every stored row whose num is "0", not just the
                        // first in-memory entry. A running service is then given the modified
                        // in-memory list.
                        dbInfo.updateAll("num=?", "0");
                    }

                    if (beatModeFragment.isPlaying()) {
                        beatModeFragment.professionService.setHistoryInfos(historyInfos2);
                    }

                } else {
                    if (historyInfos2.size() > 0) {
                        historyInfos2.get(0).setTone(1);
                        HistoryInfo dbInfo = new HistoryInfo();
                        dbInfo.setNum("0");
                        dbInfo.setTone(1);
                        dbInfo.updateAll("num=?", "0");
                    }
                    if (beatModeFragment.isPlaying()) {
                        beatModeFragment.professionService.setHistoryInfos(historyInfos2);
                    }
                }

            }

        });
        // The saved states are restored after the callbacks are attached. The extra false
        // arguments appear intended to stop the callbacks from firing and writing the same values
        // back.
        sb_shock.setChecked(PrefUtils.get("isStressSchema", false), false, false);
        sb_play.setChecked(PrefUtils.get("isInvisiblePlay", false), false, false);
        cl_main_setting_more_apps.setVisibility(View.GONE);
        beatsSchema = 0;
        getSwipeBackLayout().setEnableGesture(false);
        adHelper3 = DialogHelper.createLoadingDialog(this, "loading...");

        // Sounds are preloaded off the main thread so that startup does not block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                preloadSounds(MainActivity.this);
            }
        }).start();
        // Payment setup is delayed by 1 s and then posted back to the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayManager.init(App.getInstance(), MainActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET" ,AppUtils.getProductId(), AppUtils.getPayProductId(), AppUtils.getPrice(), true, new OnPayCallback() {
                            @Override
                            public void onPaySuccess() {
                                onPayDone(MainActivity.this);

                            }
                        });
                    }
                });

            }
        }, 1000);

        if (!PrefUtils.get("isGuideShow", false)) {
            //第一次进入
            PrefUtils.put("professionDegree", 60);
            PrefUtils.put("backstage_play", true);//默认台打开后台播放
            csl_guide_click.setVisibility(View.VISIBLE);
            showGuide();
            animateGuideFinger();

            // On the first launch the stored playCount becomes the remote playCount minus
            // firstCount. With both at their default of 10 this stores 0.
            int rewardCount = Integer.valueOf(BFYConfig.getOtherParamsForKey("playCount", "10"))
                    - Integer.valueOf(BFYConfig.getOtherParamsForKey("firstCount", "10"));
            PrefUtils.put("playCount", rewardCount);

        } else if (!PrefUtils.get("isGuideShow2", false)) {
            //第二次
            csl_guide_click.setVisibility(View.VISIBLE);
            showGuide();
            animateGuideFinger();

        }

        if (!PrefUtils.get("getAd", false)) {
            PrefUtils.put("getAd", true);
        }
        topAdapter = new AdLayerHolder(this);
        adRecorder = new AdRecorder(this);
        rv_home_top.setAdapter(topAdapter);
        rv_home_top_two.setAdapter(adRecorder);

        if (PrefUtils.get("rhythm_mode", 0) > 3) {
            // With rhythm_mode 5, position 2 is scrolled to, so the selected mode is the last of
            // roughly four visible items.
            rv_home_top.scrollToPosition(PrefUtils.get("rhythm_mode", 0) - 3);
        }
        // An empty table is counted as 1 so the scroll check below never sees zero. With 6 rows,
        // position 2 is scrolled to, which leaves the last four items in view.
        int historySize = LitePal.findAll(HistoryInfo.class).size() <= 0 ? 1 : LitePal.findAll(HistoryInfo.class).size();
        if (historySize > 3) {
            rv_home_top_two.scrollToPosition(historySize - 4);
        }
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history.setLayoutManager(layoutManage);

        if (LitePal.findAll(HistoryRecord.class) != null) {
            historyRecords = LitePal.findAll(HistoryRecord.class);
        }
        Collections.reverse(historyRecords);
        adHelper = new HistoryAdapter(MainActivity.this, historyRecords);
        rv_history.setAdapter(adHelper);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction(StoragePaths.payPackage);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("action");
                if (action != null) {
                    Log.e("2002", "homeOnReceive: " + action);
                    // Only three actions are handled: pause maps to state 1, close to -1 and start
                    // to 2. Intents without an action extra, or with any other value, are ignored.
                    if ("notification_pause".equals(action)) {                        //暂停
                        updateNotification(1);
                    } else if ("notification_close".equals(action)) {
                        updateNotification(-1);
                    } else if ("notification_start".equals(action)) {
                        updateNotification(2);
                    } else {
                        return;
                    }

                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notification start waits 200 ms, and it also requires notification permission
                // and the isJupsh preference, which defaults to true.
                if (BFYMethod.isShowNotification(MainActivity.this) && PrefUtils.get("isJupsh", true)) {
                    startNotificationService(MainActivity.this);
                }
            }
        }, 200);
        showDelayedGuide();
        showRewardVideoAd();
        createNotification();
        hideProBanner();
        // Cancel notifications unless invisible play is on and the app was not killed
        if(!PrefUtils.get("isInvisiblePlay", false) || PrefUtils.get("isKilled", false)) {
            if(notificationManager != null) {
                notificationManager.cancelAll();
            }
        }

        // 初始化SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // A single stream means starting a new sound cuts off the one already playing.
            builder.setMaxStreams(1);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            builder.setAudioAttributes(audioAttributes);

            soundPool = builder.build();
        } else {
            // 兼容旧版本
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // 加载音效并保存ID
        pendingSoundIndex = soundPool.load(this, R.raw.one_zero_three, 1);
        pendingSoundIndex2 = soundPool.load(this, R.raw.two_zero_one, 1);

// 预加载其他音效（但不播放）
        countdownSeconds = soundPool.load(this, R.raw.db1, 1);
        pendingRewardIndex = soundPool.load(this, R.raw.kit_normal, 1);
        pianoSoundId = soundPool.load(this, R.raw.piano1, 1);
        pendingSplitIndex = soundPool.load(this, R.raw.marbarin_normal, 1);
        pendingBonusIndex = soundPool.load(this, R.raw.xylophone_normal_one, 1);
        rhythmSlot8 = soundPool.load(this, R.raw.bass1, 1);
        rhythmSlot9 = soundPool.load(this, R.raw.qkb1, 1);
        sound9Id = soundPool.load(this, R.raw.zkb1, 1);

        // The unlock dialog only appears after the guide has been seen, for users who are not
        // premium, while the stored count is below the remote playCount.
        if (!AppUtils.isPremiumOrAdFree() && PrefUtils.get("playCount", 10) < Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10")) && PrefUtils.get("isGuideShow", false)) {
            showSoundUnlockDialog();
        }

        updateCountdownText(0);
    }

    public final void initFragments() {
        fragments = getFragments();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragment 0 is placed with replace, and then formatTime adds fragment 1 and hides
        // fragment 0. After that, both fragments are attached, which lets playSound2 switch back
        // to index 0.
        fragmentTransaction.replace(R.id.tb, fragments.get(0));
        fragmentTransaction.commit();
        formatTime(1);
        setRadioChecked(false, true, false);
        beatIndex = 1;
        beatsSchema = 1;
        rv_home_top.setVisibility(View.VISIBLE);
        rv_home_top_two.setVisibility(View.GONE);
        updateNotification(3);
        // When beat mode is saved, the screen switches back to fragment 0 and the second top list
        // is shown instead of the first.
        if (PrefUtils.get("isBeatsSchema", false)) {
            tv_time_1.setVisibility(View.INVISIBLE);
            tv_time_2.setVisibility(View.VISIBLE);
            bt_test_change.setText("节拍模式");
            beatsSchema = 0;
            playSound2(0);
            setRadioChecked(true, false, false);
            beatIndex = 0;
            rv_home_top.setVisibility(View.GONE);
            rv_home_top_two.setVisibility(View.VISIBLE);
            updateNotification(3);
        }
    }

    /**
     * 切换到指定索引的 Fragment（只显示，不添加）
     *
     * @param index 要显示的 Fragment 的索引
     */
    public final void playSound2(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment toFragment = fragments.get(index);
        if (toFragment.isAdded())
            fragmentTransaction.hide(fragments.get(beatIndex)).show(toFragment);
        else
            fragmentTransaction.hide(fragments.get(beatIndex)).show(fragments.get(index));

        fragmentTransaction.commitAllowingStateLoss();
        beatIndex = index;
    }


}
