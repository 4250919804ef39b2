/*
 * Robolectric tests of the beat mode, together with the shared helpers tap, idle and shown, which
 * the other test classes import. The tests play a bar and check the highlighted icon, the timer
 * and the number of HistoryInfo rows in LitePal. They also edit the BPM within its bounds, change
 * the beat count through the wheel picker, cycle a beat's tone and toggle the accent.
 * isBeatsSchema is stored before each start, and the tests read the fragment through
 * activity.beatModeFragment.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class BeatModeTest {

    /** Taps the view and lets the next frame come, which also releases the queue it held. */
    public static void tap(View view) {
        view.performClick();
        idle(20);
    }

    /** Lets time pass frame by frame, as on a device. */
    public static void idle(long millis) {
        // Time moves in 16 ms frames, with Math.min trimming the last step: idle(50) runs 16, 16,
        // 16 and 2 ms, exactly 50 in all.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - t)));
        }
    }

    public static int shown(android.widget.ImageView view) {
        // Returns the resource id the drawable was created from, so icons are compared by resource
        // rather than by bitmap.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheBarWithItsHighlightAndTimerAndStops() throws Exception {
        PrefUtils.put("isBeatsSchema", true);
        MainActivity activity = AppStartTest.start();
        BeatModeFragment beat = activity.beatModeFragment;
        // Four beat icons by default, one per HistoryInfo row, as the count checked after stopping
        // shows.
        assertEquals(4, beat.ll_beat_icons.getChildCount());
        tap(beat.cl_home_play);
        assertTrue(beat.professionService.isRunning());
        assertEquals(R.mipmap.icon_stress_highlight, shown(beat.beatIcons.get(0)));
        idle(1000);
        // One BPM up gives 61, so the default is 60, or 1000 ms per beat: after 1000 ms the
        // highlight has moved to the second icon.
        assertEquals(R.mipmap.icon_bass_highlight, shown(beat.beatIcons.get(1)));
        idle(1100);
        assertEquals("the started second counts", "00:03", beat.tv_timer.getText().toString());
        tap(beat.cl_home_play);
        assertFalse(beat.professionService.isRunning());
        assertEquals(4, LitePal.findAll(HistoryInfo.class).size());
    }

    static void drag(View view, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        // A synthetic down, move and up at x = 10 over 100 ms of event time; the 500 ms idle lets
        // the wheel settle on a row.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, toY, 0));
        idle(500);
    }

    @Test
    public void editsTheBpmTheBeatCountTheTonesAndTheAccent() throws Exception {
        PrefUtils.put("isBeatsSchema", true);
        MainActivity activity = AppStartTest.start();
        BeatModeFragment beat = activity.beatModeFragment;
        tap(beat.iv_bpm_up);
        assertEquals("BPM 61", beat.tv_bpm.getText().toString());
        // Integer division: 60000 / 61 = 983 ms per beat.
        assertEquals(60000 / 61, beat.professionService.interval);
        beat.setBpm(250);
        idle(100);
        // A tap above 250 leaves professionDegree at 250, and a tap below 30 leaves it at 30, so
        // these are the bounds.
        tap(beat.iv_bpm_up);
        assertEquals(250, (int) PrefUtils.get("professionDegree", 0));
        assertEquals("Prestissimo", beat.tv_profession_prestissimo.getText().toString());
        beat.setBpm(30);
        idle(100);
        tap(beat.iv_bpm_down);
        assertEquals(30, (int) PrefUtils.get("professionDegree", 0));

        tap(beat.csl_beats);
        com.vr9.cv62.tvl.View.WheelPicker wheel = activity.findViewById(R.id.wheelpicker);
        // One wheel row is 40 dp in pixels. Dragging up by two rows moves the count from 4 to 6.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        drag(wheel, 100, 100 - 2 * row);
        tap(activity.findViewById(R.id.iv_dialog_select));
        idle(500);
        // The HistoryInfo rows, the icons and the service's history all grow to 6 together.
        assertEquals(6, LitePal.findAll(HistoryInfo.class).size());
        assertEquals(6, beat.ll_beat_icons.getChildCount());
        assertEquals(6, beat.professionService.history.size());

        View cell = beat.beatIcons.get(1);
        int[] cycle = {3, 2, 1};
        // Three taps on the second cell pass through all three tones, read from the second
        // HistoryInfo row after each tap.
        for (int tone : cycle) {
            tap(cell);
            assertEquals(tone, LitePal.findAll(HistoryInfo.class).get(1).getTone());
        }

        // sb_shock toggles the accent on the first beat: tone 2 with the stress icon, then tone 1
        // with the plain bass icon.
        tap(activity.sb_shock);
        assertEquals(2, LitePal.findAll(HistoryInfo.class).get(0).getTone());
        assertEquals(R.mipmap.icon_stress, shown(beat.iv_start_stress));
        tap(activity.sb_shock);
        assertEquals(1, LitePal.findAll(HistoryInfo.class).get(0).getTone());
        assertEquals(R.mipmap.icon_bass_normal_two, shown(beat.beatIcons.get(0)));
    }
}
