/*
 * Robolectric test of ProfessionService playback. A four-tone bar runs with sound kit 1 at 120 BPM
 * on the paused main looper, the listener logs each beat as "type@index@uptime", and the shadow
 * SoundPool is checked at each step. A drop to 60 BPM and a call to stop() are then checked.
 */
package com.vr9.cv62.tvl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ProfessionServiceTest {

    @Test
    public void playsEachToneOfTheBarOnTimeWithTheChosenKit() {
        PrefUtils.put("professionMusic", 1);
        List<HistoryInfo> bar = new ArrayList<>();
        for (int tone : new int[]{2, 1, 1, 3}) {
            HistoryInfo info = new HistoryInfo();
            info.setTone(tone);
            bar.add(info);
        }
        ProfessionService service = Robolectric.buildService(ProfessionService.class).create().bind().get();
        List<String> beats = new ArrayList<>();
        service.setListener(new ProfessionService.ProfessionListener() {
            @Override
            public void onBeat(int type, int beatIndex) {
                beats.add(type + "@" + beatIndex + "@" + SystemClock.uptimeMillis());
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
        service.setHistory(bar);
        service.setBpm(120);
        service.start();
        ShadowSoundPool pool = shadowOf(service.soundPool);

        // Per tone 2, 1, 1, 3: under kit 1, tone 2 plays two_zero_three, tone 1 plays
        // two_zero_one, and tone 3 plays neither sound.
        boolean[][] expected = {{true, false}, {false, true}, {false, true}, {false, false}};
        for (int i = 0; i < 4; i++) {
            pool.clearPlayed();
            // The first beat is due right after start(); later beats are 500 ms apart, which is
            // 60000 / 120 BPM.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 0 : 500));
            assertEquals(i + 1, beats.size());
            assertEquals(expected[i][0], pool.wasResourcePlayed(R.raw.two_zero_three));
            assertEquals(expected[i][1], pool.wasResourcePlayed(R.raw.two_zero_one));
        }
        long first = Long.parseLong(beats.get(0).split("@")[2]);
        for (int i = 0; i < 4; i++) {
            String[] beat = beats.get(i).split("@");
            assertEquals(new int[]{2, 1, 1, 3}[i], Integer.parseInt(beat[0]));
            assertEquals(i, Integer.parseInt(beat[1]));
            // Beat i must land exactly 500 * i ms after the first, e.g. beat 3 at first + 1500, so
            // the delays must not drift.
            assertEquals(first + 500L * i, Long.parseLong(beat[2]));
        }

        service.setBpm(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One 60 BPM beat later, the fifth entry must be tone 2 at index 0; substring(0, 3) drops
        // the time.
        assertEquals("the bar wraps to its first beat", "2@0", beats.get(4).substring(0, 3));
        service.stop();
        // 3000 ms would hold three more beats at 60 BPM, so a size that is still 5 shows that
        // stop() cancelled what was pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(5, beats.size());
        assertFalse(service.isRunning());
        // setBpm(60) is expected to store 60000 / 60 = 1000 ms under professionInterval.
        assertTrue(PrefUtils.getLong("professionInterval", 0L) == 1000L);
    }
}
