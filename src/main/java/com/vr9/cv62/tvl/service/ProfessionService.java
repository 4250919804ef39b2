/*
 * Plays a beat sequence from a list of HistoryInfo records as an Android service that clients can
 * bind to and start, and drives two indicator ImageViews handed in by the client. onCreate loads
 * ten sound sets into a single-stream SoundPool and restores the interval from the
 * "professionInterval" preference. run() reschedules itself one interval ahead on a Handler and
 * plays the primary or secondary sound of the selected set according to each record's tone. At the
 * start of every cycle it starts a scale animation on one indicator, alternating sides through the
 * "isLeft" preference. Records come in through setHistory and views through setIndicatorViews;
 * without the views the animation is skipped.
 */
package com.vr9.cv62.tvl.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ProfessionService extends Service implements Runnable {

    /**
     * Handed to every bound client; LocalBinder returns this service instance itself.
     */
    public final IBinder binder = new LocalBinder();
    public SoundPool soundPool;
    /**
     * Each id stays -1 until onCreate stores the id returned by SoundPool.load; each pair holds
     * one sound set.
     */
    public int testTwoSoundId = -1;
    public int testOneSoundId = -1;

    public int twoZeroOneSoundId = -1;
    public int twoZeroThreeSoundId = -1;

    public int db1SoundId = -1;
    public int db3SoundId = -1;

    public int kitNormalSoundId = -1;
    public int kitStressSoundId = -1;

    public int piano1SoundId = -1;
    public int piano3SoundId = -1;

    public int marbarinNormalSoundId = -1;
    public int marbarinStressSoundId = -1;

    public int xylophoneNormalOneSoundId = -1;
    public int xylophoneStressOneSoundId = -1;

    public int bass1SoundId = -1;
    public int bass3SoundId = -1;

    public int qkb1SoundId = -1;
    public int qkb3SoundId = -1;

    public int zkb1SoundId = -1;
    public int zkb3SoundId = -1;


    /**
     * Set by start and cleared by stop; run returns at once while it is false.
     */
    public boolean running;
    public ProfessionListener listener;
    public Handler handler;
    public long interval;
    public int bpm;
    public int beatIndex;
    /**
     * Phase of the beat grid within one interval, captured on the first run after start; 0 means
     * not yet captured.
     */
    public long firstBeatTime;
    /**
     * Views belonging to the client; the service keeps them until replaced, and animateIndicator
     * does nothing while either is null.
     */
    public ImageView rightView;
    public ImageView leftView;
    /**
     * The beat sequence, where each record's tone picks the sound; it starts empty and must hold
     * at least one record before start.
     */
    public List<HistoryInfo> history = new ArrayList<HistoryInfo>();

    public ProfessionService() {
    }

    /**
     * One beat per interval, in integer arithmetic: 1000 ms gives 60000 / 1000 = 60 BPM.
     */
    public static int intervalToBpm(long interval) {
        return (int) (60000L / interval);
    }

    /**
     * 60 BPM gives 1000 ms; bpm must not be 0.
     */
    public static long bpmToInterval(int bpm) {
        return 60000L / bpm;
    }

    public final int getTestTwoResId() {
        return R.raw.test_two;
    }

    public final int getTestOneResId() {
        return R.raw.test_one;
    }

    /**
     * Maps the set index 0 to 9 to its secondary sound, with set 0 using testOneSoundId; other
     * indexes play nothing.
     */
    public final void playSecondarySound(int professionMusic) {
        switch (professionMusic) {
            case 0 :
                soundPool.play(testOneSoundId, 1, 1, 0, 0, 1);
                break;
            case 1 :
                soundPool.play(twoZeroThreeSoundId, 1, 1, 0, 0, 1);
                break;
            case 2 :
                soundPool.play(db3SoundId, 1, 1, 0, 0, 1);
                break;
            case 3 :
                soundPool.play(kitStressSoundId, 1, 1, 0, 0, 1);
                break;
            case 4 :
                soundPool.play(piano3SoundId, 1, 1, 0, 0, 1);
                break;
            case 5 :
                soundPool.play(marbarinStressSoundId, 1, 1, 0, 0, 1);
                break;
            case 6 :
                soundPool.play(xylophoneStressOneSoundId, 1, 1, 0, 0, 1);
                break;
            case 7 :
                soundPool.play(bass3SoundId, 1, 1, 0, 0, 1);
                break;
            case 8 :
                soundPool.play(qkb3SoundId, 1, 1, 0, 0, 1);
                break;
            case 9 :
                soundPool.play(zkb3SoundId, 1, 1, 0, 0, 1);
                break;
        }

    }
    /**
     * Primary counterpart of playSecondarySound, with set 0 using testTwoSoundId.
     */
    public final void playPrimarySound(int professionMusic) {
        switch (professionMusic) {
            case 0 :
                soundPool.play(testTwoSoundId, 1, 1, 0, 0, 1);
                break;
            case 1 :
                soundPool.play(twoZeroOneSoundId, 1, 1, 0, 0, 1);
                break;
            case 2 :
                soundPool.play(db1SoundId, 1, 1, 0, 0, 1);
                break;
            case 3 :
                soundPool.play(kitNormalSoundId, 1, 1, 0, 0, 1);
                break;
            case 4 :
                soundPool.play(piano1SoundId, 1, 1, 0, 0, 1);
                break;
            case 5 :
                soundPool.play(marbarinNormalSoundId, 1, 1, 0, 0, 1);
                break;
            case 6 :
                soundPool.play(xylophoneNormalOneSoundId, 1, 1, 0, 0, 1);
                break;
            case 7 :
                soundPool.play(bass1SoundId, 1, 1, 0, 0, 1);
                break;
            case 8 :
                soundPool.play(qkb1SoundId, 1, 1, 0, 0, 1);
                break;
            case 9 :
                soundPool.play(zkb1SoundId, 1, 1, 0, 0, 1);
                break;
        }
    }

    public void setIndicatorViews(ImageView left, ImageView right) {
        leftView = left;
        rightView = right;
    }

    public void setListener(ProfessionListener listener) {
        this.listener = listener;
    }

    /**
     * The service keeps the caller's list object, so later changes to it reach the following
     * beats; beatIndex is not reset here, and run wraps it once it passes the end.
     */
    public void setHistory(List<HistoryInfo> history) {
        this.history = history;
    }

    /**
     * Persists under "professionInterval", which onCreate reads back.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
        interval = bpmToInterval(bpm);
        PrefUtils.putLong("professionInterval", interval);
        if (listener != null) {
            listener.onBpmChanged(bpm);
        }

    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Removing the callback drops the queued beat, and clearing running stops a run that is
     * already dequeued.
     */
    public void stop() {
        handler.removeCallbacks(this);
        stopForeground(true);
        running = false;
        if (listener != null) {
            listener.onStopped();
        }
    }
    /**
     * When called on the handler's thread, the posted run executes after running and beatIndex are
     * set below; firstBeatTime is reset so a new phase is captured.
     */
    public void start() {
        firstBeatTime = 0;
        handler.post(this);
        running = true;
        beatIndex = 0;

        Intent pauseIntent = new Intent(this, ProfessionService.class)
                .setAction("james.metronome.ACTION_PAUSE");
        if (listener != null) {
            listener.onStarted();
        }
    }

    public class LocalBinder extends Binder {
        public ProfessionService getService() {
            return ProfessionService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoundPool.Builder exists from API 21; with one stream, a new beat cuts off a sound still
        // playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = (new SoundPool.Builder())
                    .setMaxStreams(1)
                    .setAudioAttributes((new AudioAttributes.Builder())
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        // load is asynchronous, so a sound may stay silent until decoding finishes.
        testTwoSoundId = soundPool.load(this, getTestTwoResId(), 1);
        testOneSoundId = soundPool.load(this, getTestOneResId(), 1);

        twoZeroOneSoundId = soundPool.load(this, R.raw.two_zero_one, 1);
        twoZeroThreeSoundId = soundPool.load(this, R.raw.two_zero_three, 1);

        db1SoundId = soundPool.load(this, R.raw.db1, 1);
        db3SoundId = soundPool.load(this, R.raw.db3, 1);

        kitNormalSoundId = soundPool.load(this, R.raw.kit_normal, 1);
        kitStressSoundId = soundPool.load(this, R.raw.kit_stress, 1);

        piano1SoundId = soundPool.load(this, R.raw.piano1, 1);
        piano3SoundId = soundPool.load(this, R.raw.piano3, 1);

        marbarinNormalSoundId = soundPool.load(this, R.raw.marbarin_normal, 1);
        marbarinStressSoundId = soundPool.load(this, R.raw.marbarin_stress, 1);

        xylophoneNormalOneSoundId = soundPool.load(this, R.raw.xylophone_normal_one, 1);
        xylophoneStressOneSoundId = soundPool.load(this, R.raw.xylophone_stress_one, 1);

        bass1SoundId = soundPool.load(this, R.raw.bass1, 1);
        bass3SoundId = soundPool.load(this, R.raw.bass3, 1);

        qkb1SoundId = soundPool.load(this, R.raw.qkb1, 1);
        qkb3SoundId = soundPool.load(this, R.raw.qkb3, 1);

        zkb1SoundId = soundPool.load(this, R.raw.zkb1, 1);
        zkb3SoundId = soundPool.load(this, R.raw.zkb3, 1);



        // The default of 1000 ms maps to 60 BPM.
        interval = PrefUtils.getLong("professionInterval", 1000L);
        bpm = intervalToBpm(interval);

        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a sticky restart; it and an intent without an action change
        // nothing.
        if (intent == null || intent.getAction() == null) {
        } else {
            switch (intent.getAction()) {
                case "james.metronome.ACTION_START":
                    // The extra defaults to the current bpm; stop before start removes any pending
                    // beat so only one loop runs.
                    setBpm(intent.getIntExtra("james.metronome.EXTRA_BPM", bpm));
                    stop();
                    start();
                    break;
                case "james.metronome.ACTION_PAUSE":
                    stop();
                    break;
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears the listener so callbacks stop reaching a client that has unbound.
        listener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        Log.e("1908", "========: " + beatIndex);
        long currTime = SystemClock.uptimeMillis();
        // Next multiple of interval after now: interval 1000 and currTime 5400 give 6000.
        long triggerTime = (currTime - currTime % interval) + interval;
        // On the first beat this stores currTime % interval, 400 in the example; a start exactly
        // on the grid leaves 0, which is recomputed on the next beat.
        if (firstBeatTime == 0) {
            // offset of the first beat within the interval
            firstBeatTime = currTime + interval - triggerTime;
        }
        // The next beat lands at 6000 + 400 = 6400, one interval after 5400, and later beats keep
        // the 400 ms phase.
        if (firstBeatTime != 0 && firstBeatTime < interval) {
            triggerTime += firstBeatTime;
        }

        // Queued before sound, database and animation work, so that work cannot delay the
        // schedule.
        handler.postAtTime(this, triggerTime);

        // Restarts the sequence after its last record; history must not be empty.
        if (beatIndex >= history.size()) {
            beatIndex = 0;
        }
        int tone = history.get(beatIndex).getTone();
        if (listener != null) {
            // The listener receives the record's tone and index before the sound plays.
            listener.onBeat(history.get(beatIndex).getTone(), beatIndex);
        }
        // zkb3SoundId is the last id set in onCreate, so this check stands for every sound having
        // been requested.
        if (zkb3SoundId != -1) {
            int professionMusic = PrefUtils.getInt("professionMusic", 0);
            if (beatIndex == 0) {
                // Sweep duration is 60000 / "professionDegree" (default 60) times the number of
                // HistoryInfo rows stored through LitePal, queried at every cycle start: degree 60
                // and 8 rows give 1000 * 8 = 8000 ms. The side comes from "isLeft", which
                // animateIndicator then flips.
                animateIndicator(PrefUtils.getBoolean("isLeft", false), 60000 / PrefUtils.getInt("professionDegree", 60) * LitePal.findAll(HistoryInfo.class).size());
            }
            // Tone 2 plays the secondary sound and tone 1 the primary; any other tone is a silent
            // beat.
            if (history.get(beatIndex).getTone() == 2) {
                playSecondarySound(professionMusic);
            } else if (history.get(beatIndex).getTone() == 1) {
                playPrimarySound(professionMusic);
            }

        }
        beatIndex++;
    }

    /**
     * Countdown sweep: countTime 3 at beatIndex 0 gives 1000 * 3 + 1000 = 4000 ms; once beatIndex
     * reaches countTime nothing happens. Each sweep flips the side like any other call to
     * animateIndicator.
     */
    public void animateCountdown(int countTime) {
        if (beatIndex < countTime) {
            animateIndicator(PrefUtils.getBoolean("isLeft", false), 1000 * (countTime - beatIndex) + 1000);
        }
    }

    public void animateIndicator(boolean isLeftRight, long duration) {
        Animation scaleAnimate;
        // A missing view skips the animation and leaves "isLeft" unchanged.
        if (leftView == null || rightView == null) {
            return;
        }
        // Hiding and clearing both views first leaves only the chosen side visible and animating.
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);
        rightView.clearAnimation();
        leftView.clearAnimation();
        // Integer division happens before the conversion to float, so 1080 / 3 gives 360.0; the
        // bar grows to this many times its own width.
        float dp = PrefUtils.getInt("widthPixels", 0) / PrefUtils.getInt("widthOneDp", 0);
        if (isLeftRight) {
            // Scales the left view horizontally from 1 to dp while the vertical scale stays 1; the
            // pivot defaults to the view's left edge.
            scaleAnimate = new ScaleAnimation(1.0f, dp, 1.0f, 1.0f);
            scaleAnimate.setDuration(duration);
            leftView.setVisibility(View.VISIBLE);
            leftView.startAnimation(scaleAnimate);
        } else {
            // Negative factors mirror the right view horizontally, so it grows from -1 to -dp in
            // the opposite direction.
            scaleAnimate = new ScaleAnimation(-1.0f, -dp, 1.0f, 1.0f);
            scaleAnimate.setDuration(duration);
            rightView.setVisibility(View.VISIBLE);
            rightView.startAnimation(scaleAnimate);
        }
        // Toggles the stored side so the next sweep uses the other view.
        PrefUtils.putBoolean("isLeft", PrefUtils.getBoolean("isLeft", false) ? false : true);
    }

    /**
     * Callbacks to a bound client; onBeat receives the record's tone and index.
     */
    public interface ProfessionListener {
        void onBeat(int type, int beatIndex);
        void onStarted();
        void onStopped();
        void onBpmChanged(int bpm);
    }
}
