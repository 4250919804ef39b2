/*
 * Drives the history feature end to end. Helpers seed HistoryRecord rows in LitePal, the app
 * starts through AppStartTest.start, and rows are tapped in the drawer's RecyclerView. The tests
 * check that starts are saved and trimmed to thirty, that the drawer shows the ten newest, and
 * that a row can be applied, played, stopped, or played after the reward once the quota is spent.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.bean.HistoryInfo;
import com.vr9.cv62.tvl.bean.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Seeds one row with bpm and select stored as strings. idq joins bpm, select and schema, so
     * 90, 8, "0" gives "9080", and the time is a fixed month.day.year string.
     */
    static void record(String schema, int bpm, int select) {
        HistoryRecord record = new HistoryRecord();
        record.setBeatsSchema(schema);
        record.setBpm(bpm + "");
        record.setSelect(select + "");
        record.setIdq(bpm + "" + select + schema);
        record.setTime("3.15.2026 9:05");
        record.save();
    }

    /** Taps a row's view; the list's and the activity's guards against quick taps read the wall clock. */
    static void tapRow(MainActivity activity, int position, int id) {
        // Zeroing both clocks lets the tap through the guards however soon after the previous tap
        // it comes.
        activity.historyAdapter.lastClickTime = 0;
        activity.startTime = 0;
        RecyclerView list = activity.rv_history;
        // The row must be scrolled into view and laid out, or findViewHolderForAdapterPosition
        // finds no holder.
        list.scrollToPosition(position);
        idle(50);
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    static HistoryRecord newest() {
        // The last row by id is the one saved most recently.
        return LitePal.findLast(HistoryRecord.class);
    }

    @Test
    public void eachStartIsSavedAndTheNewestThirtyAreKept() throws Exception {
        for (int i = 0; i < 35; i++) {
            record("0", 40 + i, 0);
        }
        MainActivity activity = AppStartTest.start();
        // Rows come back in id order. The 35 seeds had BPM 40 to 74, so keeping the newest thirty
        // leaves 45 to 74.
        List<HistoryRecord> kept = LitePal.findAll(HistoryRecord.class);
        assertEquals(30, kept.size());
        assertEquals("45", kept.get(0).getBpm());

        tap(activity.rhythmFragment.cl_home_play);
        assertEquals("0", newest().getBeatsSchema());
        assertEquals("60", newest().getBpm());
        assertEquals("0", newest().getSelect());
        // Switches to beat mode, whose start is saved with schema "1".
        tap(activity.bt_test_change);
        tap(activity.beatModeFragment.cl_home_play);
        assertEquals("1", newest().getBeatsSchema());
        assertEquals("3", newest().getSelect());
    }

    @Test
    public void theDrawerSaysWhenThereIsNoHistory() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.iv_main_history));
        assertEquals(View.VISIBLE, activity.ll_history_none.getVisibility());
        assertEquals(0, activity.rv_history.getAdapter().getItemCount());
    }

    @Test
    public void theDrawerListsTheTenNewestWithTheirTimeBpmAndBeatsOrRhythm() throws Exception {
        for (int i = 0; i < 11; i++) {
            record("0", 60 + i, 2);
        }
        // This beat record is saved last, so it is first in the list, and the eleven rhythm
        // records fill the other nine rows.
        record("1", 100, 5);
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.iv_main_history));
        idle(300);
        assertEquals(View.INVISIBLE, activity.ll_history_none.getVisibility());
        assertEquals(10, activity.rv_history.getAdapter().getItemCount());
        View first = activity.rv_history.findViewHolderForAdapterPosition(0).itemView;
        // The stored month.day.year time is shown year first.
        assertEquals("2026.3.15 9:05", ((TextView) first.findViewById(R.id.tv_history_time)).getText().toString());
        assertEquals("100", ((TextView) first.findViewById(R.id.tv_history_bpm)).getText().toString());
        // A stored select of 5 is shown as 6 beats.
        assertEquals("6", ((TextView) first.findViewById(R.id.tv_history_beats)).getText().toString());
        View second = activity.rv_history.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_history_rhy).getVisibility());
    }

    @Test
    public void aRecordIsAppliedByATapAndPlayedAndStoppedByItsButton() throws Exception {
        record("0", 90, 8);
        record("1", 100, 5);
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.iv_main_history));
        idle(300);
        // Row 0 holds the newest record, the beat one at 100 BPM, and tapping the row applies it.
        tapRow(activity, 0, R.id.cl_history_item);
        assertTrue(activity.beatModeFragment.isVisible());
        assertEquals(100, (int) PrefUtils.get("professionDegree", 0));
        // Applying select 5 gives six HistoryInfo rows, matching the six beats the drawer shows.
        assertEquals(6, LitePal.findAll(HistoryInfo.class).size());

        // Row 1 holds the rhythm record, and its play button sets mode 8 and 90 BPM and starts
        // playback.
        tapRow(activity, 1, R.id.cl_history_play);
        assertTrue(activity.rhythmFragment.isPlaying());
        assertEquals(8, (int) PrefUtils.get("rhythm_mode", 0));
        assertEquals(90, (int) PrefUtils.get("degree", 0));
        tap(activity.findViewById(R.id.iv_main_history));
        idle(300);
        tapRow(activity, 0, R.id.cl_history_play);
        assertFalse(activity.rhythmFragment.isPlaying());
    }

    @Test
    public void pastTheQuotaARecordWaitsForTheRewardAndThenPlays() throws Exception {
        // A count of 10 has the free quota spent, so the play button must not start playback at
        // once.
        PrefUtils.put("playCount", 10);
        record("0", 90, 8);
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.iv_main_history));
        idle(300);
        tapRow(activity, 0, R.id.cl_history_play);
        assertFalse(activity.rhythmFragment.isPlaying());
        // Opens the reward step, and three seconds let it run before its start button is tapped.
        tap(activity.findViewById(R.id.cl_ad));
        idle(3000);
        // Resets the activity's quick-tap clock so the start tap is not ignored.
        activity.startTime = 0;
        tap(activity.findViewById(R.id.btn_start));
        idle(300);
        assertTrue(activity.rhythmFragment.isPlaying());
        assertEquals(8, (int) PrefUtils.get("rhythm_mode", 0));
    }
}
