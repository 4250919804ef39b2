/*
 * Robolectric test of MetronomeService timing and sound choice. Preferences set a rhythm mode of 3
 * and sound kit 4, and a three-step pattern runs at 60 BPM on the paused main looper. Each idleFor
 * advances one step, after which the shadow SoundPool and the listener's list of step types are
 * checked.
 */
package com.vr9.cv62.tvl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class MetronomeServiceTest {

    @Test
    public void dividesTheBeatByTheRhythmModeAndPlaysThePattern() {
        // Set before the service is built; the 333 ms step below expects a mode of 3 to split each
        // beat into three.
        PrefUtils.put("rhythmMode", 3);
        PrefUtils.put("professionMusic", 4);
        MetronomeService service = Robolectric.buildService(MetronomeService.class).create().bind().get();
        List<Integer> types = new ArrayList<>();
        service.setListener(new MetronomeService.MetronomeListener() {
            @Override
            public void onBeat(int type, int beatIndex) {
                types.add(type);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onBpmChanged(int bpm) {
            }
        });
        service.setPattern(Arrays.asList(0, 1, 2));
        service.setBpm(60);
        // 60000 ms / 60 BPM = 1000 ms a beat, and 1000 / 3 = 333 after integer truncation; the
        // idleFor calls below step by the same 333.
        assertEquals("a triplet step of a 60 BPM beat", 333L, service.interval);
        service.start();
        ShadowSoundPool pool = shadowOf(service.soundPool);
        // Zero idling runs only tasks already due, so the first step is expected right after
        // start().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        assertTrue("beat 1 without the accent schema is the normal sound", pool.wasResourcePlayed(R.raw.piano1));
        pool.clearPlayed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
        assertTrue(pool.wasResourcePlayed(R.raw.piano1));
        pool.clearPlayed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
        assertFalse("a step of type 2 is silent", pool.wasResourcePlayed(R.raw.piano1) || pool.wasResourcePlayed(R.raw.piano3));

        // Set mid-run: the fourth step, where the pattern wraps back to type 0, must pick up the
        // new setting.
        PrefUtils.put("isStressSchema", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(333));
        assertTrue("beat 1 is accented under the accent schema", pool.wasResourcePlayed(R.raw.piano3));
        assertEquals(Arrays.asList(0, 1, 2, 0), types);
    }
}
