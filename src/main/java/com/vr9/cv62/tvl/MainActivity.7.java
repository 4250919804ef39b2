package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.fragment.BeatModeFragment;
import com.vr9.cv62.tvl.fragment.RhythmFragment;
import app.ad.AdHelper;
import app.util.AppUtils;
import app.util.PrefUtils;
import app.util.ScreenStateMonitor;

import java.util.ArrayList;
import java.util.List;
import org.litepal.LitePal;
import per.goweii.anylayer.AnyLayer;

/**
 * Main activity for the metronome application.
 * Handles fragment management, notifications, lifecycle, and various app-level functionality.
 */
public class MainActivity extends BaseActivity {
    // Notification management
    public static Notification activeNotification;
    public static NotificationManager notificationManager;

    public AdHelper adHelper2;
    public long lastBackPressTime;
    @BindView(R.id.banner_ad_close)
    public ImageView banner_ad_close;
    @BindView(R.id.banner_ad_tip)
    public ImageView banner_ad_tip;
    @BindView(R.id.banner_more)
    public Banner banner_more;
    public CountDownTimer countDownTimer;
    public String label;
    public AnyLayer exitLayer;
    public AnyLayer exitLayer2;
    public Camera camera;
    public AnyLayer soundLayer;
    // Fragment management
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    // Remote view for notification layout
    public RemoteViews remoteViews;
    @BindView(R.id.red_point)
    public TextView red_point;
    @BindView(R.id.red_point2)
    public TextView red_point2;
    public LocalBroadcastManager broadcastManager;
    public ScreenStateMonitor configStore;
    public long startTime = 0L;
    public int count = 0;
    public int lastMode = 0;
    public int stepCount = 0;
    public int pageIndex = 0;
    public BeatModeFragment beatModeFragment = new BeatModeFragment();
    public RhythmFragment rhythmFragment = new RhythmFragment();
    public String timeText = "00:00";
    public int beatsSchema = 0;
    public boolean isPlaying = false;
    public boolean isRecording = false;
    public boolean isPaused = false;
    public boolean clickLocked = false;
    public int selectedPosition = -1;

