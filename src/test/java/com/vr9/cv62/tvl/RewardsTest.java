/*
 * Robolectric tests of what a free user can earn. These cover sound kits unlocked by a watched
 * video and marked by watchAdSound<n> preferences, the kit offer at start-up, the task sheet that
 * grants plays by lowering playCount, and the chain of task dialogs. The splash page's handling of
 * free and pro users is tested too. Each test seeds preferences before AppStartTest.start and then
 * checks preferences, toasts and the layers on MainActivity. Network loss is simulated by clearing
 * the active network info on the shadow ConnectivityManager.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefUtils;
import per.goweii.anylayer.AnyLayer;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, so the list is
     * scrolled there and given 50 ms to lay out before the child view is looked up.
     */
    static View row(MainActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_sound);
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void triesChoosesAndSavesAnUnlockedKitThatBothModesThenPlay() throws Exception {
        // Marks kit 3 as unlocked before start, so selecting and saving it needs no video.
        PrefUtils.put("watchAdSound3", true);
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.cl_start_stress));
        idle(300);
        tap(row(activity, 0, R.id.cl_try_sound));
        // Trying row 0 plays its sample on the activity's own sound pool, which is separate from
        // the pools of the two play services.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.one_zero_three));
        tap(row(activity, 3, R.id.csl_sound_select));
        tap(activity.findViewById(R.id.iv_sound_save));
        assertEquals(3, (int) PrefUtils.get("professionMusic", 0));
        assertEquals("架子鼓", activity.tv_sound_name.getText().toString());

        // The saved kit reaches both modes: the rhythm service plays kit_normal, and after the
        // switch the beat service plays kit_stress.
        tap(activity.rhythmFragment.cl_home_play);
        assertTrue(shadowOf(activity.rhythmFragment.metronomeService.soundPool).wasResourcePlayed(R.raw.kit_normal));
        tap(activity.bt_test_change);
        tap(activity.beatModeFragment.cl_home_play);
        assertTrue(shadowOf(activity.beatModeFragment.professionService.soundPool).wasResourcePlayed(R.raw.kit_stress));
    }

    @Test
    public void aLockedKitIsUnlockedByAWatchedVideoButNotWithoutANetwork() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.cl_start_stress));
        idle(300);
        // A visible tv_two_pro marks row 5 as locked for a free user.
        assertEquals(View.VISIBLE, row(activity, 5, R.id.tv_two_pro).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(row(activity, 5, R.id.csl_sound_select));
        // 2000 ms let the wait dialog open and fail. Afterwards the no-network toast shows,
        // watchAdSound5 stays false and tipLayer is closed.
        idle(2000);
        assertEquals("当前网络不可用，请连接网络", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefUtils.get("watchAdSound5", false));
        assertFalse("the wait dialog closes", activity.tipLayer.isShow());
        tap(activity.findViewById(R.id.iv_get_times));
        idle(2000);
        assertFalse("the get-times wait closes too", activity.tipLayer.isShow());

        // A connected, available Wi-Fi network; with it the same tap completes the video within
        // 4000 ms, unlocks kit 5, selects it and shows the unlock tip.
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        tap(row(activity, 5, R.id.csl_sound_select));
        idle(4000);
        assertTrue(PrefUtils.get("watchAdSound5", false));
        assertEquals(5, (int) PrefUtils.get("professionMusic", 0));
        assertEquals("解锁新音效-马林巴琴", activity.tv_tips.getText().toString());
    }

    @Test
    public void theStartUpOfferUnlocksTheNextKitByAVideo() throws Exception {
        MainActivity activity = AppStartTest.start();
        // exitLayer2 is already showing at start with the offer for kit 1, so btn_get_pro unlocks
        // and selects index 1.
        TextView offer = activity.exitLayer2.getView(R.id.tv_sound_name);
        assertEquals("TOP 1 轻琴音", offer.getText().toString());
        tap(activity.exitLayer2.getView(R.id.btn_get_pro));
        idle(4000);
        assertTrue(PrefUtils.get("watchAdSound1", false));
        assertEquals(1, (int) PrefUtils.get("professionMusic", 0));
    }

    @Test
    public void aProUserHasEveryKitWithoutAVideo() throws Exception {
        PrefUtils.put("isPro", true);
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.cl_start_stress));
        idle(300);
        // For a pro user the lock label on row 7 is INVISIBLE, and the kit can be selected and
        // saved directly.
        assertEquals(View.INVISIBLE, row(activity, 7, R.id.tv_two_pro).getVisibility());
        tap(row(activity, 7, R.id.csl_sound_select));
        tap(activity.findViewById(R.id.iv_sound_save));
        assertEquals(7, (int) PrefUtils.get("professionMusic", 0));
    }

    @Test
    public void theTaskSheetGivesPlaysForAVideoThenWaitsAndStopsForTheDay() throws Exception {
        // With playCount at 10 the play tap is refused and the task sheet shows instead (see
        // PlaybackRulesTest). cl_ad claims plays through a video.
        PrefUtils.put("playCount", 10);
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        idle(300);
        tap(activity.findViewById(R.id.cl_ad));
        idle(3000);
        assertFalse("the sheet closes when its video shows", activity.exitLayer2.isShow());
        assertEquals(1, (int) PrefUtils.get("everyday_get_times", 0));
        // randomTimes holds the amount just granted, and playCount is lowered by it: a grant of 3
        // leaves playCount 7 and the tip text with 3 in it.
        int granted = PrefUtils.get("randomTimes", 0);
        assertTrue(granted > 0);
        assertEquals(10 - granted, (int) PrefUtils.get("playCount", 0));
        assertEquals("成功领取" + granted + "次次数", ((TextView) activity.findViewById(R.id.tv_update_tip)).getText().toString());
        tap(activity.findViewById(R.id.iv_data_error_close));
        idle(500);

        PrefUtils.put("playCount", 10); // the granted plays are used up
        tap(activity.rhythmFragment.cl_home_play);
        idle(300);
        TextView claim = activity.findViewById(R.id.cl_ad);
        // After one claim the cl_ad row shows a countdown. Tapping it only shows the wait toast,
        // and tv_task_times leaves everyday_get_times at 1.
        assertTrue(claim.getText().toString().endsWith("后免费领取"));
        tap(claim);
        assertEquals("计时结束即可领取", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_task_times));
        assertEquals(1, (int) PrefUtils.get("everyday_get_times", 0));
        tap(activity.findViewById(R.id.iv_data_error_close));
        idle(500);

        // With two claims recorded for the day the sheet shows tv_watch_ad and has no cl_ad row.
        PrefUtils.put("everyday_get_times", 2);
        tap(activity.rhythmFragment.cl_home_play);
        idle(300);
        assertNotNull("the day's claims are used up", activity.findViewById(R.id.tv_watch_ad));
        assertNull(activity.findViewById(R.id.cl_ad));
    }

    @Test
    public void theTaskChainStartsFromTheSheetLeadsThroughItsDialogsAndGrantsItsPlays() throws Exception {
        PrefUtils.put("playCount", 10);
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        idle(300);
        TextView task = activity.findViewById(R.id.tv_task_times);
        // tv_task_times offers 66 plays. Tapping it closes the sheet, and after 2500 ms taskLayer
        // shows the start of the second task.
        assertEquals("做任务领取66次", task.getText().toString());
        tap(task);
        idle(2500);
        assertFalse(activity.exitLayer2.isShow());
        assertTrue(((TextView) activity.taskLayer.getView(R.id.tv_start)).getText().toString().startsWith("开始第2个任务"));
        tap(activity.taskLayer.getView(R.id.iv_data_error_close));
        idle(300);
        // Closing the task dialog puts a re-offer dialog in taskLayer. It is kept in back because
        // the field is then given the next task dialog, which is what 308 reads.
        AnyLayer back = activity.taskLayer;
        assertNotNull("closing the task offers it again", back.getView(R.id.tvComplaints));
        tap(back.getView(R.id.btn_get_pro));
        idle(2500);
        assertFalse("a task dialog closes when its video shows", back.isShow());
        assertTrue(((TextView) activity.taskLayer.getView(R.id.tv_start)).getText().toString().startsWith("完成最后1个任务"));
        tap(activity.taskLayer.getView(R.id.btn_get_pro));
        idle(2500);
        String granted = ((TextView) activity.taskLayer.getView(R.id.tv_update_tip)).getText().toString();
        assertEquals("成功获取66次使用次数", granted);
        // The grant is subtracted without a floor: 10 - 66 stores -56.
        assertEquals(10 - 66, (int) PrefUtils.get("playCount", 0));
        tap(activity.taskLayer.getView(R.id.cl_vip));
        assertNotNull("the last dialog offers VIP", activity.findViewById(R.id.tv_price));
    }

    @Test
    public void theLaunchPageShowsAFreeUserTheSplashAdThenTheHomeScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity starts nothing at once; after 1100 ms it starts MainActivity. For a pro
        // user the next activity is already queued right after setup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idle(1100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        PrefUtils.put("isPro", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull("no splash ad for a pro user", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
