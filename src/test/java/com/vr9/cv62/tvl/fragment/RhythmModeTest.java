/*
 * Robolectric tests of the rhythm mode. They play each pattern chosen on the top strip and check
 * the service's step list and step interval. They also apply a rhythm and a beat count from the
 * rhythm sheet, whose beats tab switches to the beat mode.
 */
package com.vr9.cv62.tvl.fragment;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class RhythmModeTest {
    /**
     * Step lists for strip positions 0 to 9: each starts with 0, most have 4 steps, position 8 has
     * 3 and position 9 has 6.
     */
    static final List<List<Integer>> PATTERNS = Arrays.asList(Arrays.asList(0, 2, 2, 2), Arrays.asList(0, 2, 1, 2),
            Arrays.asList(0, 1, 1, 1), Arrays.asList(0, 2, 2, 1), Arrays.asList(0, 1, 2, 2), Arrays.asList(0, 1, 2, 1),
            Arrays.asList(0, 2, 1, 1), Arrays.asList(0, 1, 1, 2), Arrays.asList(0, 1, 1), Arrays.asList(0, 1, 1, 1, 1, 1));

    @Test
    public void playsAndStopsEachPatternChosenOnTheTopStrip() throws Exception {
        MainActivity activity = AppStartTest.start();
        RhythmFragment rhythm = activity.rhythmFragment;
        RecyclerView strip = activity.rv_home_top;
        // Each row is scrolled into view before its holder is looked up, since off-screen rows
        // have none.
        for (int mode = 0; mode < 10; mode++) {
            strip.scrollToPosition(mode);
            idle(50);
            tap(strip.findViewHolderForAdapterPosition(mode).itemView);
            assertEquals(mode, (int) PrefUtils.get("rhythm_mode", -1));
            tap(rhythm.cl_home_play);
            assertTrue(rhythm.metronomeService.isRunning());
            assertEquals(PATTERNS.get(mode), rhythm.metronomeService.pattern);
            assertEquals("one beat is divided into the pattern's steps",
                    60000 / PATTERNS.get(mode).size() / 60, rhythm.metronomeService.interval);
            tap(rhythm.cl_home_play);
            assertFalse(rhythm.metronomeService.isRunning());
        }
    }

    @Test
    public void appliesARhythmAndABeatCountFromTheSheet() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.ll_change_rhythm);
        tap(activity.findViewById(R.id.iv_mode_nine));
        tap(activity.findViewById(R.id.iv_save2));
        idle(500);
        // iv_mode_nine is strip position 8, and its pattern has 3 steps, the value stored in
        // rhythmMode.
        assertEquals(8, (int) PrefUtils.get("rhythm_mode", -1));
        assertEquals(3, (int) PrefUtils.get("rhythmMode", -1));

        activity.rhythmFragment.lastClickTime = 0; // its guard against quick taps reads the wall clock
        tap(activity.rhythmFragment.ll_change_rhythm);
        tap(activity.findViewById(R.id.tv_dialog_beats_title));
        idle(500);
        tap(activity.findViewById(R.id.iv_mode_3));
        tap(activity.findViewById(R.id.iv_save2));
        idle(500);
        // Saving a beat count from the sheet's beats tab switches to the beat mode with 3
        // HistoryInfo rows.
        assertTrue(activity.beatModeFragment.isVisible());
        assertEquals(3, LitePal.findAll(HistoryInfo.class).size());
    }
}