    /**
     * Creates and displays the persistent notification with playback controls.
     * The notification allows users to control metronome playback from outside the app.
     */
    public final void createNotification() {
        // The manager is kept in a static field so updateNotification() can reach it. If the
        // service is unavailable, nothing is created and later updates do nothing.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Create notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = "notification channel";
            String description = "notification description";
            NotificationChannel notificationChannel = new NotificationChannel(
                    "1",
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(description);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Create intent to open app when notification is tapped
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with no flags means a later call matching the same intent reuses this
        // PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
        // Set up notification layout with playback controls
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_control);
        remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, buildBroadcastIntent(this, "notification_close"));
        // The "Beats-" part is fixed at 4 here. Action 3 in updateNotification() later replaces it
        // with a stored count.
        remoteViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefUtils.get("professionDegree", 30) + " / Beats-" + 4);
        // Set up play/pause button based on current state
        if (beatModeFragment.hasPlayAllowance()) {
            if (beatModeFragment.isPlaying()) {
                remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_pause"));
            } else {
                remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_start"));
            }
            remoteViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
            remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
        }
        // Configure notification appearance and behavior
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1");
        NotificationCompat.Builder autoCancel = builder.setAutoCancel(false);
        autoCancel
                .setContentIntent(activity)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setPriority(3)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0})
                .setDefaults(16)
                .setSound(null)
                .setCustomBigContentView(this.remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher_round);
        activeNotification = builder.build();
        // Assigning flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone, even
        // though setOngoing(false) was called above.
        activeNotification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, activeNotification);
    }

    /**
     * Updates the notification in the notification bar.
     * This notification allows controlling playback from outside the app.
     *
     * @param i Action type: -1 to close, 0 time update, 1 stop, 2 start/resume, 3 refresh beat info, 88 pause
     */
    public void updateNotification(int i) {
        // All three must exist, which means createNotification() has to run first. Until then
        // every action, including close (-1), does nothing.
        if (MainActivity.activeNotification == null || MainActivity.notificationManager == null || remoteViews == null) {
            return;
        }
        // The play/pause button is rebuilt from the current mode's state before the action is
        // applied. Each branch below may then overwrite it. When the mode has no allowance, the
        // button is left as it was.
        if (beatsSchema == 0) {
            // Beat mode notification controls
            if (beatModeFragment.hasPlayAllowance()) {
                if (beatModeFragment.isPlaying()) {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_pause"));
                } else {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_start"));
                }
                remoteViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
            }
        } else if (beatsSchema == 1) {
            // Rhythm mode notification controls
            if (rhythmFragment.hasPlayQuota()) {
                if (rhythmFragment.isPlaying()) {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_pause"));
                } else {
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_start"));
                }
                remoteViews.setViewVisibility(R.id.tv_notify_beats, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.tv_notify_done, View.GONE);
            }
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
        // Handle different notification actions
        if (i == 0) {
            // Update time display
            remoteViews.setTextViewText(R.id.tv_notify_time, "" + timeText);
        } else if (i == 1) {
            // Stop playback and reset time
            if (beatsSchema == 0) {
                beatModeFragment.stopPlay();
            } else if (beatsSchema == 1) {
                rhythmFragment.stopMetronome();
            }
            Log.e("2003", "notification_start");
            remoteViews.setTextViewText(R.id.tv_notify_time, "" + AppUtils.formatTime(0));
            remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_start"));
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
        } else if (i == 88) {
            // Pause playback
            if (beatsSchema == 0) {
                // Action 88 pauses playback. In beat mode it calls resetPlay() and in rhythm mode
                // pauseMetronome(), while the shown time is kept instead of being zeroed as in
                // action 1.
                beatModeFragment.resetPlay();
            } else if (beatsSchema == 1) {
                rhythmFragment.pauseMetronome();
            }
            Log.e("2003", "notification_start");
            remoteViews.setTextViewText(R.id.tv_notify_time, "" + timeText);
            remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_start);
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_start"));
            remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
        } else if (i == 2) {
            // Start/resume playback
            if (beatsSchema == 0) {
                // Starting uses up one play allowance. When none is left, the controls switch to
                // the "done" state, the task dialog opens, and "pqw" is reset to "0".
                if (beatModeFragment.consumePlayAllowance()) {
                    beatModeFragment.resumePlay();
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_pause"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
                } else {
                    remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
                    showTaskDialog(true, true);
                    PrefUtils.put("pqw", "0");
                }
            } else if (beatsSchema == 1) {
                // Rhythm mode applies the same quota rule through checkPlayQuota() before
                // startMetronome().
                if (rhythmFragment.checkPlayQuota()) {
                    Log.e("2003", "notification_pause");
                    rhythmFragment.startMetronome();
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_pause);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_pause, buildBroadcastIntent(this, "notification_pause"));
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
                } else {
                    remoteViews.setViewVisibility(R.id.tv_notify_beats, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_notify_done, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.iv_notify_pause, R.mipmap.icon_notify_play_default);
                    remoteViews.setOnClickPendingIntent(R.id.iv_notify_close, this.buildBroadcastIntent(this, "notification_close"));
                    showTaskDialog(true, true);
                    PrefUtils.put("pqw", "0");
                }
            }
        } else if (i == 3) {
            // Refresh the center icon and the beats text
            if (beatsSchema == 0) {
                remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_splasha);
                List<HistoryInfo> findAll = LitePal.findAll(HistoryInfo.class);
                // In beat mode the "Beats-" count is the number of stored HistoryInfo rows. The
                // BPM here comes from "professionDegree" (default 30), while rhythm mode reads
                // "degree" (default 60).
                remoteViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefUtils.get("professionDegree", 30) + " / Beats-" + findAll.size());
            } else if (beatsSchema == 1) {
                // Set icon based on current rhythm mode (0-9)
                int index = PrefUtils.get("rhythm_mode", 0);
                switch (index) {
                    case 0:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_one);
                        break;
                    case 1:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_two);
                        break;
                    case 2:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_three);
                        break;
                    case 3:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_four);
                        break;
                    case 4:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_five);
                        break;
                    case 5:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_six);
                        break;
                    case 6:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_seven);
                        break;
                    case 7:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_eight);
                        break;
                    case 8:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_nine);
                        break;
                    case 9:
                        remoteViews.setImageViewResource(R.id.iv_notify_center, R.mipmap.icon_mode_ten);
                        break;
                }
                remoteViews.setTextViewText(R.id.tv_notify_beats, "BPM·" + PrefUtils.get("degree", 60));
            }
        }
        // If notify() throws, the method returns early. In that case the close handling and the
        // invisible-play cancel below are both skipped.
        try {
            if (MainActivity.notificationManager != null) {
                MainActivity.notificationManager.notify(1, MainActivity.activeNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Handle notification close action
        if (i == -1) {
            if (beatsSchema == 0) {
                beatModeFragment.stopPlay();
            } else if (beatsSchema == 1) {
                rhythmFragment.stopMetronome();
            }
            if (MainActivity.notificationManager != null) {
                MainActivity.notificationManager.cancelAll();
            }
        }
        // Cancel notification if invisible play is disabled
        if (!PrefUtils.get("isInvisiblePlay", false)) {
            if (MainActivity.notificationManager != null) {
                MainActivity.notificationManager.cancelAll();
            }
        }
    }

    /**
     * Initializes the screen state monitor to detect screen events.
     * Reacts to the screen turning off or the home key unless invisible play is enabled.
     */
    public final void initScreenMonitor() {
        configStore = new ScreenStateMonitor(this);
        // Turning the screen off or pressing Home stops playback unless "isInvisiblePlay" is set.
        // Screen-on and user-present events cause no change.
        ScreenStateMonitor.ScreenEventCallback callback = new ScreenStateMonitor.ScreenEventCallback() {
            @Override
            public void onScreenOn() {
                Log.e("1909", "onScreenOn");
            }

            @Override
            public void onScreenOff() {
                Log.e("1909", "onScreenOff");
                if (!PrefUtils.get("isInvisiblePlay", false)) {
                    MainActivity.stopForBackground(MainActivity.this);
                }
            }

            @Override
            public void onUserPresent() {
                // Not used
            }

            @Override
            public void onHomePressed() {
                Log.e("1909", "onHomePressed");
                if (!PrefUtils.get("isInvisiblePlay", false)) {
                    MainActivity.stopForBackground(MainActivity.this);
                }
            }
        };
        configStore.setCallback(callback);
    }

    /**
     * Shows the update dialog.
     */
    public final void showUpdateDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_jupsh_layout)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.dialog_bg))
                .onClick(R.id.btn_update, (layer, v) -> {
                    AppUtils.startUpdate(this);
                    layer.dismiss();
                })
                .onClick(R.id.btn_unlimited_time, (layer, v) -> {
                    // Storing false records the user's choice to skip this dialog.
                    PrefUtils.put("isJupsh", false);
                    layer.dismiss();
                }).show();
    }

    /**
     * Turns on the device flash/torch.
     */
    public void turnOnFlash(){
        try {
            // The camera has to be opened beforehand. If it is null or setting the parameters
            // fails, the exception is caught and only logged.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback of the beat mode fragment.
     */
    public void stopBeatPlay() {
        BeatModeFragment fragment = beatModeFragment;
        if (fragment != null) {
            fragment.stopPlay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Each layer is dismissed only when it is showing, so a layer that was never created or is
        // already hidden gets no call.
        super.onDestroy();
        if (adHelper2 != null) {
            adHelper2.destroy();
        }
        if (soundLayer != null && soundLayer.isShow()) {
            soundLayer.dismiss();
        }
        if (exitLayer2 != null && exitLayer2.isShow()) {
            exitLayer2.dismiss();
        }
        if (exitLayer != null && exitLayer.isShow()) {
            exitLayer.dismiss();
        }
    }

    // 按两次返回键退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2000 ms after the last one shows a hint and restarts the
            // window. A second press within 2000 ms finishes the activity. Both paths consume the
            // key.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true; // 返回true，表示已经消费了该按键
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("zxvc13v", "2");
        // Playback is paused only when none of the four flags asks to keep it running. "allowPlay"
        // is cleared right after, so it spares only this one pause.
        if (!PrefUtils.get("isResumePlayRhy", false) && !PrefUtils.get("isResumePlayBeat", false)
                && !PrefUtils.get("isInvisiblePlay", false) && !PrefUtils.get("allowPlay", false)) {
            pauseBeatMode();
        }
        // Whatever the branch, "allowPlay" is reset here, so the next onPause pauses again unless
        // the flag is set once more.
        PrefUtils.put("allowPlay",false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("1909", "requestCode: " + requestCode);
        // Only the first permission and result are checked. An empty array, as when the request is
        // interrupted, does nothing.
        if (permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request 102 toggles "professionFlash" for beat mode and request 103 toggles
                    // "rhythmFlash" for rhythm mode. Each grant flips the stored value and the
                    // matching icon.
                    if (requestCode == 102) {
                        if (!PrefUtils.get("professionFlash",false)){ // 开启闪光灯
                            PrefUtils.put("professionFlash",true);
                            if (beatModeFragment != null) {
                                beatModeFragment.onBpmChanged2(R.mipmap.icon_flash_on);
                            }
                        }else { // 关闭闪光灯
                            PrefUtils.put("professionFlash",false);
                            if (beatModeFragment != null) {
                                beatModeFragment.onBpmChanged2(R.mipmap.icon_bg_flash);
                            }
                        }
                    } else if (requestCode == 103) {
                        if (!PrefUtils.get("rhythmFlash",false)){ // 开启闪光灯
                            PrefUtils.put("rhythmFlash",true);
                            if (rhythmFragment != null) {
                                rhythmFragment.setFlashIcon(R.mipmap.icon_flash_on);
                            }
                        }else { // 关闭闪光灯
                            PrefUtils.put("rhythmFlash",false);
                            if (rhythmFragment != null) {
                                rhythmFragment.setFlashIcon(R.mipmap.icon_bg_flash);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this,"需要相机权限才能开启闪光灯",Toast.LENGTH_SHORT).show();
                }
            }else if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)){
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After READ_PHONE_STATE is granted, lastMode decides the next step: 0 opens
                    // the purchase flow and anything else shows tips.
                    if (lastMode == 0) {
                        showPurchaseFlow();
                    } else {
                        showPhoneStateTips();
                    }
                } else {
                    Toast.makeText(this,"需要获取手机权限",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (App.crashReportEnabled) {
            red_point2.setVisibility(View.GONE);
        }
        // Both red dots are hidden once the stored "PrivacyPolicy" value equals the remote config
        // value. With neither set, both read as "" and so match.
        if (PrefUtils.get("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            red_point.setVisibility(View.GONE);
            red_point2.setVisibility(View.GONE);
        }

        // A closed banner stays hidden on every resume through the stored "isBannerClose" flag.
        if (PrefUtils.get("isBannerClose", false)) {
            banner_more.setVisibility(View.GONE);
            banner_ad_close.setVisibility(View.GONE);
            banner_ad_tip.setVisibility(View.GONE);
        }

        if (PrefUtils.get("isResumePlayRhy", false) || PrefUtils.get("isResumePlayBeat",false)) {
            // Resuming after a phone-state flow refunds one play by adding 1 to "playCount". A
            // missing count is read as 10, so the first refund stores 11.
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) + 1);
            PrefUtils.put("isResumePlayRhy", false);
            PrefUtils.put("isResumePlayBeat", false);
        }


        // Each pending flag below is cleared before its fragment is restarted, so a second
        // onResume cannot charge or restart again. Every restart first takes one play off
        // "playCount": the default 10 becomes 9.
        if (isRecording) {
            isRecording = false;
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) - 1);
            // The isPlaying() check stops togglePlay() from flipping an already running rhythm
            // back off.
            if (!rhythmFragment.isPlaying()) rhythmFragment.togglePlay();
        }
        if (isPlaying) {
            isPlaying = false;
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) - 1);
            if (!beatModeFragment.isPlaying()) beatModeFragment.togglePlay();
        }
        // This refund is separate from the one above, so both flag pairs being set on the same
        // resume adds 2 in total.
        if (PrefUtils.get("isPhoneRhy", false)|| PrefUtils.get("isPhoneBeat", false)){
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) + 1);
            PrefUtils.put("isPhoneRhy", false);
            PrefUtils.put("isPhoneBeat", false);
        }

        // This block and the next repeat the decrement-and-restart pattern. Clearing and
        // restarting happen in that order, matching the blocks above.
        if (clickLocked) {
            clickLocked = false;
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) - 1);
            if (!rhythmFragment.isPlaying()) rhythmFragment.togglePlay();
        }
        if (isPaused) {
            isPaused = false;
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) - 1);
            if (!beatModeFragment.isPlaying()) beatModeFragment.togglePlay();
        }
    }
}
