/*
 * Runs a metronome as an Android service that clients can both bind to and start. onCreate loads
 * two sounds for each of ten sound sets into a single-stream SoundPool and restores the beat
 * interval from preferences. run() is a Handler task that reschedules itself and plays one beat
 * per call. start() and stop() toggle the running flag and the pending callback, and intents with
 * the start or pause action drive the same pair. Each beat picks its sound from the pattern list,
 * the beat index and the "professionMusic" and "isStressSchema" preferences, then reports the beat
 * to an optional listener; interval and BPM are linked through the "rhythmMode" preference.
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

import androidx.annotation.Nullable;

import com.vr9.cv62.tvl.R;

import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class MetronomeService extends Service implements Runnable {

    /**
     * Handed to every bound client; LocalBinder returns this service instance itself, so clients
     * call its methods directly.
     */
    public final IBinder binder = new LocalBinder();
    public SoundPool soundPool;

    /**
     * Each id stays -1 until onCreate stores the id returned by SoundPool.load; each pair below
     * holds the primary and secondary sound of one sound set.
     */
    public int testOneSoundId = -1;
    public int testTwoSoundId = -1;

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
     * Set by start and cleared by stop; run checks it first, so a beat that is already queued does
     * nothing once this is false.
     */
    public boolean running;
    public MetronomeListener listener;
    public Handler handler;
    /**
     * Milliseconds between beats, set from a preference in onCreate and from bpmToInterval in
     * setBpm.
     */
    public long interval;
    public int bpm;
    /**
     * Position in pattern for the next beat; reset to 0 by start and setPattern and wrapped by
     * run.
     */
    public int beatIndex;
    /**
     * Phase of the beat grid within one interval, captured on the first run after start; 0 means
     * not yet captured.
     */
    public long firstBeatTime;
    // beat types after the first beat: 0 plays the secondary sound, 1 the primary sound, 2 is silent
    public List<Integer> pattern = new ArrayList<>(java.util.Arrays.asList(0, 2, 2, 2));

    public MetronomeService() { }

    /**
     * Divides a minute by the "rhythmMode" preference (default 4) and then by the interval, in
     * integer arithmetic; interval 250 with rhythmMode 4 gives 60000 / 4 / 250 = 60.
     */
    public static int intervalToBpm(long interval) {
        return (int) (60000 / PrefUtils.getInt("rhythmMode", 4) / interval);
    }

    /**
     * Inverse of intervalToBpm: 60 BPM with rhythmMode 4 gives 60000 / 4 / 60 = 250 ms; bpm must
     * not be 0.
     */
    public static long bpmToInterval(int bpm) {
        return 60000L / PrefUtils.getInt("rhythmMode", 4) / bpm;
    }

    /**
     * Maps the sound-set index 0 to 9 to that set's secondary sound, at full volume on both
     * channels, priority 0, no loop and normal rate; any other index plays nothing.
     */
    public final void playSecondarySound(int professionMusic) {
        switch (professionMusic) {
            case 0 :
                soundPool.play(testTwoSoundId, 1, 1, 0, 0, 1);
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
     * Same mapping as playSecondarySound, but to each set's primary sound.
     */
    public final void playPrimarySound(int professionMusic) {
        switch (professionMusic) {
            case 0 :
                soundPool.play(testOneSoundId, 1, 1, 0, 0, 1);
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

    public void setListener(MetronomeListener listener) {
        this.listener = listener;
    }

    /**
     * The service keeps the caller's list object; resetting the index makes the next beat start at
     * the head of the new pattern.
     */
    public void setPattern(List<Integer> pattern) {
        this.pattern = pattern;
        beatIndex = 0;
    }

    public final int getTestTwoResId() {
        return R.raw.test_two;
    }

    public final int getTestOneResId() {
        return R.raw.test_one;
    }

    /**
     * Persists the interval under "interval", which onCreate reads back when the service is
     * recreated; the new value governs the beat scheduled after the next one.
     */
    public void setBpm(int bpm) {
        this.bpm = bpm;
        interval = bpmToInterval(bpm);
        PrefUtils.putLong("interval", interval);
        if (listener != null) {
            listener.onBpmChanged(bpm);
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Both steps are needed: removing the callback drops the queued beat, and clearing running
     * makes a run that is already executing or dequeued return early.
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
     * post queues run on the handler's looper, so when called on that looper's thread the first
     * beat runs only after running and beatIndex are set below. Resetting firstBeatTime makes that
     * first beat capture a new phase.
     */
    public void start() {
        firstBeatTime = 0;
        handler.post(this);
        running = true;
        beatIndex = 0;

        Intent pauseIntent = new Intent(this, MetronomeService.class)
                .setAction("james.metronome.ACTION_PAUSE");
        if (listener != null) {
            listener.onStarted();
        }
    }

    public class LocalBinder extends Binder {
        public MetronomeService getService() {
            return MetronomeService.this;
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
        // SoundPool.Builder exists from API 21; older devices use the constructor. With one
        // stream, a new beat cuts off a sound that is still playing.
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
        // load is asynchronous, so a sound may stay silent until decoding finishes even though its
        // id is already set.
        testOneSoundId = soundPool.load(this, getTestOneResId(), 1);
        testTwoSoundId = soundPool.load(this, getTestTwoResId(), 1);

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


        // The default of 250 ms maps to 60 BPM under the default rhythmMode of 4.
        interval = PrefUtils.getLong("interval", 250L);
        bpm = intervalToBpm(interval);

        // Created on the thread running onCreate, so beats run on that thread's looper.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        // Drops the queued beat before the pool is released, so no beat plays into a released
        // SoundPool.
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
                    // beat, so two loops never run at once.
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
        Log.e("1908", "========");
        long currTime = SystemClock.uptimeMillis();
        // Rounds the current time down to a multiple of interval and adds one interval: interval
        // 250 and currTime 1030 give 1250.
        long triggerTime = (currTime - currTime % interval) + interval;
        // currTime + interval - triggerTime equals currTime % interval, 30 in the example; when
        // the start falls exactly on a multiple of interval it stays 0 and is recomputed on the
        // next beat.
        if (firstBeatTime == 0) {
            // offset of the first beat within the interval
            firstBeatTime = currTime + interval - triggerTime;
        }
        // Adding the phase moves the next beat to 1250 + 30 = 1280, one interval after 1030; later
        // beats keep the 30 ms phase (1530, 1780), so a late callback does not shift the beats
        // after it.
        if (firstBeatTime != 0 && firstBeatTime < interval) {
            triggerTime += firstBeatTime;
        }

        // The next beat is queued before any sound or listener work, so that work cannot delay the
        // schedule.
        handler.postAtTime(this, triggerTime);

        // Restarts the cycle after the last entry; the pattern must hold at least one entry.
        if (beatIndex >= pattern.size()) {
            beatIndex = 0;
        }
        int type = pattern.get(beatIndex);
        if (listener != null) {
            listener.onBeat(type, beatIndex);
        }
        // zkb3SoundId is the last id set in onCreate, so this check stands for every sound having
        // been requested.
        if (zkb3SoundId != -1) {
            int professionMusic = PrefUtils.getInt("professionMusic", 0);
            // The first beat of each cycle ignores its pattern entry for sound: it plays the
            // secondary sound when "isStressSchema" is true, otherwise the primary.
            if (beatIndex == 0) {
                if (PrefUtils.getBoolean("isStressSchema", false))
                    playSecondarySound(professionMusic);
                else
                    playPrimarySound(professionMusic);
            } else {
                // Later beats follow their pattern entry; any value other than 0, 1 or 2 also
                // plays nothing.
                switch (type) {
                    case 1:
                        playPrimarySound(professionMusic);
                        break;
                    case 0:
                        playSecondarySound(professionMusic);
                        break;
                    case 2:
                        break;
                }
            }
        }
        beatIndex++;
    }

    /**
     * Callbacks from the service to a bound client; onBeat receives the pattern entry and its
     * index before that beat's sound is played.
     */
    public interface MetronomeListener {
        void onBeat(int type, int beatIndex);

        void onStarted();

        void onStopped();

        void onBpmChanged(int bpm);
    }
}
