/*
 * Drives a bar-of-beats metronome screen that binds to ProfessionService, stores one HistoryInfo
 * row per beat in LitePal (num = beat index, tone 2 stress, 1 bass, any other value none) and
 * mirrors those rows as two parallel ImageView lists shown by showBeatCells. The BPM lives in the
 * "professionDegree" preference; the horizontal ruler (position + 30), the up/down buttons and
 * setBpm write it and push it to the service. Playing goes through checkPlayCount, then service
 * start/stop, a one-second timerTask and MainActivity notification updates, while a debounced
 * pauseTask sends a later notification after tempo or bar changes. The service calls back
 * onStarted and onStopped to switch the controls, and onBeat to light the cell at the reported
 * count. For non-pro users with ads shown, several controls pause playback and show a limit or
 * pause dialog instead of acting.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.animation.Animator;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.vr9.cv62.tvl.View.WheelPicker;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;
import app.ui.beat.BeatImageClickListener;
import app.ui.beat.BeatPqwClickListener;
import app.ui.beat.BeatToneClickListener;
import com.vr9.cv62.tvl.service.ProfessionService;
import app.util.AppUtils;
import app.util.PrefUtils;
import com.vr9.cv62.tvl.util.SizeUtils;
import com.vr9.cv62.tvl.wighet.BitmapScrollPicker;
import com.vr9.cv62.tvl.wighet.ScrollPickerView;

import com.blankj.utilcode.util.VibrateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Acts as its own ServiceConnection and as the service's listener: onStart binds with this as the
 * connection, onServiceConnected registers this for beat and start/stop callbacks, and onDestroy
 * unbinds it.
 */
public class BeatModeFragment extends BaseFragment implements ServiceConnection, ProfessionService.ProfessionListener {
    @BindView(R.id.iv_banner_one)
    public ImageView iv_banner_one;
    @BindView(R.id.iv_bpm_down)
    public ImageView iv_bpm_down;
    @BindView(R.id.iv_bpm_up)
    public ImageView iv_bpm_up;
    @BindView(R.id.iv_home_play)
    public ImageView iv_profession_play;
    @BindView(R.id.iv_start_stress)
    public ImageView iv_start_stress;
    @BindView(R.id.tv_click_change)
    public TextView tv_click_change;
    @BindView(R.id.tv_start_stress)
    public TextView tv_start_stress;
    @BindView(R.id.tv_timer)
    public TextView tv_timer;
    @BindView(R.id.tv_profession_prestissimo)
    public TextView tv_profession_prestissimo;
    @BindView(R.id.tv_beats)
    public TextView tv_beats;
    @BindView(R.id.tv_bpm)
    public TextView tv_bpm;
    @BindView(R.id.cl_home_play)
    public ConstraintLayout cl_home_play;
    @BindView(R.id.csl_beats)
    public ConstraintLayout csl_beats;
    @BindView(R.id.csl_seek_none)
    public ConstraintLayout csl_seek_none;
    @BindView(R.id.ll_change_rhythm)
    public LinearLayout ll_change_rhythm;
    @BindView(R.id.iv_rhythm_top2)
    public ImageView iv_rhythm_top;
    @BindView(R.id.ll_change_rhythm2)
    public LinearLayout ll_change_rhythm2;
    @BindView(R.id.iv_banner_two)
    public ImageView iv_banner_two;
    @BindView(R.id.picker_03_horizontal)
    public BitmapScrollPicker mPickerHorizontal;
    @BindView(R.id.iv_flash)
    public ImageView iv_flash;
    @BindView(R.id.ll_beat_bg)
    public LinearLayout ll_beat_bg;
    @BindView(R.id.ll_beat_icons)
    public LinearLayout ll_beat_icons;
    /**
     * Time of the last accepted tap on ll_change_rhythm; taps within 1000 ms of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * Tone icons, one per beat; index i is beat i, and onBeat indexes this list and
     * beatBackgrounds with the same count, so both are always cleared and refilled together.
     */
    public List<ImageView> beatIcons = new ArrayList<>();
    /**
     * Background cells, parallel to beatIcons; showBeatCells adds entry i of each list to its own
     * row.
     */
    public List<ImageView> beatBackgrounds = new ArrayList<>();
    /**
     * Labels "1" to "16" for the beats wheel; initWheelItems refills it each time the dialog is
     * bound.
     */
    public ArrayList<String> wheelItems = new ArrayList<>();
    public ArrayList<String> pickerValues = new ArrayList<>();
    /**
     * Zero-based index of the last beat, so the bar length is selectedBeat + 1; set from the wheel
     * position or from selectBeats.
     */
    public int selectedBeat;
    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService in
     * onStart, hence the null checks before calls made from early callbacks.
     */
    public ProfessionService professionService;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; isServiceBound requires both
     * this flag and a non-null service.
     */
    public boolean serviceBound;
    /**
     * While true, timerTask returns without counting or posting itself again, which ends the
     * one-second loop.
     */
    public boolean timerPaused = false;
    public Handler timerHandler = new Handler();
    /**
     * Seconds since playback started, shown through AppUtils.formatTime and sent to MainActivity;
     * stop paths and selectBeats set it back to 0.
     */
    public int elapsedSeconds = 0;
    /**
     * Set to 2 by the cell tap handlers in selectBeats when a tap is refused because playback is
     * running for a non-pro user with ads.
     */
    public int blockedClickType;
    /**
     * Counts playback time: each run adds one second, refreshes this fragment's and MainActivity's
     * time texts in the active colour, sends updateNotification(0) and posts itself again one
     * second later. Start paths remove any pending run before posting, so only one loop is active.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // requireContext throws when the fragment is no longer attached; returning here ends
            // the loop instead of crashing on the MainActivity casts below.
            try {
                requireContext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (timerPaused) {
                return;
            }
            elapsedSeconds++;
            ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
            ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal1));
            tv_timer.setText(AppUtils.formatTime(elapsedSeconds));
            ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(elapsedSeconds));
            tv_timer.setTextColor(getResources().getColor(R.color.text_normal1));
            ((MainActivity) requireActivity()).updateNotification(0);
            // Rescheduling at the end keeps the loop going for as long as the fragment is attached
            // and timerPaused stays false.
            timerHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Posts pauseTask on the main looper; setBpm, the ruler and selectBeats call removeCallbacks
     * first so only the newest post survives.
     */
    public Handler pauseHandler = new Handler();
    /**
     * Sends updateNotification(3) to MainActivity after a delay. Callers remove any pending run
     * before posting a new one, so a burst of BPM or beat changes produces a single update one
     * second after the last change.
     */
    public Runnable pauseTask = new Runnable() {
        @Override
        public void run() {
            // Guard against running after detach, because the delayed post may fire after the
            // fragment has left its activity.
            try {
                requireContext();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ((MainActivity) requireActivity()).updateNotification(3);
        }
    };
    public List<HistoryInfo> historyInfos;
    public boolean dialogShowing = false;

    /**
     * Builds the BPM ruler, restores BPM, stress indicator, flash icon and play state from
     * preferences, and loads or seeds the beat rows before creating one cell pair per row.
     */
    @Override
    public void finishCreateView(Bundle state) {
        // One bitmap per ruler position; 221 positions map to BPM 30 through 250, matching the
        // bounds the down and up buttons enforce.
        CopyOnWriteArrayList<Bitmap> bitmaps = new CopyOnWriteArrayList<>();

        for (int m = 0; m < 221; m++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.item_length);
            bitmaps.add(bitmap);
        }
        mPickerHorizontal.setData(bitmaps);
        // Ruler position is BPM minus 30, so the default 60 BPM selects position 30 and 250 BPM
        // selects the last position, 220.
        mPickerHorizontal.setSelectedPosition(PrefUtils.get("professionDegree", 60) - 30);
        tv_bpm.setText("BPM " + PrefUtils.get("professionDegree", 60));
        showStressIndicator();
        addTouchScale(iv_profession_play);
        addTouchScale(csl_beats);
        addTouchScale(iv_bpm_down);
        addTouchScale(iv_bpm_up);


        // Every stored row is one beat of the bar; the row count is the bar length.
        historyInfos = LitePal.findAll(HistoryInfo.class);

        int size = historyInfos.size();
        if (size < 0) {
            size = 0;
        }
        tv_click_change.setText("" + size);
        // On an empty table, seeds a 4-beat bar: beat 0 is stressed (tone 2), beats 1 to 3 are
        // bass (tone 1), and num holds the index as a string because later tone updates match rows
        // with "num=?".
        if (historyInfos.size() == 0) {
            for (int i = 0; i < 4; i++) {
                HistoryInfo historyInfo = new HistoryInfo();

                if (i == 0) {
                    historyInfo.setTone(2);
                } else {
                    historyInfo.setTone(1);
                }
                historyInfo.setNum(i + "");
                historyInfo.save();
                historyInfos.add(historyInfo);
            }
        }
        // Creates a background and an icon for each row; the icon style is chosen from size - 1
        // (the zero-based last index) and the layout from the full size, e.g. 4 rows give index 3
        // and the smallest-count group for both.
        for (int i = 0; i < historyInfos.size(); i++) {
            ImageView imageViewBg = new ImageView(requireActivity());
            ImageView imageView = new ImageView(requireActivity());
            applyToneImage(historyInfos.size() - 1, historyInfos.get(i).getTone(), imageView, imageViewBg);
            applyBeatLayout(historyInfos.size(), imageView, imageViewBg);
            beatIcons.add(imageView);
            beatBackgrounds.add(imageViewBg);
            // The listener gets the beat index together with the two views it controls.
            imageView.setOnClickListener(new BeatPqwClickListener(this, i, imageView, imageViewBg));
        }
        showBeatCells();
        // "profession_play" is written true in onStarted and false in onStopped, so a recreated
        // view shows the playing controls when the stored flag says playback is running.
        if (PrefUtils.get("profession_play", false)) {
            iv_profession_play.setImageResource(R.mipmap.icon_pause);
            PrefUtils.put("isLeft", true);
            ((MainActivity) requireContext()).startWaveAnimation();
            cl_home_play.setBackgroundResource(R.drawable.bg_set_3);
            iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);

            // The csl_seek_none overlay appears only for non-pro users for whom
            // AppUtils.shouldShowAd returns true.
            if (!PrefUtils.get("isPro", false)) {
                if (AppUtils.shouldShowAd()) {
                    csl_seek_none.setVisibility(View.VISIBLE);
                }
            }
        }

