/*
 * Drives a metronome screen. It binds to MetronomeService in onStart, and once connected it pushes
 * the stored beat pattern and tempo into the service. It then reacts to the service's start, stop
 * and beat callbacks by updating views, vibrating, flashing the torch and saving a history record.
 * Tempo lives in the "degree" preference and is mirrored between a picker, a label and the
 * service: picker positions 0 to 220 stand for 30 to 250 BPM. Starting goes through a play quota
 * counted in preferences. Three Handlers built in the constructor run an elapsed-seconds timer, a
 * per-bar rhythm animation and a delayed notification refresh.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import com.vr9.cv62.tvl.service.MetronomeService;
import com.vr9.cv62.tvl.wighet.BitmapScrollPicker;
import com.vr9.cv62.tvl.wighet.ScrollPickerView;

import app.util.AppUtils;
import app.util.PrefUtils;
import com.blankj.utilcode.util.VibrateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

/**
 * Acts as its own ServiceConnection and as the service's beat listener. Every path that touches
 * metronomeService first checks isServiceReady, because the binding arrives asynchronously after
 * onStart.
 */
public class RhythmFragment extends BaseFragment implements ServiceConnection, MetronomeService.MetronomeListener {
    @BindView(R.id.picker_03_horizontal)
    public BitmapScrollPicker mPickerHorizontal;
    @BindView(R.id.iv_start_stress)
    public ImageView iv_start_stress;
    @BindView(R.id.iv_rhythm_top2)
    public ImageView iv_rhythm_top;
    @BindView(R.id.iv_rhythm_mode)
    public ImageView iv_rhythm_mode;
    @BindView(R.id.iv_bpm_down)
    public ImageView iv_bpm_down;
    @BindView(R.id.ll_change_rhythm)
    public LinearLayout ll_change_rhythm;
    @BindView(R.id.ll_change_rhythm2)
    public LinearLayout ll_change_rhythm2;
    @BindView(R.id.iv_bpm_up)
    public ImageView iv_bpm_up;
    @BindView(R.id.iv_shock)
    public ImageView iv_shock;
    @BindView(R.id.iv_flash)
    public ImageView iv_flash;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.iv_rhythm_play)
    public ImageView iv_rhythm_play;
    @BindView(R.id.csl_seek_none)
    public ConstraintLayout csl_seek_none;
    @BindView(R.id.cl_home_play)
    public ConstraintLayout cl_home_play;
    @BindView(R.id.tv_start_stress)
    public TextView tv_start_stress;
    @BindView(R.id.tv_profession_prestissimo)
    public TextView tv_profession_prestissimo;
    @BindView(R.id.tv_click_change)
    public TextView tv_click_change;
    /**
     * Counter that onBeat moves through 0, 1, 2, 3 and back to 0. beatRunnable hands it to the
     * activity's rhythm animation, and onStopped resets it to 0.
     */
    public int beatIndex = 0;

    /**
     * Set in onServiceConnected from the local binder. onServiceDisconnected clears only
     * serviceBound and leaves this reference in place, so callers test both through
     * isServiceReady.
     */
    public MetronomeService metronomeService;
    public boolean serviceBound;

    public Handler timerHandler;
    public Runnable timerRunnable;
    public Handler beatHandler;
    public Runnable beatRunnable;
    /**
     * Seconds counted by timerRunnable while playing. stopMetronome and selectRhythmMode reset it
     * to 0; pauseMetronome keeps it so the paused time can still be shown.
     */
    public int elapsedSeconds;
    /**
     * While true, timerRunnable neither counts nor reposts itself. startMetronome sets it back to
     * false after posting the timer.
     */
    public boolean timerStopped = false;

    /**
     * Ten beat patterns filled in the constructor, one per rhythm_mode value 0 to 9. Each begins
     * with 0 and has one entry per beat. Eight have four entries, the ninth has three and the
     * tenth has six, which getBeatsPerBar mirrors through the rhythmMode preference.
     */
    public List<Integer> modeOnePattern;
    public List<Integer> modeTwoPattern;
    public List<Integer> modeThreePattern;
    public List<Integer> modeFourPattern;
    public List<Integer> modeFivePattern;
    public List<Integer> modeSixPattern;
    public List<Integer> modeSevenPattern;
    public List<Integer> modeEightPattern;
    public List<Integer> modeNinePattern;
    public List<Integer> modeTenPattern;

    /**
     * Scales the view to 80% on touch-down and back to full size on touch-up, each over 50 ms.
     */
    public final void applyPressFeedback(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the ButterKnife click handler
                // still fires after the animation.
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rhythm;
    }

    /**
     * Maps a tempo to a name through half-open ranges (low, high]; for example 60 falls in (55,
     * 65] and gives "Adagio". Any value of 40 or less, or above 500, falls through to "Grave".
     * This includes the picker's lower end of 30 to 40.
     */
    public final String tempoName(int bpm) {
        if (bpm > 40 && bpm <= 45) {
            return "Largo";
        } else if (bpm > 45 && bpm <= 50) {
            return "Lento";
        } else if (bpm > 50 && bpm <= 55) {
            return "Larghetto";
        } else if (bpm > 55 && bpm <= 65) {
            return "Adagio";
        } else if (bpm > 65 && bpm <= 69) {
            return "Adagietto";
        } else if (bpm > 69 && bpm <= 72) {
            return "Andante";
        } else if (bpm > 72 && bpm <= 77) {
            return "Andante";
        } else if (bpm > 77 && bpm <= 83) {
            return "Andantino";
        } else if (bpm > 83 && bpm <= 85) {
            return "Marcia moderato";
        } else if (bpm > 85 && bpm <= 97) {
            return "Moderato";
        } else if (bpm > 97 && bpm <= 109) {
            return "Allegretto";
        } else if (bpm > 109 && bpm <= 132) {
            return "Animato";
        } else if (bpm > 132 && bpm <= 140) {
            return "Allegro";
        } else if (bpm > 140 && bpm <= 150) {
            return "Allegro vivace";
        } else if (bpm > 150 && bpm <= 167) {
            return "Vivace";
        } else if (bpm > 167 && bpm <= 177) {
            return "Presto";
        } else if (bpm > 177 && bpm <= 500) {
            return "Prestissimo";
        }
        return "Grave";
    }

    /**
     * Applies a tempo from outside the picker. It updates the label, picker position, stored
     * preference, tempo name and the service, in that order.
     */
    public void setBpm(int bpm) {
        tv_bpm.setText("BPM " + bpm);
        // The picker index is the tempo minus 30, so 120 BPM selects position 90.
        mPickerHorizontal.setSelectedPosition(bpm - 30);
        PrefUtils.put("degree", bpm);
        tv_profession_prestissimo.setText(tempoName(bpm));
        if (metronomeService != null) {
            metronomeService.setBpm(bpm);
        }
        // Cancelling before reposting debounces the notification refresh: rapid tempo changes lead
        // to a single updateNotification(3), one second after the last change.
        if (autoHandler != null) {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.postDelayed(autoRunnable, 1000);
        }
    }

    /**
     * Answers the same question as checkPlayQuota without incrementing playCount. It allows play
     * when already running, when "isPro" is set, or when AppUtils says no ads apply. Otherwise
     * playCount must be below a remote limit, read from "playCount" once "getAd" is set and from
     * "firstCount" before that.
     */
    public boolean hasPlayQuota() {
        if (isServiceReady() && metronomeService.isRunning()) {
            return true;
        }
        if (PrefUtils.get("isPro", false)) {
            return true;
        }
        if (AppUtils.shouldShowAd()) {
            if (PrefUtils.get("getAd", false)) {
                // Integer.parseInt throws NumberFormatException if the remote value is not a plain
                // integer; the fallback "10" applies only when the key is absent.
                return PrefUtils.get("playCount", 10) < Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"));
            }
            return PrefUtils.get("playCount", 10) < Integer.parseInt(BFYConfig.getOtherParamsForKey("firstCount", "10"));
        }
        return true;
    }

    @Override
    public void finishCreateView(Bundle state) {
        CopyOnWriteArrayList<Bitmap> imagePaths = new CopyOnWriteArrayList<Bitmap>();
        // 30 + 191 = 221 identical bitmaps, one per picker position. The last index, 220,
        // corresponds to the 250 BPM upper limit enforced by iv_bpm_up.
        for (int i = 0; i < 30 + 191; i++) {
            imagePaths.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
        }
        mPickerHorizontal.setData(imagePaths);
        // The default tempo of 60 opens the picker at position 30.
        mPickerHorizontal.setSelectedPosition(PrefUtils.get("degree", 60) - 30);
        tv_bpm.setText("BPM " + PrefUtils.get("degree", 60));
        showStressSchema();

        applyPressFeedback(iv_rhythm_play);
        applyPressFeedback(iv_flash);
        applyPressFeedback(iv_shock);
        applyPressFeedback(iv_bpm_down);
        applyPressFeedback(iv_bpm_up);

        int savedMode = PrefUtils.get("rhythm_mode", 0);
        Log.e("aadas", "" + savedMode);
        // Only icons for modes 0 to 9 exist. Any other stored value leaves the icon set by the
        // layout.
        switch (savedMode) {
            case 0:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_one);
                break;
            case 1:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_two);
                break;
            case 2:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_three);
                break;
            case 3:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_four);
                break;
            case 4:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_five);
                break;
            case 5:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_six);
                break;
            case 6:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_seven);
                break;
            case 7:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_eight);
                break;
            case 8:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_nine);
                break;
            case 9:
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_ten);
                break;
        }

        if (PrefUtils.get("rhythmShock", false)) {
            iv_shock.setImageResource(R.mipmap.icon_shock_on);
        } else {
            iv_shock.setImageResource(R.mipmap.icon_bg_shock);
        }

        if (PrefUtils.get("rhythmFlash", false)) {
            iv_flash.setImageResource(R.mipmap.icon_flash_on);
        } else {
            iv_flash.setImageResource(R.mipmap.icon_bg_flash);
        }
        tv_profession_prestissimo.setText(tempoName(PrefUtils.get("degree", 60)));

        // Scrolling only updates the label. The tempo is committed to preferences and the service
        // only in onSelected, once the picker settles.
        mPickerHorizontal.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onScrollSelect(int i) {
                Log.e("1902", "onScrollSelect: " + i);
                // The picker holds 221 items, so every index it reports passes this check; a
                // position of 90 shows "BPM 120".
                if (i < 500) {
                    tv_bpm.setText("BPM " + (i + 30));
                }
            }

            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int i) {
                try {
                    Log.e("1902", "onScrollSelect2: " + i);
                    int bpm = i + 30;
                    PrefUtils.put("degree", bpm);
                    tv_bpm.setText("BPM " + bpm);
                    tv_profession_prestissimo.setText(tempoName(bpm));
                    if (metronomeService != null) {
                        metronomeService.setBpm(bpm);
                    }
                    if (autoHandler != null) {
                        autoHandler.removeCallbacks(autoRunnable);
                        // Uses a two-second debounce here, against one second in setBpm, before
                        // the notification refresh.
                        autoHandler.postDelayed(autoRunnable, 2000);
                    }
                } catch (Exception e) {
                    // On any exception the whole state falls back to 60 BPM, which is picker
                    // position 30, so the picker, preference, label and service agree again.
                    e.printStackTrace();
                    mPickerHorizontal.setSelectedPosition(30);
                    PrefUtils.put("degree", 60);
                    tv_bpm.setText("BPM " + 60 + "");
                    tv_profession_prestissimo.setText(tempoName(60));
                    if (metronomeService != null) {
                        metronomeService.setBpm(60);
                    }
                    if (autoHandler != null) {
                        autoHandler.removeCallbacks(autoRunnable);
                        autoHandler.postDelayed(autoRunnable, 2000);
                    }
                }
            }
        });


    }

    @Override
    public void onStart() {
        try {
            Intent intent = new Intent(requireActivity(), MetronomeService.class);
            // The bind call is wrapped because requireActivity throws IllegalStateException when
            // the fragment is not attached.
            requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Time of the last accepted tap, shared by ll_change_rhythm (1000 ms gap) and iv_shock and
     * iv_flash (500 ms gap). A tap on iv_flash within 500 ms of a shock tap is therefore ignored
     * too.
     */
    public long lastClickTime = 0;

    @OnClick({R.id.cl_home_play, R.id.iv_bpm_down, R.id.iv_bpm_up, R.id.iv_shock, R.id.iv_flash,
            R.id.csl_seek_none, R.id.ll_change_rhythm2, R.id.ll_change_rhythm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_home_play:
            case R.id.ll_change_rhythm2:
                // Nothing happens until the service is bound. When running, it stops and passes 1
                // to updateNotification; otherwise requestStart applies the quota and passes 2.
                if (isServiceReady()) {
                    if (metronomeService.isRunning()) {
                        stopMetronome();
                        ((MainActivity) requireActivity()).updateNotification(1);
                    } else {
                        requestStart();
                        AppUtils.reportEvent(requireActivity(), "rhythm_click_play");
                        ((MainActivity) requireActivity()).updateNotification(2);
                    }
                }
                break;

            case R.id.ll_change_rhythm:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    //限制点击速度
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // A selectTop value of 100 lies outside the mode range 0 to 9 that
                // selectRhythmMode stores there, so it marks that no mode choice is pending.
                PrefUtils.put("selectTop", 100);
                // Pro users, or users when no ads apply, get the rhythm dialog at once. For
                // others, a running metronome is paused and the pause dialog is shown instead.
                if (PrefUtils.get("isPro", false) || !AppUtils.shouldShowAd()) {
                    ((MainActivity) requireContext()).showRhythmDialog();
                } else if (!isServiceReady()) {
                    return;
                } else {
                    if (!metronomeService.isRunning()) {
                        ((MainActivity) requireContext()).showRhythmDialog();
                    } else {
                        ((MainActivity) requireActivity()).pauseAllPlayback();
                        ((MainActivity) requireActivity()).showPauseDialog();
                        PrefUtils.put("pqw", "0");
                    }
                }

                break;
            case R.id.iv_bpm_down:
                // The lower limit is 30 BPM, matching picker position 0. The label and picker are
                // updated here; the picker's onSelected updates the service.
                if (PrefUtils.get("degree", 60) == 30) {
                    return;
                }
                // Reads and writes the preference each time. For example, 61 becomes 60 and the
                // picker moves to position 30.
                PrefUtils.put("degree", PrefUtils.get("degree", 60) - 1);
                tv_bpm.setText("BPM " + PrefUtils.get("degree", 60));
                mPickerHorizontal.setSelectedPosition(PrefUtils.get("degree", 60) - 30);

                break;
            case R.id.iv_bpm_up:
                // 250 BPM is picker position 220, the last of the 221 items.
                if (PrefUtils.get("degree", 60) == 250) {
                    return;
                }
                PrefUtils.put("degree", PrefUtils.get("degree", 60) + 1);
                tv_bpm.setText("BPM " + PrefUtils.get("degree", 60));
                mPickerHorizontal.setSelectedPosition(PrefUtils.get("degree", 60) - 30);
                // Besides the jump, smoothScrollTo animates to the same index over 500 ms.
                mPickerHorizontal.smoothScrollTo(PrefUtils.get("degree", 60) - 30, 500, 1);
                break;
            case R.id.iv_shock:
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Only flips the preference. onBeat reads "rhythmShock" on every beat, so the
                // change takes effect without restarting.
                if (PrefUtils.get("rhythmShock", false)) {
                    PrefUtils.put("rhythmShock", false);
                    iv_shock.setImageResource(R.mipmap.icon_bg_shock);
                } else {
                    PrefUtils.put("rhythmShock", true);
                    iv_shock.setImageResource(R.mipmap.icon_shock_on);
                }
                break;
            case R.id.iv_flash:
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The tap that triggers the permission request returns without toggling, so flash
                // is switched on only by a tap made while camera permission is held. The request
                // code is 103.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 103);
                    return;
                }
                if (!PrefUtils.get("rhythmFlash", false)) {
                    PrefUtils.put("rhythmFlash", true);
                    iv_flash.setImageResource(R.mipmap.icon_flash_on);
                } else {
                    PrefUtils.put("rhythmFlash", false);
                    iv_flash.setImageResource(R.mipmap.icon_bg_flash);
                }
                break;
            case R.id.csl_seek_none:
                // The overlay is shown only while playing for non-pro users with ads, by
                // startMetronome or requestStart. Tapping it pauses all playback and opens the
                // pause dialog, as the rhythm button does in that case.
                PrefUtils.put("selectTop", 100);
                ((MainActivity) requireActivity()).pauseAllPlayback();
                ((MainActivity) requireActivity()).showPauseDialog();
                PrefUtils.put("pqw", "0");
                break;


        }
    }

    /**
     * Starts without consulting the play quota. The service gets its tempo before start, and
     * timerStopped is cleared so timerRunnable counts again.
     */
    public void startMetronome() {
        try {
            // Leaves silently if the fragment is detached, since requireContext would throw.
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (isServiceReady() && !metronomeService.isRunning()) {
            metronomeService.setBpm(PrefUtils.get("degree", 60));
            tv_click_change.setVisibility(View.GONE);
            metronomeService.start();
            ((MainActivity) requireActivity()).stopBeatPlay();

            if (!PrefUtils.get("isPro", false) && AppUtils.shouldShowAd()) {
                csl_seek_none.setVisibility(View.VISIBLE);
            }
            // Removing pending callbacks before posting keeps exactly one timer chain and one beat
            // chain alive, even if a start follows another without a stop.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            if (beatHandler != null) {
                beatHandler.removeCallbacks(beatRunnable);
            }
            timerHandler.post(timerRunnable);
            beatHandler.post(beatRunnable);
            timerStopped = false;
        }
    }

    /**
     * Full stop: halts the service, cancels both chains, resets elapsedSeconds to 0 and shows the
     * activity's time as zero. It does nothing unless the service is bound and running.
     */
    public void stopMetronome() {
        if (isServiceReady() && metronomeService.isRunning()) {
            metronomeService.stop();
            tv_click_change.setVisibility(View.VISIBLE);
            csl_seek_none.setVisibility(View.GONE);
            timerHandler.removeCallbacks(timerRunnable);
            beatHandler.removeCallbacks(beatRunnable);
            elapsedSeconds = 0;
            ((MainActivity) requireActivity()).updateNotification(1);
            ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
            ((MainActivity) requireContext()).tv_time_1.setTextColor(getResources().getColor(R.color.text_normal_30));
            ((MainActivity) requireActivity()).setTimeText2(AppUtils.formatTime(0));
        }
    }

    /**
     * Like stopMetronome, but elapsedSeconds is kept and setTimeText2 shows it, so the seconds
     * already counted stay visible. timerStopped is not changed here.
     */
    public void pauseMetronome() {
        if (isServiceReady() && metronomeService.isRunning()) {
            metronomeService.stop();
            tv_click_change.setVisibility(View.VISIBLE);
            csl_seek_none.setVisibility(View.GONE);
            timerHandler.removeCallbacks(timerRunnable);
            beatHandler.removeCallbacks(beatRunnable);
            ((MainActivity) requireContext()).updateCountdownText(0);
            ((MainActivity) requireContext()).tv_time_1.setTextColor(getResources().getColor(R.color.text_normal_30));
            ((MainActivity) requireActivity()).setTimeText2(AppUtils.formatTime(elapsedSeconds));
        }
    }

    /**
     * Same toggle as the play-button branch of onViewClicked, for callers outside this fragment.
     */
    public void togglePlay() {
        if (isServiceReady()) {
            if (metronomeService.isRunning()) {
                stopMetronome();
                ((MainActivity) requireActivity()).updateNotification(1);
            } else {
                requestStart();
                AppUtils.reportEvent(requireActivity(), "rhythm_click_play");
                ((MainActivity) requireActivity()).updateNotification(2);
            }
        }
    }

    public boolean isPlaying() {
        return isServiceReady() && metronomeService.isRunning();
    }

    /**
     * Re-reads "degree" into the label and picker, for when the tempo preference was changed
     * elsewhere. The service is not updated here.
     */
    public void refreshBpmDisplay() {
        tv_bpm.setText("BPM " + PrefUtils.get("degree", 60));
        mPickerHorizontal.setSelectedPosition(PrefUtils.get("degree", 60) - 30);
    }

    /**
     * Null-checked because the view may be unbound when the activity calls this.
     */
    public void hideSeekLayer() {
        if (csl_seek_none != null) {
            csl_seek_none.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether a start may go ahead and spends one play when it does. A running metronome,
     * "isPro", or no ads always passes without counting. Otherwise playCount must be below the
     * remote limit. For example, with a limit of 10, a count of 9 passes and becomes 10, and the
     * next call is refused.
     */
    public boolean checkPlayQuota() {
        if (isServiceReady() && metronomeService.isRunning()) {
            return true;
        }
        if (PrefUtils.get("isPro", false)) {
            return true;
        }
        if (AppUtils.shouldShowAd()) {
            if (PrefUtils.get("getAd", false)) {
                if (PrefUtils.get("playCount", 10) >= Integer.parseInt(BFYConfig.getOtherParamsForKey("playCount", "10"))) {
                    return false;
                }
            } else {
                if (PrefUtils.get("playCount", 10) >= Integer.parseInt(BFYConfig.getOtherParamsForKey("firstCount", "10"))) {
                    return false;
                }
            }

            // The increment happens only when ads apply, so pro and ad-free starts never use up
            // the quota.
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) + 1);
        }
        return true;
    }

    @Override
    public void onBeat(int type, int beat) {
        if (iv_rhythm_top != null && type == 0) {
            if (PrefUtils.get("rhythmShock", false)) {
                // A 400 ms vibration, only while the "rhythmShock" preference is on.
                VibrateUtils.vibrate(400);
            }
            if (PrefUtils.get("rhythmFlash", false)) {
                try {
                    // The torch pulse runs on a new thread so its sleep does not block the thread
                    // delivering the beat. It is on for 40 ms, or 10 ms below Lollipop, and then
                    // turned off.
                    new Thread(() -> {
                        ((MainActivity) requireActivity()).turnOnFlash();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Thread.sleep(40);
                            } else {
                                Thread.sleep(10);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ((MainActivity) requireActivity()).turnOffFlash();
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sets the same indicator image on each beat while beatIndex cycles 0, 1, 2, 3, 0.
            switch (beatIndex) {
                case 0:
                    iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);
                    beatIndex = 1;
                    break;
                case 1:
                    iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);
                    beatIndex = 2;
                    break;
                case 2:
                    iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);
                    beatIndex = 3;
                    break;
                case 3:
                    iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);
                    beatIndex = 0;
                    break;
            }
        }
    }

    @Override
    public void onStarted() {
        String timeString = "";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Pads only minutes to two digits: 9:05 becomes "9:05", while hour 9 stays unpadded.
        if (minute >= 0 && minute < 10) {
            timeString = month + "." + day + "." + year + " " + hour + ":0" + minute;
        } else {
            timeString = month + "." + day + "." + year + " " + hour + ":" + minute;
        }
        iv_rhythm_play.setImageResource(R.mipmap.icon_pause);
        cl_home_play.setVisibility(View.INVISIBLE);
        ll_change_rhythm.setVisibility(View.INVISIBLE);
        ll_change_rhythm2.setVisibility(View.VISIBLE);
        ((MainActivity) requireContext()).startWaveAnimation();
        String bpm = PrefUtils.get("degree", 60) + "";
        String mode = PrefUtils.get("rhythm_mode", 0) + "";

        // The record key is tempo, mode and "0" joined as strings; for example 120 BPM in mode 3
        // gives "12030". Deleting rows with that key first keeps a single entry per tempo and mode
        // pair, holding the latest time.
        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", (bpm + mode + "0"));

        final HistoryRecord recordInfo = new HistoryRecord();
        recordInfo.setBeatsSchema("0");
        recordInfo.setBpm(bpm);
        recordInfo.setSelect(mode);
        recordInfo.setIdq(bpm + mode + "0");
        recordInfo.setTime(timeString);
        // Ids come from the "historyId" counter, which is incremented right after, so each saved
        // record takes the next number.
        recordInfo.setId(PrefUtils.get("historyId", 0));
        PrefUtils.put("historyId", PrefUtils.get("historyId", 0) + 1);
        recordInfo.save();
        // The adapter receives the whole table again rather than just the new row.
        List<HistoryRecord> h = (LitePal.findAll(HistoryRecord.class));
        ((MainActivity) requireContext()).historyAdapter.updateRecords(h);
        cl_home_play.setBackgroundResource(R.drawable.bg_set_3);
        PrefUtils.put("selectTop", 100);
    }

    @Override
    public void onStopped() {
        beatIndex = 0;

        // Skipped when the views are unbound, which can happen if the service stops after the view
        // is gone; the selectTop reset still runs.
        if (iv_rhythm_play != null) {
            iv_rhythm_play.setImageResource(R.mipmap.icon_play);
            ((MainActivity) requireContext()).hideBanners();
            // The wave animation is shared with beatModeFragment, so it is stopped only when that
            // fragment is not playing either.
            if (!((MainActivity) requireContext()).beatModeFragment.isPlaying()) {
                ((MainActivity) requireContext()).stopWaveAnimation();
            }
            cl_home_play.setBackgroundResource(R.drawable.bg_red_21);
            cl_home_play.setVisibility(View.VISIBLE);
            ll_change_rhythm.setVisibility(View.VISIBLE);
            ll_change_rhythm2.setVisibility(View.INVISIBLE);

            iv_rhythm_top.setImageResource(R.mipmap.icon_main_no_play);
        }
        PrefUtils.put("selectTop", 100);
    }


    @Override
    public void onBpmChanged(int bpm) {

    }

    /**
     * Both conditions are needed: serviceBound becomes false on disconnect while metronomeService
     * keeps its last value.
     */
    public final boolean isServiceReady() {
        return serviceBound && metronomeService != null;
    }

    /**
     * Returns one less than the beat count of the active pattern. rhythmMode 3 (the three-beat
     * pattern) gives 2, rhythmMode 6 (the six-beat pattern) gives 5, and any other value gives 3
     * for the four-beat patterns. beatRunnable adds 1 to time a full bar.
     */
    public final int getBeatsPerBar() {
        if (PrefUtils.get("rhythmMode", 4) == 3) {
            return 2;
        }
        if (PrefUtils.get("rhythmMode", 4) == 6) {
            return 5;
        }
        return 3;
    }

    /**
     * Shows the stored accent schema on the beat-1 indicator.
     */
    public void showStressSchema() {
        boolean stress = PrefUtils.get("isStressSchema", false);
        tv_start_stress.setTextColor(stress ? -3092272 : -10066330);
        iv_start_stress.setImageResource(stress ? R.mipmap.icon_stress : R.mipmap.icon_no_stress);
    }

    public void setFlashIcon(int resId) {
        iv_flash.setImageResource(resId);
    }

    /**
     * Applies mode 0 to 9 from outside, with no quota or pause check. It stores rhythmMode for
     * getBeatsPerBar, pushes the pattern and tempo to a bound service, sets the icon and stores
     * rhythm_mode. Any other value returns before the notification refresh.
     */
    public void changeRhythmMode(int mode) {
        switch (mode) {
            case 0:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeOnePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_one);
                PrefUtils.put("rhythm_mode", 0);
                break;
            case 1:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeTwoPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_two);
                PrefUtils.put("rhythm_mode", 1);
                break;
            case 2:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeThreePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_three);
                PrefUtils.put("rhythm_mode", 2);
                break;
            case 3:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeFourPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_four);
                PrefUtils.put("rhythm_mode", 3);
                break;
            case 4:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeFivePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_five);
                PrefUtils.put("rhythm_mode", 4);
                break;
            case 5:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeSixPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_six);
                PrefUtils.put("rhythm_mode", 5);
                break;
            case 6:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeSevenPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_seven);
                PrefUtils.put("rhythm_mode", 6);
                break;
            case 7:
                PrefUtils.put("rhythmMode", 4);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeEightPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_eight);
                PrefUtils.put("rhythm_mode", 7);
                break;
            case 8:
                // The three-entry pattern sets rhythmMode 3, so getBeatsPerBar returns 2 and a bar
                // lasts three intervals.
                PrefUtils.put("rhythmMode", 3);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeNinePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_nine);
                PrefUtils.put("rhythm_mode", 8);
                break;
            case 9:
                // The six-entry pattern sets rhythmMode 6, so getBeatsPerBar returns 5 and a bar
                // lasts six intervals.
                PrefUtils.put("rhythmMode", 6);
                if (isServiceReady()) {
                    metronomeService.setPattern(modeTenPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_ten);
                PrefUtils.put("rhythm_mode", 9);
                break;
            default:
                return;
        }
        ((MainActivity) requireActivity()).updateNotification(3);
    }

    /**
     * User choice of a mode. While a non-pro user with ads is playing, the choice is stored under
     * selectTop and the pause dialog is shown instead of switching. Otherwise the mode is applied,
     * the elapsed time is reset, and a refresh is debounced.
     */
    public void selectRhythmMode(int mode) {
        if (!PrefUtils.get("isPro", false) && AppUtils.shouldShowAd() && isServiceReady() && metronomeService.isRunning()) {
            ((MainActivity) requireActivity()).pauseAllPlayback();
            PrefUtils.put("selectTop", mode);
            ((MainActivity) requireActivity()).showPauseDialog();
            PrefUtils.put("pqw", "0");
            return;
        }
        PrefUtils.put("selectTop", 100);
        // Set to 4 first and overwritten only for modes 8 and 9. Any mode outside 0 to 8 takes the
        // final branch and gets the six-beat pattern, but rhythm_mode still stores the value
        // passed in.
        PrefUtils.put("rhythmMode", 4);
        if (mode == 0) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeOnePattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_one);
        } else if (mode == 1) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeTwoPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_two);
        } else if (mode == 2) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeThreePattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_three);
        } else if (mode == 3) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeFourPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_four);
        } else if (mode == 4) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeFivePattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_five);
        } else if (mode == 5) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeSixPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_six);
        } else if (mode == 6) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeSevenPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_seven);
        } else if (mode == 7) {
            if (isServiceReady()) {
                metronomeService.setPattern(modeEightPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_eight);
        } else if (mode == 8) {
            PrefUtils.put("rhythmMode", 3);
            if (isServiceReady()) {
                metronomeService.setPattern(modeNinePattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_nine);
        } else {
            PrefUtils.put("rhythmMode", 6);
            if (isServiceReady()) {
                metronomeService.setPattern(modeTenPattern);
                metronomeService.setBpm(PrefUtils.get("degree", 60));
            }
            iv_rhythm_mode.setImageResource(R.mipmap.icon_mode_ten);
        }
        PrefUtils.put("rhythm_mode", mode);
        // Switching modes restarts the elapsed time at zero, although a running timer keeps
        // counting from there.
        elapsedSeconds = 0;
        ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
        ((MainActivity) requireContext()).tv_time_1.setTextColor(getResources().getColor(R.color.text_normal_30));
        ((MainActivity) requireActivity()).setTimeText2(AppUtils.formatTime(0));
        if (autoHandler != null) {
            autoHandler.removeCallbacks(autoRunnable);
            autoHandler.postDelayed(autoRunnable, 1000);
        }


    }

    /**
     * Starts through the quota. A refused quota stores "pqw" as "0" and opens the task dialog. The
     * quota check runs, and spends a play, before the service-readiness check.
     */
    public void requestStart() {
        if (!checkPlayQuota()) {
            PrefUtils.put("pqw", "0");
            ((MainActivity) requireActivity()).setTaskDialog(true, true);
            return;
        }
        if (!isServiceReady()) {
            return;
        }
        if (!metronomeService.isRunning()) {
            // Here start comes before setBpm, the reverse of startMetronome. timerStopped is left
            // as it is.
            metronomeService.start();
            metronomeService.setBpm(PrefUtils.get("degree", 60));
            ((MainActivity) requireActivity()).stopBeatPlay();
            tv_click_change.setVisibility(View.GONE);
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            if (beatHandler != null) {
                beatHandler.removeCallbacks(beatRunnable);
            }
            timerHandler.post(timerRunnable);
            if (!PrefUtils.get("isPro", false) && AppUtils.shouldShowAd()) {
                csl_seek_none.setVisibility(View.VISIBLE);
            }
            beatHandler.post(beatRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (beatHandler != null) {
            beatHandler.removeCallbacks(beatRunnable);
        }
        if (autoHandler != null) {
            autoHandler.removeCallbacks(autoRunnable);
        }
        if (isServiceReady() && metronomeService.isRunning()) {
            metronomeService.stop();
        }
        if (isServiceReady()) {
            requireActivity().unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MetronomeService.LocalBinder binder = (MetronomeService.LocalBinder) service;
        metronomeService = binder.getService();
        metronomeService.setListener(this);
        Log.e("1909", "isPlaying: " + metronomeService.isRunning());
        // Stops a service that is not running when the "classic_play" preference is set.
        if (metronomeService != null && !metronomeService.isRunning() && PrefUtils.get("classic_play", false)) {
            metronomeService.stop();
        }
        // Set before the switch so isServiceReady holds inside it. Each case then loads the stored
        // mode's pattern and the stored tempo, so a newly bound service matches the saved state.
        serviceBound = true;
        switch (PrefUtils.get("rhythm_mode", 0)) {
            case 0:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeOnePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 1:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeTwoPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 2:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeThreePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 3:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeFourPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 4:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeFivePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 5:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeSixPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 6:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeSevenPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 7:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeEightPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 8:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeNinePattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
            case 9:
                if (isServiceReady()) {
                    metronomeService.setPattern(modeTenPattern);
                    metronomeService.setBpm(PrefUtils.get("degree", 60));
                }
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; after this, isServiceReady returns false until the next
        // connection.
        serviceBound = false;
    }

    /**
     * Handler and task behind the debounced updateNotification(3), rescheduled by tempo and mode
     * changes and cancelled in onDestroy.
     */
    public Handler autoHandler;
    public Runnable autoRunnable;


    /**
     * Builds the patterns and the three handler chains. The no-argument Handler constructor binds
     * each handler to the Looper of the thread that creates the fragment.
     */
    public RhythmFragment() {
        modeOnePattern = new ArrayList<>(Arrays.asList(0, 2, 2, 2));
        modeTwoPattern = new ArrayList<>(Arrays.asList(0, 2, 1, 2));
        modeThreePattern = new ArrayList<>(Arrays.asList(0, 1, 1, 1));
        modeFourPattern = new ArrayList<>(Arrays.asList(0, 2, 2, 1));
        modeFivePattern = new ArrayList<>(Arrays.asList(0, 1, 2, 2));
        modeSixPattern = new ArrayList<>(Arrays.asList(0, 1, 2, 1));
        modeSevenPattern = new ArrayList<>(Arrays.asList(0, 2, 1, 1));
        modeEightPattern = new ArrayList<>(Arrays.asList(0, 1, 1, 2));
        modeNinePattern = new ArrayList<>(Arrays.asList(0, 1, 1));
        modeTenPattern = new ArrayList<>(Arrays.asList(0, 1, 1, 1, 1, 1));
        beatHandler = new Handler();
        beatRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    requireContext();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ((MainActivity) requireActivity()).startRhythmAnimation(beatIndex);
                // The delay spans a whole bar, taking the "interval" preference (default 250 ms)
                // times the beat count. For example, a four-beat mode waits 250 × (3 + 1) = 1000
                // ms, and the six-beat mode waits 1500 ms.
                beatHandler.postDelayed(this, PrefUtils.get("interval", 250L) * (getBeatsPerBar() + 1));
            }
        };

        autoHandler = new Handler();
        autoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    requireContext();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ((MainActivity) requireActivity()).updateNotification(3);
            }
        };


        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    requireContext();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Runs once per second: it increments, updates the activity's time views and the
                // notification, and reposts itself 1000 ms later. Removing the callback stops the
                // chain, and so does setting timerStopped.
                if (!timerStopped) {
                    elapsedSeconds++;
                    ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
                    ((MainActivity) requireContext()).tv_time_1.setTextColor(getResources().getColor(R.color.text_normal1));
                    ((MainActivity) requireActivity()).setTimeText2(AppUtils.formatTime(elapsedSeconds));
                    timerHandler.postDelayed(this, 1000);
                    ((MainActivity) requireActivity()).updateNotification(0);
                }
            }
        };


    }
}