        tv_beats.setText("beats-" + historyInfos.size());
        tv_beats.setText("beats-" + historyInfos.size());
        tv_profession_prestissimo.setText(getTempoName(PrefUtils.get("professionDegree", 60)));
        setFlashIcon(PrefUtils.get("professionFlash", false) ? R.mipmap.icon_flash_on : R.mipmap.icon_bg_flash);


        // onScrollSelect only updates the label while the ruler moves; onSelected commits the
        // value to the preference, tempo name and service.
        mPickerHorizontal.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onScrollSelect(int selectedPosition) {
                Log.e("1902", "onScrollSelect: " + selectedPosition);
                // Keeps the live label within positions below 500; with 221 bitmaps every real
                // position passes.
                if (selectedPosition < 500) {
                    tv_bpm.setText("BPM " + (selectedPosition + 30));
                }
            }

            // Commits the chosen position as BPM = position + 30 (e.g. position 90 gives 120 BPM,
            // tempo "Animato") and restarts the one-second notification debounce.
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                try {
                    PrefUtils.put("professionDegree", (position + 30));
                    tv_bpm.setText("BPM " + (position + 30));
                    tv_profession_prestissimo.setText(getTempoName((position + 30)));
                    if (professionService != null) {
                        professionService.setBpm(position + 30);
                    }
                    if (pauseHandler != null) {
                        pauseHandler.removeCallbacks(pauseTask);
                        pauseHandler.postDelayed(pauseTask, 1000);
                    }
                } catch (Exception e) {
                    // On any exception, falls back to 60 BPM at ruler position 30 and applies it
                    // everywhere the normal path would.
                    mPickerHorizontal.setSelectedPosition(30);
                    PrefUtils.put("professionDegree", 60);
                    tv_bpm.setText("BPM " + 60 + "");
                    tv_profession_prestissimo.setText(getTempoName(60));
                    if (professionService != null) {
                        professionService.setBpm(60);
                    }
                    if (pauseHandler != null) {
                        pauseHandler.removeCallbacks(pauseTask);
                        pauseHandler.postDelayed(pauseTask, 1000);
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gives a view press feedback: it scales to 80% on ACTION_DOWN and back to 100% on ACTION_UP,
     * each over 50 ms.
     */
    public final void addTouchScale(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so click handlers such as
                // onViewClicked still receive the tap.
                return false;
            }
        });
    }

    /**
     * Maps a BPM to an Italian tempo name using ranges with exclusive lower and inclusive upper
     * bounds: 60 falls in (55, 65] and gives "Adagio", 120 gives "Animato", 250 gives
     * "Prestissimo". Any value of 40 or less, or above 500, falls through to "Grave", so the
     * ruler's minimum of 30 shows "Grave".
     */
    public final String getTempoName(int bpm) {
        if (bpm > 40) {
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
            } else if ((bpm > 69 && bpm <= 72) || (bpm > 72 && bpm <= 77)) {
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
        }
        return "Grave";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beat_mode;
    }

    /**
     * Single click entry for the bound views; the camera, ad limit and play-count checks decide
     * whether each tap acts, is redirected to a dialog, or is dropped.
     */
    @OnClick({R.id.cl_home_play, R.id.csl_beats, R.id.iv_bpm_down, R.id.iv_bpm_up, R.id.ll_change_rhythm, R.id.ll_change_rhythm2, R.id.csl_seek_none, R.id.iv_flash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_flash:
                // As in rhythm mode, but with request code 102 and the "professionFlash" preference.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission the tap only requests it with code 102 and
                    // returns, so the flash preference flips only while permission is held.
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 102);
                    return;
                }
                // Toggles the stored flash flag; onBeat reads it on each stress beat to decide
                // whether to pulse the flashlight.
                PrefUtils.put("professionFlash", !PrefUtils.get("professionFlash", false));
                setFlashIcon(PrefUtils.get("professionFlash", false) ? R.mipmap.icon_flash_on : R.mipmap.icon_bg_flash);
                break;
            // Tapping the overlay sets "selectTop" to 100, pauses every player through
            // MainActivity and opens the limit dialog.
            case R.id.csl_seek_none:
                PrefUtils.put("selectTop", 100);
                ((MainActivity) requireActivity()).pauseAllPlayback();
                showLimitDialog();
                PrefUtils.put("pqw", "0");
                break;
            // The second rhythm control and the play button share the toggle logic that togglePlay
            // also contains.
            case R.id.ll_change_rhythm2:
            case R.id.cl_home_play:
                // checkPlayCount returns true at once when the service is running, so stopping
                // never uses up a free play; only starts are counted.
                if (checkPlayCount()) {
                    if (professionService != null) {
                        // Reloads the rows before toggling so the service plays the pattern as
                        // currently stored, including taps made since the last start.
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        if (isServiceBound()) {
                            professionService.setHistory(historyInfos);
                        }
                    }
                    if (isServiceBound()) {
                        // Stop branch: halts the service, hides the overlay, ends the timer loop
                        // and resets both time displays to 0 in the dimmed colour, then sends
                        // updateNotification(1).
                        if (professionService.isRunning()) {
                            professionService.stop();
                            csl_seek_none.setVisibility(View.GONE);
                            timerHandler.removeCallbacks(timerTask);
                            elapsedSeconds = 0;
                            ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
                            ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal_30));
                            tv_timer.setText(AppUtils.formatTime(0));
                            tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
                            ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(0));
                            ((MainActivity) requireActivity()).updateNotification(1);
                        } else {
                            if (professionService != null) {
                                professionService.setBpm(PrefUtils.get("professionDegree", 60));
                            }
                            // Start branch: the stored BPM is pushed first so the service starts
                            // at the current tempo, and MainActivity stops the rhythm fragment so
                            // only one mode plays at a time.
                            professionService.start();
                            AppUtils.reportEvent(requireActivity(), "beat_click_play");
                            ((MainActivity) requireActivity()).stopRhythmFragment();
                            if (!PrefUtils.get("isPro", false)) {
                                if (AppUtils.shouldShowAd()) {
                                    csl_seek_none.setVisibility(View.VISIBLE);
                                }
                            }
                            // Removing pending runs before posting keeps a single timer loop, so a
                            // fast stop and start does not make the seconds count twice per
                            // second.
                            if (timerHandler != null) {
                                timerHandler.removeCallbacks(timerTask);
                            }
                            timerHandler.post(timerTask);
                            timerPaused = false;
                            ((MainActivity) requireActivity()).updateNotification(2);
                        }
                    }
                } else {
                    // When the free play limit is reached, the task dialog opens instead of
                    // playback.
                    PrefUtils.put("pqw", "0");
                    ((MainActivity) requireActivity()).setTaskDialog(true, true);
                }
                break;
            // For non-pro users with ads, changing the bar length while playing is refused:
            // playback pauses and the limit dialog opens instead of the beats dialog.
            case R.id.csl_beats:
                if (!PrefUtils.get("isPro", false)) {
                    if (AppUtils.shouldShowAd()) {
                        if (isServiceBound()) {
                            if (professionService.isRunning()) {
                                ((MainActivity) requireActivity()).pauseAllPlayback();
                                showLimitDialog();
                                PrefUtils.put("pqw", "0");

                                // This break leaves the switch, so showBeatsDialog is skipped on
                                // the refused path.
                                break;
                            }
                        }
                    }
                }
                showBeatsDialog();
                break;
            case R.id.iv_bpm_down:
                // 30 BPM is the floor, matching ruler position 0.
                if (PrefUtils.get("professionDegree", 60) == 30) {
                    return;
                }
                // This button updates the preference, the label and the ruler; the ruler's
                // onSelected then updates the service BPM and the tempo name.
                PrefUtils.put("professionDegree", PrefUtils.get("professionDegree", 60) - 1);
                tv_bpm.setText("BPM " + PrefUtils.get("professionDegree", 60) + "");
                mPickerHorizontal.setSelectedPosition(PrefUtils.get("professionDegree", 60) - 30);
                break;
            case R.id.iv_bpm_up:
                // 250 BPM is the ceiling, matching ruler position 220, the last of the 221
                // bitmaps.
                if (PrefUtils.get("professionDegree", 60) == 250) {
                    return;
                }
                PrefUtils.put("professionDegree", PrefUtils.get("professionDegree", 60) + 1);
                tv_bpm.setText("BPM " + PrefUtils.get("professionDegree", 60) + "");
                mPickerHorizontal.setSelectedPosition(PrefUtils.get("professionDegree", 60) - 30);
                break;
            case R.id.ll_change_rhythm:
                // Drops a second tap that comes within one second of the previous accepted one.
                long time = System.currentTimeMillis();
                if (time - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = time;
                PrefUtils.put("selectTop", 100);
                if (!PrefUtils.get("isPro", false)) {
                    if (AppUtils.shouldShowAd()) {
                        // For non-pro users with ads the rhythm dialog needs a bound service;
                        // while it is playing, playback pauses and the pause dialog opens instead.
                        if (!isServiceBound()) {
                            return;
                        }
                        if (professionService.isRunning()) {
                            ((MainActivity) requireActivity()).pauseAllPlayback();
                            ((MainActivity) requireActivity()).showPauseDialog();
                            PrefUtils.put("pqw", "0");
                            break;
                        }
                    }
                }
                ((MainActivity) requireContext()).showRhythmDialog();
                break;
        }
    }

    /**
     * Opens a bottom sheet with a 1 to 16 wheel; its zero-based position becomes selectedBeat, and
     * confirming rebuilds the stored rows, the cell views and the service pattern for a bar of
     * selectedBeat + 1 beats.
     */
    public final void showBeatsDialog() {
        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_beats_notes)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.color_dialog_beats))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.rl_beats_bg)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Fills the wheel labels before they are handed to the picker.
                        initWheelItems();
                        ImageView selectView = anyLayer.getView(R.id.iv_dialog_select);
                        WheelPicker wheelPicker = anyLayer.getView(R.id.wheelpicker);
                        wheelPicker.setData(wheelItems);
                        // Preselects the current bar length: 4 rows select position 3, the label
                        // "4"; selectedBeat is set to match so confirming without scrolling keeps
                        // the same length.
                        wheelPicker.setSelectedItemPosition(historyInfos.size() - 1);
                        selectedBeat = historyInfos.size() - 1;
                        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                Log.e("1909", "wheelpicker: " + position);
                                selectedBeat = position;
                            }
                        });
                        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {

                            @Override
                            public void onWheelScrolled(int position) {

                            }

                            @Override
                            public void onWheelScrollStateChanged(int state) {
                                Log.e("1909", "onWheelScrollStateChanged: " + state);
                                // The confirm button only works while the wheel is idle
                                if (state == 0) {
                                    selectView.setEnabled(true);
                                } else {
                                    selectView.setEnabled(false);
                                }
                            }

                            @Override
                            public void onWheelSelected(int position) {
                            }
                        });

                    }
                })
                .onClick(R.id.iv_dialog_select, new LayerManager.OnLayerClickListener() {
                    // Rebuilds the bar: the old rows are read only for their count, all rows are
                    // deleted, and rows numbered 0 to selectedBeat are saved again with default
                    // tones, so earlier per-beat tones are not kept.
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // The in-memory lists are emptied first so the new views replace the old
                        // ones instead of being appended after them.
                        beatIcons.clear();
                        beatBackgrounds.clear();
                        historyInfos.clear();
                        // The old row count is read before deleteAll, since it decides between the
                        // growing and the shrinking path.
                        List<HistoryInfo> historyInfo = LitePal.findAll(HistoryInfo.class);

                        LitePal.deleteAll(HistoryInfo.class);

                        // Growing path: the old count of rows is recreated with beat 0 stressed
                        // and the rest bass, then bass rows are appended up to the new length.
                        // E.g. from 4 beats to position 5: rows 0 to 3 get tones 2,1,1,1 and rows
                        // 4 and 5 get tone 1.
                        if (selectedBeat >= historyInfo.size()) {

                            for (int i = 0; i < historyInfo.size(); i++) {
                                ImageView imageViewBg = new ImageView(requireActivity());
                                ImageView imageView = new ImageView(requireActivity());
                                HistoryInfo history = new HistoryInfo();
                                if (i == 0) {
                                    history.setTone(2);
                                    applyToneImage(selectedBeat, 2, imageView, imageViewBg);
                                } else {
                                    history.setTone(1);
                                    applyToneImage(selectedBeat, 1, imageView, imageViewBg);
                                }
                                history.setNum(i + "");
                                history.save();
                                applyBeatLayout(selectedBeat + 1, imageView, imageViewBg);
                                beatIcons.add(imageView);
                                beatBackgrounds.add(imageViewBg);
                                historyInfos.add(history);
                                int index = i;
                                imageView.setOnClickListener(new BeatPqwClickListener(BeatModeFragment.this, index, imageView, imageViewBg));
                            }
                            // Appended beats use the bass images directly; the icon style follows
                            // the same index groups as applyToneImage (0–3, 4–7, 8–11, then the
                            // rest).
                            for (int m = 0; m < (selectedBeat + 1) - historyInfo.size(); m++) {
                                ImageView imageViewBg = new ImageView(requireActivity());
                                imageViewBg.setImageResource(R.mipmap.bg_bass_normal);
                                ImageView imageView = new ImageView(requireActivity());

                                if (selectedBeat >= 0 && selectedBeat <= 3) {
                                    imageView.setImageResource(R.mipmap.icon_bass_normal);
                                } else if (selectedBeat >= 4 && selectedBeat <= 7) {
                                    imageView.setImageResource(R.mipmap.icon_bass_normal_two);
                                } else if (selectedBeat >= 8 && selectedBeat <= 11) {
                                    imageView.setImageResource(R.mipmap.icon_bass_normal_three);
                                } else {
                                    imageView.setImageResource(R.mipmap.icon_bass_normal_four);
                                }

                                applyBeatLayout((selectedBeat + 1), imageView, imageViewBg);
                                beatIcons.add(imageView);
                                beatBackgrounds.add(imageViewBg);
                                HistoryInfo historys = new HistoryInfo();
                                historys.setTone(1);
                                historys.setNum((historyInfo.size() + m) + "");
                                historys.save();
                                historyInfos.add(historys);
                                int index = m + historyInfo.size();
                                imageView.setOnClickListener(new BeatToneClickListener(BeatModeFragment.this, index, imageView, imageViewBg));

                            }

                        } else {
                            // Shrinking or same-length path: rows 0 to selectedBeat are created;
                            // beat 0 is stressed unless the bar has a single beat, which gets
                            // bass.
                            for (int i = 0; i < (selectedBeat + 1); i++) {
                                ImageView imageViewBg = new ImageView(requireActivity());
                                ImageView imageView = new ImageView(requireActivity());
                                HistoryInfo history = new HistoryInfo();
                                if (i == 0) {
                                    if (selectedBeat + 1 == 1) {
                                        history.setTone(1);
                                        applyToneImage(selectedBeat, 1, imageView, imageViewBg);
                                    } else {
                                        history.setTone(2);
                                        applyToneImage(selectedBeat, 2, imageView, imageViewBg);
                                    }
                                } else {
                                    history.setTone(1);
                                    applyToneImage(selectedBeat, 1, imageView, imageViewBg);
                                }


                                applyBeatLayout(selectedBeat + 1, imageView, imageViewBg);
                                beatIcons.add(imageView);
                                beatBackgrounds.add(imageViewBg);
                                history.setNum(i + "");
                                history.save();
                                historyInfos.add(history);

                                int index = i;

                                // The cells of each path get a different listener class, each
                                // given this fragment, the beat index and the two views.
                                imageView.setOnClickListener(new BeatImageClickListener(BeatModeFragment.this, index, imageView, imageViewBg));
                            }
                        }
                        // After the rows are saved, the cells are redrawn, the label shows the new
                        // length and the service gets the rows read back from the database.
                        showBeatCells();
                        tv_beats.setText("beats-" + (selectedBeat + 1));
                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }
                        ((MainActivity) requireActivity()).updateNotification(3);
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Both lists are cleared before refilling so opening the dialog again does not duplicate
     * entries; each ends with the 16 labels "1" to "16".
     */
    public final void initWheelItems() {
        wheelItems.clear();
        pickerValues.clear();
        wheelItems.add("1");
        wheelItems.add("2");
        wheelItems.add("3");
        wheelItems.add("4");
        wheelItems.add("5");
        wheelItems.add("6");
        wheelItems.add("7");
        wheelItems.add("8");
        wheelItems.add("9");
        wheelItems.add("10");
        wheelItems.add("11");
        wheelItems.add("12");
        wheelItems.add("13");
        wheelItems.add("14");
        wheelItems.add("15");
        wheelItems.add("16");
        pickerValues.add("1");
        pickerValues.add("2");
        pickerValues.add("3");
        pickerValues.add("4");
        pickerValues.add("5");
        pickerValues.add("6");
        pickerValues.add("7");
        pickerValues.add("8");
        pickerValues.add("9");
        pickerValues.add("10");
        pickerValues.add("11");
        pickerValues.add("12");
        pickerValues.add("13");
        pickerValues.add("14");
        pickerValues.add("15");
        pickerValues.add("16");

    }

    /**
     * Shows the limit dialog once at a time: dialogShowing is set here and cleared only in the
     * dismiss callback, so calls while it is open return immediately.
     */
    public final void showLimitDialog() {
        if (dialogShowing) return;
        dialogShowing = true;

        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_click_pause)
                .backgroundBlurPercent(0.05f)
                .cancelableOnTouchOutside(false)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .onClickToDismiss(R.id.iv_data_error_close)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    // The dialog keeps the default dismissing behaviour; only the completed
                    // dismissal matters here.
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {

                    }

                    // Clearing the flag after dismissal allows the next call to open the dialog
                    // again.
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        dialogShowing = false;
                    }
                })
                .onClick(R.id.btn_get_pro, (layer, v) -> {
                    // Closes this dialog before MainActivity opens the VIP dialog.
                    layer.dismiss();
                    ((MainActivity) requireActivity()).showVipDialog();
                })
                .onClick(R.id.btn_unlimited_time, (layer, v) -> {
                    // Closes the dialog and, if the service is playing, stops it with the same
                    // reset as the play toggle's stop branch: timer to 0, dimmed texts and
                    // updateNotification(1).
                    layer.dismiss();
                    if (isServiceBound()) {
                        if (professionService.isRunning()) {
                            professionService.stop();
                            csl_seek_none.setVisibility(View.GONE);
                            timerHandler.removeCallbacks(timerTask);
                            elapsedSeconds = 0;
                            ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
                            ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal_30));
                            tv_timer.setText(AppUtils.formatTime(0));
                            tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
                            ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(0));
                            ((MainActivity) requireActivity()).updateNotification(1);
                        }
                    }
                })
                .show();
    }

    /**
     * BPM changes reported by the service need no work here, since the fragment is the one that
     * sets the BPM.
     */
    @Override
    public void onBpmChanged(int i) {

    }

    /**
     * Rebuilds the bar to position + 1 beats, resets the timer display and pushes the new rows to
     * the service. When isClick is true and a non-pro user with ads is playing, it pauses instead,
     * stores position in "selectTop" and opens the pause dialog. Unlike the dialog path, beat 0 is
     * stressed only while the "isStressSchema" preference is on, and each cell gets an inline tap
     * handler that cycles its tone.
     */
    public void selectBeats(int position, boolean isClick) {
        if (!PrefUtils.get("isPro", false)) {
            if (AppUtils.shouldShowAd()) {
                if (isClick) {
                    if (isServiceBound()) {
                        if (professionService.isRunning()) {
                            ((MainActivity) requireActivity()).pauseAllPlayback();
                            PrefUtils.put("selectTop", position);
                            ((MainActivity) requireContext()).showPauseDialog();
                            PrefUtils.put("pqw", "0");
                            return;
                        }
                    }
                }
            }
        }
        // "selectTop" goes back to 100 once the change is accepted, the value also written by
        // other accepted actions in this fragment.
        PrefUtils.put("selectTop", 100);

        // The service is told about the new position only while it is playing.
        if (isPlaying()) {
            professionService.animateCountdown(position);
        }


        // Shows the one-based bar length: position 3 shows "4".
        tv_click_change.setText(position + 1 + "");
        selectedBeat = position;


        beatIcons.clear();
        beatBackgrounds.clear();
        historyInfos.clear();
        // Read before deleteAll so the old count can choose between the growing and shrinking
        // path.
        List<HistoryInfo> historyInfo = LitePal.findAll(HistoryInfo.class);

        LitePal.deleteAll(HistoryInfo.class);

        // Read once and used for every new beat 0 in this rebuild.
        boolean isStressSchema = PrefUtils.get("isStressSchema", false);
        // Growing path: old-count rows get bass tones, with beat 0 stressed only when the schema
        // preference is on, and any extra beats are appended as bass.
        if (selectedBeat >= historyInfo.size()) {

            for (int i = 0; i < historyInfo.size(); i++) {
                ImageView imageViewBg = new ImageView(requireActivity());
                ImageView imageView = new ImageView(requireActivity());
                HistoryInfo history = new HistoryInfo();
                if (i == 0 && isStressSchema) {
                    history.setTone(2);
                    applyToneImage(selectedBeat, 2, imageView, imageViewBg);
                } else {
                    history.setTone(1);
                    applyToneImage(selectedBeat, 1, imageView, imageViewBg);
                }
                history.setNum(i + "");
                history.save();
                applyBeatLayout(selectedBeat + 1, imageView, imageViewBg);
                beatIcons.add(imageView);
                beatBackgrounds.add(imageViewBg);
                historyInfos.add(history);

                int index = i;

                // Tap handler: refused while playing for non-pro users with ads; otherwise it
                // moves the beat to its next tone, writes it to the row whose num equals the index
                // and sends the rows to the service.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PrefUtils.get("isPro", false)) {
                            if (AppUtils.shouldShowAd()) {
                                if (isServiceBound()) {
                                    if (professionService.isRunning()) {
                                        blockedClickType = 2;
                                        ((MainActivity) requireActivity()).pauseAllPlayback();
                                        showLimitDialog();
                                        PrefUtils.put("pqw", "0");
                                        return;
                                    }
                                }
                            }
                        }
                        // The rows are reloaded from the database on each tap, so the tone read is
                        // the one last written, not the one this view was created with.
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        Log.e("1909", "111: " + index);
                        // Draws the next tone before it is saved; applyNextToneImage(t) shows the
                        // same images as applyToneImage for the tone that follows t.
                        applyNextToneImage(historyInfos.size() - 1, historyInfos.get(index).getTone(), imageView, imageViewBg);
                        HistoryInfo historys = new HistoryInfo();
                        historys.setNum(index + "");
                        // Tone cycle: 2 (stress) becomes 1 (bass), 1 becomes 3 (none), and 3
                        // becomes 2, so three taps return a beat to where it started.
                        historys.setTone(historyInfos.get(index).getTone() == 1 ? 3 : (historyInfos.get(index).getTone() - 1));
                        // Writes the new tone to every row whose num matches the tapped index;
                        // nums are unique because each rebuild deletes all rows before numbering 0
                        // upwards.
                        historys.updateAll("num=?", index + "");

                        // The service gets the rows read back after the update, so the next played
                        // bar uses the new tone.
                        if (isServiceBound()) {
                            professionService.setHistory(DataSupport.findAll(HistoryInfo.class));
                        }

                    }
                });

            }
            // Extra beats for a longer bar start as bass, with nums continuing from the old count:
            // from 4 to 6 beats they get nums 4 and 5.
            for (int m = 0; m < (selectedBeat + 1) - historyInfo.size(); m++) {
                ImageView imageViewBg = new ImageView(requireActivity());
                imageViewBg.setImageResource(R.mipmap.bg_bass_normal);
                ImageView imageView = new ImageView(requireActivity());

                if (selectedBeat >= 0 && selectedBeat <= 3) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal);
                } else if (selectedBeat >= 4 && selectedBeat <= 7) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_two);
                } else if (selectedBeat >= 8 && selectedBeat <= 11) {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_three);
                } else {
                    imageView.setImageResource(R.mipmap.icon_bass_normal_four);
                }

                applyBeatLayout((selectedBeat + 1), imageView, imageViewBg);
                beatIcons.add(imageView);
                beatBackgrounds.add(imageViewBg);
                HistoryInfo historys = new HistoryInfo();
                historys.setTone(1);
                historys.setNum((historyInfo.size() + m) + "");
                historys.save();
                historyInfos.add(historys);
                int index = m + historyInfo.size();
                // Same tone cycle as the other cell handlers; its refused path does not write
                // "pqw", unlike the other two.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PrefUtils.get("isPro", false)) {
                            if (AppUtils.shouldShowAd()) {
                                if (isServiceBound()) {
                                    if (professionService.isRunning()) {
                                        blockedClickType = 2;
                                        ((MainActivity) requireActivity()).pauseAllPlayback();
                                        showLimitDialog();

                                        return;
                                    }
                                }
                            }
                        }
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        Log.e("1909", "222: " + index);
                        applyNextToneImage(historyInfos.size() - 1, historyInfos.get(index).getTone(), imageView, imageViewBg);
                        HistoryInfo historys = new HistoryInfo();
                        historys.setNum(index + "");
                        historys.setTone(historyInfos.get(index).getTone() == 1 ? 3 : (historyInfos.get(index).getTone() - 1));
                        historys.updateAll("num=?", index + "");

                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }

                    }
                });

            }

        } else {
            // Shrinking or same-length path: rows 0 to selectedBeat, with beat 0 stressed only
            // when the bar has more than one beat and the schema preference is on.
            for (int i = 0; i < (selectedBeat + 1); i++) {
                ImageView imageViewBg = new ImageView(requireActivity());
                ImageView imageView = new ImageView(requireActivity());
                HistoryInfo history = new HistoryInfo();
                if (i == 0 && (selectedBeat + 1) != 1 && isStressSchema) {
                    history.setTone(2);
                    applyToneImage(selectedBeat, 2, imageView, imageViewBg);
                } else {
                    history.setTone(1);
                    applyToneImage(selectedBeat, 1, imageView, imageViewBg);
                }
                applyBeatLayout(selectedBeat + 1, imageView, imageViewBg);
                beatIcons.add(imageView);
                beatBackgrounds.add(imageViewBg);
                history.setNum(i + "");
                history.save();
                historyInfos.add(history);
                int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PrefUtils.get("isPro", false)) {
                            if (AppUtils.shouldShowAd()) {
                                if (isServiceBound()) {
                                    if (professionService.isRunning()) {
                                        blockedClickType = 2;
                                        ((MainActivity) requireActivity()).pauseAllPlayback();
                                        showLimitDialog();
                                        PrefUtils.put("pqw", "0");

                                        return;
                                    }
                                }
                            }
                        }
                        historyInfos = LitePal.findAll(HistoryInfo.class);
                        Log.e("1909", "imageViewIndex: " + index);
                        applyNextToneImage(historyInfos.size() - 1, historyInfos.get(index).getTone(), imageView, imageViewBg);
                        HistoryInfo historys = new HistoryInfo();
                        historys.setNum(index + "");
                        historys.setTone(historyInfos.get(index).getTone() == 1 ? 3 : (historyInfos.get(index).getTone() - 1));
                        historys.updateAll("num=?", index + "");

                        if (isServiceBound()) {
                            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
                        }

                    }
                });
            }
        }
        // Redraws the cells and pushes the saved rows to the service after all rows and views
        // exist.
        showBeatCells();
        tv_beats.setText("beats-" + (selectedBeat + 1));
        if (isServiceBound()) {
            professionService.setHistory(LitePal.findAll(HistoryInfo.class));
        }

        // The elapsed time restarts from 0 on each bar change; a running timer loop keeps counting
        // from there.
        elapsedSeconds = 0;
        tv_timer.setText(AppUtils.formatTime(0));
        ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(0));
        tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
        // Restarts the one-second debounce so the pending notification update reflects the final
        // bar.
        if (pauseHandler != null) {
            pauseHandler.removeCallbacks(pauseTask);
            pauseHandler.postDelayed(pauseTask, 1000);
        }
    }

    // Shows the image of the tone that follows the given one (3 stress, 2 bass, otherwise none)
    public final void applyNextToneImage(int selectBeatSize, int tone, ImageView imageView, ImageView imageViewBg) {

        // Same image sets as applyToneImage but one step along the cycle: passing 3 shows stress,
        // 2 shows bass and 1 shows none, which are the images of tones 2, 1 and 3 respectively.
        imageViewBg.setImageResource(tone == 3 ? R.mipmap.bg_stress_normal : (tone == 2 ? R.mipmap.bg_bass_normal : R.mipmap.bg_none_normal));
        imageView.setImageResource(selectBeatSize >= 0 && selectBeatSize <= 3 ? (tone == 3 ? R.mipmap.icon_stress_normal : (tone == 2 ? R.mipmap.icon_bass_normal : R.mipmap.icon_none_normal)) :
                (selectBeatSize >= 4 && selectBeatSize <= 7 ? (tone == 3 ? R.mipmap.icon_stress_normal_two : (tone == 2 ? R.mipmap.icon_bass_normal_two : R.mipmap.icon_none_normal_two)) :
                        (selectBeatSize >= 8 && selectBeatSize <= 11 ? (tone == 3 ? R.mipmap.icon_stress_normal_three : (tone == 2 ? R.mipmap.icon_bass_normal_three : R.mipmap.icon_none_normal_three)) :
                                (tone == 3 ? R.mipmap.icon_stress_normal_four : (tone == 2 ? R.mipmap.icon_bass_normal_four : R.mipmap.icon_none_normal_four)))));

    }

    /**
     * Sets a cell's images for a tone: 2 stress, 1 bass, any other value none. selectBeatSize is
     * the zero-based last index, so icon groups 0–3, 4–7, 8–11 and 12 up match bars of 1–4, 5–8,
     * 9–12 and 13–16 beats; a 6-beat bar passes 5 and gets the "_two" icons.
     */
    public final void applyToneImage(int selectBeatSize, int tone, ImageView imageView, ImageView imageViewBg) {

        imageViewBg.setImageResource(tone == 2 ? R.mipmap.bg_stress_normal : (tone == 1 ? R.mipmap.bg_bass_normal : R.mipmap.bg_none_normal));
        imageView.setImageResource(selectBeatSize >= 0 && selectBeatSize <= 3 ? (tone == 2 ? R.mipmap.icon_stress_normal : (tone == 1 ? R.mipmap.icon_bass_normal : R.mipmap.icon_none_normal)) :
                (selectBeatSize >= 4 && selectBeatSize <= 7 ? (tone == 2 ? R.mipmap.icon_stress_normal_two : (tone == 1 ? R.mipmap.icon_bass_normal_two : R.mipmap.icon_none_normal_two)) :
                        (selectBeatSize >= 8 && selectBeatSize <= 11 ? (tone == 2 ? R.mipmap.icon_stress_normal_three : (tone == 1 ? R.mipmap.icon_bass_normal_three : R.mipmap.icon_none_normal_three)) :
                                (tone == 2 ? R.mipmap.icon_stress_normal_four : (tone == 1 ? R.mipmap.icon_bass_normal_four : R.mipmap.icon_none_normal_four)))));

    }

    /**
     * Sizes a cell pair by bar length (a count, not an index): 4 or fewer, 5–8, 9–12 and more than
     * 12 beats each get smaller margins. Margins are raw pixel values while the icon height is 162
     * dp converted to pixels.
     */
    public final void applyBeatLayout(int selectBeatSize, ImageView imageView, ImageView imageViewBg) {
        LinearLayout.LayoutParams layoutParams;
        // Each branch gives the background weight 1 with its own margins, then builds new params
        // for the icon; the background params are assigned before the variable is reused.
        if (selectBeatSize <= 4) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(20, 0, 20, 0);
            layoutParams.weight = 1.0f;
            imageViewBg.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(20, 0, 20, 0);
            layoutParams.height = (int) (SizeUtils.dpToPx(162));

        } else if (selectBeatSize > 4 && selectBeatSize <= 8) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(15, 0, 15, 0);
            layoutParams.weight = 1.0f;
            imageViewBg.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 0, 10, 0);
            layoutParams.height = (int) (SizeUtils.dpToPx(162));

        } else if (selectBeatSize > 8 && selectBeatSize <= 12) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 0, 10, 0);
            layoutParams.weight = 1.0f;
            imageViewBg.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(5, 0, 5, 0);
            layoutParams.height = (int) (SizeUtils.dpToPx(162));
            layoutParams.width = 10;

        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(5, 0, 5, 0);
            layoutParams.weight = 1.0f;
            imageViewBg.setLayoutParams(layoutParams);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(3, 0, 3, 0);
            layoutParams.height = (int) (SizeUtils.dpToPx(162));

        }
        // Weight 1 is applied to the icon after the branch, so icons share the row equally in
        // every size group.
        layoutParams.weight = 1.0f;
        imageView.setLayoutParams(layoutParams);

    }

    /**
     * Called when the service starts: switches the controls to their playing state and saves a
     * HistoryRecord for this BPM and bar length, replacing an earlier one with the same key.
     */
    @Override
    public void onStarted() {
        int year, month, day, hour, minute;
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added for display.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // Pads only the minute: hour 9 and minute 5 give "9:05".
        String late = "" + hour + ':' + (minute < 10 && minute >= 0 ? ("0" + minute) : minute);
        String last = "" + month + '.' + day + '.' + year + ' ' + late;
        PrefUtils.put("profession_play", true);
        iv_profession_play.setImageResource(R.mipmap.icon_pause);
        PrefUtils.put("isLeft", true);

        ((MainActivity) requireContext()).startWaveAnimation();
        cl_home_play.setBackgroundResource(R.drawable.bg_set_3);
        cl_home_play.setVisibility(View.INVISIBLE);
        ll_change_rhythm.setVisibility(View.INVISIBLE);
        ll_change_rhythm2.setVisibility(View.VISIBLE);
        iv_rhythm_top.setImageResource(R.mipmap.icon_main_play);
        String bpm = PrefUtils.get("professionDegree", 60) + "";
        // Stored as the zero-based last index, e.g. a 4-beat bar gives "3"; with no rows the -1 is
        // shown as "0".
        String selectSize = (LitePal.findAll(HistoryInfo.class).size() - 1) + "";
        if (selectSize.equals("-1")) {
            selectSize = "0";
        }
        // The key joins BPM, index and "1" as strings: 120 BPM with 4 beats gives "12031".
        // Deleting that key first keeps a single record per combination.
        LitePal.deleteAll(HistoryRecord.class, "idq = ? ", bpm + selectSize + "1");
        HistoryRecord historyRecord = new HistoryRecord();
        historyRecord.setBeatsSchema("1");
        historyRecord.setBpm(bpm);
        historyRecord.setSelect(selectSize);
        historyRecord.setIdq(bpm + selectSize + "1");

        historyRecord.setTime(last);
        // Record ids come from the "historyId" preference, incremented after each use.
        historyRecord.setId(PrefUtils.get("historyId", 0));
        PrefUtils.put("historyId", PrefUtils.get("historyId", 0) + 1);
        historyRecord.save();
        // Reloads every record and hands them to MainActivity's list adapter so the history list
        // shows the new entry.
        List<HistoryRecord> historyList = LitePal.findAll(HistoryRecord.class);
        ((MainActivity) requireContext()).historyAdapter.updateRecords(historyList);
        PrefUtils.put("selectTop", 100);
    }

    public void onBeatsChanged(int i) {

    }

    /**
     * Called when the service stops: clears the stored play flag and restores the idle controls.
     */
    @Override
    public void onStopped() {
        PrefUtils.put("profession_play", false);
        // The view block is skipped when the bound views are gone, while the preference is still
        // cleared.
        if (iv_profession_play != null) {
            cl_home_play.setVisibility(View.VISIBLE);
            ll_change_rhythm.setVisibility(View.VISIBLE);
            ll_change_rhythm2.setVisibility(View.INVISIBLE);
            iv_profession_play.setImageResource(R.mipmap.icon_play);
            hideBanners();
            // The wave animation is shared with the rhythm fragment, so it stops only when that
            // fragment is not playing too.
            if (!((MainActivity) requireContext()).rhythmFragment.isPlaying()) {
                ((MainActivity) requireContext()).stopWaveAnimation();
            }
            cl_home_play.setBackgroundResource(R.drawable.bg_red_21);
            iv_rhythm_top.setImageResource(R.mipmap.icon_main_no_play);

            PrefUtils.put("selectTop", 100);
        }
    }

    /**
     * Lights the cell at count in the style of the played tone (2 stress, 1 bass, otherwise none),
     * then posts a reset to the normal image: after 300 ms for a one-beat bar, otherwise after the
     * "professionInterval" preference, default 1000 ms.
     */
    @Override
    public void onBeat(int tone, int count) {
        // Only stress beats can pulse the flashlight or vibrate.
        if (tone == 2) {
            // The service may report a count from a longer bar after the lists were rebuilt
            // shorter; these checks return before any out-of-range access.
            if (count >= beatIcons.size()) {
                return;
            }
            if (beatIcons.get(count) == null) {
                return;
            }
            if (count >= beatBackgrounds.size()) {
                return;
            }
            if (beatBackgrounds.get(count) == null) {
                return;
            }

            // Flash pulse: on for 40 ms (10 ms before Lollipop) on a separate thread so the sleep
            // does not block the main thread.
            if (PrefUtils.get("professionFlash", false)) {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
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
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Vibrates for 400 ms on stress beats when the "rhythmShock" preference is on.
            if (PrefUtils.get("rhythmShock", false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VibrateUtils.vibrate(400);
                    }
                }).start();
            }

            beatBackgrounds.get(count).setImageResource(R.mipmap.bg_stress_select);
            // The icon group is chosen from the row count: 1–4 rows, 5–8, 9–12, else the "_four"
            // set, equivalent to applyToneImage's zero-based groups.
            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_stress_highlight);
            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_stress_highlight_two);

            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_stress_highlight_three);
            } else {
                beatIcons.get(count).setImageResource(R.mipmap.icon_stress_highlight_four);

            }
            // In a one-beat bar the same cell lights on every beat, so it is reset after a fixed
            // 300 ms.
            if (historyInfos.size() == 1) {
                // The delayed reset checks the lists again, because they may be rebuilt or cleared
                // during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_stress_normal);

                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_four);

                        }

                    }
                }, 300);
            } else {
                // For longer bars the reset delay comes from "professionInterval", read at each
                // beat.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_stress_normal);
                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_stress_normal_four);

                        }
                    }
                }, PrefUtils.get("professionInterval", 1000L));
            }

        } else if (tone == 1) {
            // Bass beat: same highlight-then-reset pattern as stress, with bass images and without
            // flash or vibration.
            if (count >= beatIcons.size()) {
                return;
            }

            if (count >= beatBackgrounds.size()) {
                return;
            }

            // The bass path changes the images after only the range checks; the delayed reset
            // below also checks for null entries.
            beatBackgrounds.get(count).setImageResource(R.mipmap.bg_bass_select);
            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_bass_highlight);
            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_bass_highlight_two);

            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_bass_highlight_three);
            } else {
                beatIcons.get(count).setImageResource(R.mipmap.icon_bass_highlight_four);

            }
            if (historyInfos.size() == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_bass_normal);

                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_four);

                        }

                    }
                }, 300);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_bass_normal);
                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_bass_normal_four);

                        }
                    }
                }, PrefUtils.get("professionInterval", 1000L));
            }

        } else {
            // Any tone other than 1 or 2 is drawn with the "none" images.
            if (count >= beatIcons.size()) {
                return;
            }

            if (count >= beatBackgrounds.size()) {
                return;
            }

            // Lights the silent beat so the bar position stays visible.
            beatBackgrounds.get(count).setImageResource(R.mipmap.bg_none_select);
            if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_none_highlight);
            } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_none_highlight_two);

            } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                beatIcons.get(count).setImageResource(R.mipmap.icon_none_highlight_three);
            } else {
                beatIcons.get(count).setImageResource(R.mipmap.icon_none_highlight_four);

            }
            if (historyInfos.size() == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_none_normal);

                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_four);

                        }

                    }
                }, 300);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count >= beatIcons.size()) {
                            return;
                        }
                        if (beatIcons.get(count) == null) {
                            return;
                        }
                        if (count >= beatBackgrounds.size()) {
                            return;
                        }
                        if (beatBackgrounds.get(count) == null) {
                            return;
                        }
                        beatBackgrounds.get(count).setImageResource(R.mipmap.bg_none_normal);
                        if (historyInfos.size() > 0 && historyInfos.size() <= 4) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal);
                        } else if (historyInfos.size() > 4 && historyInfos.size() <= 8) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_two);

                        } else if (historyInfos.size() > 8 && historyInfos.size() <= 12) {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_three);
                        } else {
                            beatIcons.get(count).setImageResource(R.mipmap.icon_none_normal_four);

                        }
                    }
                }, PrefUtils.get("professionInterval", 1000L));
            }

        }
    }

    // Counts one more play when the free play limit still allows it
    public boolean checkPlayCount() {
        // A running service passes without counting, so the stop tap is never limited.
        if (isServiceBound() && professionService.isRunning()) {
            return true;
        }
        // Pro users, and users for whom no ads are shown, are never limited.
        if (PrefUtils.get("isPro", false)) {
            return true;
        }
        if (AppUtils.shouldShowAd()) {
            // The limit comes from remote config: key "playCount" when "getAd" is set, otherwise
            // "firstCount", each falling back to "10".
            if (PrefUtils.get("getAd", false)) {
                String remoteCount = BFYConfig.getOtherParamsForKey("playCount", "10");

                // The check is on the stored count before incrementing: stored 9 against limit 10
                // passes and becomes 10; stored 10 is refused and left unchanged.
                if (PrefUtils.get("playCount", 10) >= Integer.parseInt(remoteCount)) {
                    return false;
                }
            } else {
                String remoteCount = BFYConfig.getOtherParamsForKey("firstCount", "10");
                if (PrefUtils.get("playCount", 10) >= Integer.parseInt(remoteCount)) {
                    return false;
                }
            }
            // Each allowed start adds one to the stored count.
            PrefUtils.put("playCount", PrefUtils.get("playCount", 10) + 1);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Same rules and limits as checkPlayCount but read-only: the stored count is never changed.
     */
    public boolean hasPlayCount() {
        if (isServiceBound() && professionService.isRunning()) {
            return true;
        }
        if (PrefUtils.get("isPro", false)) {
            return true;
        }
        if (AppUtils.shouldShowAd()) {
            if (PrefUtils.get("getAd", false)) {
                String remoteCount = BFYConfig.getOtherParamsForKey("playCount", "10");
                return PrefUtils.get("playCount", 10) < Integer.parseInt(remoteCount);
            } else {
                String remoteCount = BFYConfig.getOtherParamsForKey("firstCount", "10");
                return PrefUtils.get("playCount", 10) < Integer.parseInt(remoteCount);
            }
        } else {
            return true;
        }
    }

    /**
     * True only when the service is bound and reports that it is running.
     */
    public boolean isPlaying() {
        return isServiceBound() && professionService.isRunning();
    }

    /**
     * Both conditions are needed, because onServiceDisconnected clears the flag but leaves the
     * service reference set.
     */
    public final boolean isServiceBound() {
        return serviceBound && professionService != null;
    }

    /**
     * Starts playback without the play-count check, event report or notification that the play
     * button uses; does nothing when detached, unbound or already running.
     */
    public void startPlay() {
        // Returns early when the fragment is detached, because the calls below need its activity.
        try {
            requireContext();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (isServiceBound()) {
            if (professionService != null) {
                historyInfos = LitePal.findAll(HistoryInfo.class);
                if (isServiceBound()) {
                    professionService.setHistory(historyInfos);
                }
            }

            // When already running, the only effect is the fresh rows sent to the service above.
            if (!professionService.isRunning()) {

                professionService.setBpm(PrefUtils.get("professionDegree", 60));
                professionService.start();
                ((MainActivity) requireActivity()).stopRhythmFragment();
                if (!PrefUtils.get("isPro", false)) {
                    if (AppUtils.shouldShowAd()) {
                        csl_seek_none.setVisibility(View.VISIBLE);
                    }
                }
                // Clears any pending timer run so exactly one loop is started.
                if (timerHandler != null) {
                    timerHandler.removeCallbacks(timerTask);
                }
                timerHandler.post(timerTask);
                timerPaused = false;
            }
        }
    }

    /**
     * Stops a running service and resets the timer and all time displays to 0, sending
     * updateNotification(1); does nothing when not playing.
     */
    public void stopPlay() {
        if (isServiceBound() && professionService.isRunning()) {
            professionService.stop();
            timerHandler.removeCallbacks(timerTask);
            csl_seek_none.setVisibility(View.GONE);
            elapsedSeconds = 0;
            ((MainActivity) requireActivity()).updateNotification(1);
            ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
            ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal_30));
            tv_timer.setText(AppUtils.formatTime(0));
            ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(0));
            tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
        }
    }

    /**
     * Stops a running service without resetting elapsedSeconds: this fragment's timer and the
     * countdown text show 0, but MainActivity's setTimeText receives the elapsed value, and no
     * notification is sent.
     */
    public void stopWithoutReset() {
        if (isServiceBound()) {
            if (professionService.isRunning()) {
                professionService.stop();
                timerHandler.removeCallbacks(timerTask);

                csl_seek_none.setVisibility(View.GONE);
                ((MainActivity) requireContext()).updateCountdownText(0);
                ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal_30));
                tv_timer.setText(AppUtils.formatTime(0));
                ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(elapsedSeconds));
                tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
            }
        }
    }

    /**
     * Same play toggle as the play button in onViewClicked, callable from outside the fragment.
     */
    public void togglePlay() {
        // A refused start opens the task dialog and changes no playback state.
        if (checkPlayCount()) {
            if (professionService != null) {
                historyInfos = LitePal.findAll(HistoryInfo.class);
                if (isServiceBound()) {
                    professionService.setHistory(historyInfos);
                }
            }
            if (isServiceBound()) {
                if (professionService.isRunning()) {
                    professionService.stop();
                    csl_seek_none.setVisibility(View.GONE);
                    timerHandler.removeCallbacks(timerTask);
                    elapsedSeconds = 0;
                    ((MainActivity) requireContext()).updateCountdownText(elapsedSeconds);
                    ((MainActivity) requireContext()).tv_time_2.setTextColor(getResources().getColor(R.color.text_normal_30));
                    tv_timer.setText(AppUtils.formatTime(0));
                    tv_timer.setTextColor(getResources().getColor(R.color.text_normal_30));
                    ((MainActivity) requireActivity()).setTimeText(AppUtils.formatTime(0));
                    ((MainActivity) requireActivity()).updateNotification(1);
                } else {
                    if (professionService != null) {
                        professionService.setBpm(PrefUtils.get("professionDegree", 60));
                    }
                    professionService.start();
                    AppUtils.reportEvent(requireActivity(), "beat_click_play");
                    ((MainActivity) requireActivity()).stopRhythmFragment();
                    if (!PrefUtils.get("isPro", false)) {
                        if (AppUtils.shouldShowAd()) {
                            csl_seek_none.setVisibility(View.VISIBLE);
                        }
                    }
                    if (timerHandler != null) {
                        timerHandler.removeCallbacks(timerTask);
                    }
                    timerHandler.post(timerTask);
                    timerPaused = false;
                    ((MainActivity) requireActivity()).updateNotification(2);
                }
            }
        } else {
            PrefUtils.put("pqw", "0");
            ((MainActivity) requireActivity()).setTaskDialog(true, true);
        }
    }

    /**
     * Applies a BPM from outside: label, ruler position (bpm - 30), preference, tempo name and
     * service, then restarts the debounced notification update.
     */
    public void setBpm(int bpm) {
        tv_bpm.setText("BPM " + bpm);
        mPickerHorizontal.setSelectedPosition(bpm - 30);
        PrefUtils.put("professionDegree", bpm);
        tv_profession_prestissimo.setText(getTempoName(bpm));
        if (professionService != null) {
            professionService.setBpm(bpm);
        }
        // Restarts the debounce so a run of calls produces one update one second after the last.
        if (pauseHandler != null) {
            pauseHandler.removeCallbacks(pauseTask);
            pauseHandler.postDelayed(pauseTask, 1000);
        }
    }

    /**
     * Puts the bar's cells on screen: the backgrounds in one row and the tone icons over them.
     */
    public void showBeatCells() {
        // Removing old children first matters, because Android throws when adding a view that
        // already has a parent.
        ll_beat_bg.removeAllViews();
        ll_beat_icons.removeAllViews();
        // Loops over beatIcons' size and reads beatBackgrounds at the same index, relying on both
        // lists being filled together.
        for (int i = 0; i < beatIcons.size(); i++) {
            ll_beat_bg.addView(beatBackgrounds.get(i));
            ll_beat_icons.addView(beatIcons.get(i));
        }
    }

    /**
     * Shows the stored accent schema: the beat-1 indicator and every cell's tone.
     */
    public void showStressSchema() {
        showStressIndicator();
        historyInfos = LitePal.findAll(HistoryInfo.class);
        // Bounded by both lengths, so rows without a cell view or cells without a row are skipped.
        for (int i = 0; i < historyInfos.size() && i < beatIcons.size(); i++) {
            applyToneImage(historyInfos.size() - 1, historyInfos.get(i).getTone(), beatIcons.get(i), beatBackgrounds.get(i));
        }
    }

    /**
     * The beat-1 indicator: light text and the stress icon while the accent schema is on.
     */
    private void showStressIndicator() {
        // The "isStressSchema" preference also decides whether selectBeats stresses beat 0.
        boolean stress = PrefUtils.get("isStressSchema", false);
        tv_start_stress.setTextColor(stress ? -3092272 : -10066330);
        iv_start_stress.setImageResource(stress ? R.mipmap.icon_stress : R.mipmap.icon_no_stress);
    }

    public void setFlashIcon(int resId) {
        iv_flash.setImageResource(resId);
    }

    /**
     * Reapplies the stored BPM to the label and ruler only; the tempo name and the service are
     * left as they are.
     */
    public void refreshBpm() {
        tv_bpm.setText("BPM " + PrefUtils.get("professionDegree", 60));
        mPickerHorizontal.setSelectedPosition(PrefUtils.get("professionDegree", 60) - 30);
    }

    /**
     * Null check, because this can be called while the bound views are absent.
     */
    public void hideSeekNone() {
        if (csl_seek_none != null) {
            csl_seek_none.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels both pending runnables so neither touches the activity after the fragment is gone,
     * stops playback and unbinds the connection made in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the timer loop would keep posting itself until the next requireContext
        // failure.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerTask);
        }
        if (pauseHandler != null) {
            pauseHandler.removeCallbacks(pauseTask);
        }
        // Playback is stopped before unbinding so the service is left idle.
        if (isServiceBound()) {
            if (professionService.isRunning()) {
                professionService.stop();
            }
        }
        // Unbinds only while the connection is marked bound and the service reference is set.
        if (isServiceBound()) {
            requireActivity().unbindService(this);
        }
    }

    /**
     * Receives the local binder from ProfessionService, keeps the service, and registers this
     * fragment and the two indicator views before marking the connection bound.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ProfessionService.LocalBinder binder = (ProfessionService.LocalBinder) iBinder;
        professionService = binder.getService();
        // From here on the service's beat and start/stop callbacks arrive in onBeat, onStarted and
        // onStopped.
        professionService.setListener(this);
        // The service receives the indicator views that hideBanners later hides and clears of
        // animation.
        professionService.setIndicatorViews(iv_banner_one, iv_banner_two);
        serviceBound = true;
        // If the stored flag says playing while the service is idle, stop is called, the case
        // where finishCreateView restored the playing controls from a stale preference.
        if (professionService != null) {
            if (!professionService.isRunning()) {
                if (PrefUtils.get("profession_play", false)) {
                    professionService.stop();
                }
            }
        }
    }

    /**
     * Only the flag is cleared; isServiceBound returns false from now on even though the reference
     * stays.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        serviceBound = false;
    }

    /**
     * Binds on every start; BIND_AUTO_CREATE creates the service if it is not running, and the
     * connection arrives later in onServiceConnected.
     */
    @Override
    public void onStart() {
        // Explicit intent naming the service class within this app.
        Intent intent = new Intent(requireActivity(), ProfessionService.class);
        requireActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        super.onStart();
    }

    /**
     * Called from onStopped: makes both indicator views invisible and clears their running
     * animations.
     */
    public void hideBanners() {
        iv_banner_one.setVisibility(View.INVISIBLE);
        iv_banner_two.setVisibility(View.INVISIBLE);
        iv_banner_two.clearAnimation();
        iv_banner_one.clearAnimation();
    }
}
