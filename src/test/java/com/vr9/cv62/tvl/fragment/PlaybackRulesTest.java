/*
 * Robolectric tests of the rules around playback in both modes. These cover vibration and the
 * torch with its camera permission requests, and the stop that follows a mode switch, the pause
 * dialog or a strip choice while playing. They also cover the free user's play quota with its
 * overlay and limit dialog, which a pro user skips. Permission results are fed straight to
 * onRequestPermissionsResult with the request codes the fragments use.
 */
package com.vr9.cv62.tvl.fragment;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.shown;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.AppStartTest;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {

    @Test
    public void vibratesOnTheBeatsOnceTheToggleIsOn() throws Exception {
        MainActivity activity = AppStartTest.start();
        RhythmFragment rhythm = activity.rhythmFragment;
        tap(rhythm.iv_shock);
        assertEquals(R.mipmap.icon_shock_on, shown(rhythm.iv_shock));
        tap(rhythm.cl_home_play);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // With the toggle on, the play tap starts a 400 ms vibration.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theFlashAsksForTheCameraAndLightsTheTorchOnBeats() throws Exception {
        MainActivity activity = AppStartTest.start();
        RhythmFragment rhythm = activity.rhythmFragment;
        tap(rhythm.iv_flash);
        // 103 is the rhythm fragment's camera request. A denial keeps rhythmFlash false and shows
        // the permission toast.
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PrefUtils.get("rhythmFlash", false));
        assertEquals("需要相机权限才能开启闪光灯", ShadowToast.getTextOfLatestToast());

        // The shadow application is given the camera permission before the granted result, so a
        // later permission check also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.mipmap.icon_flash_on, shown(rhythm.iv_flash));
        tap(rhythm.cl_home_play);
        // Real time, not looper time, passes here before the camera is read.
        Thread.sleep(200);
        assertNotNull("the torch's camera is opened on the beat", activity.camera);
        assertEquals("off", activity.camera.getParameters().getFlashMode());

        // 102 is the beat mode's request code; granting it turns on the beat fragment's flash
        // icon.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.mipmap.icon_flash_on, shown(activity.beatModeFragment.iv_flash));
    }

    @Test
    public void switchingModeShowsTheOtherAndStopsTheOneThatPlayed() throws Exception {
        PrefUtils.put("isBeatsSchema", true);
        MainActivity activity = AppStartTest.start();
        tap(activity.beatModeFragment.cl_home_play);
        assertTrue(activity.beatModeFragment.isPlaying());
        tap(activity.bt_test_change);
        assertTrue(activity.rhythmFragment.isVisible());
        assertFalse(activity.beatModeFragment.isVisible());
        assertFalse(activity.beatModeFragment.isPlaying());
    }

    @Test
    public void thePauseDialogStopsTheModeThatPlays() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        tap(activity.findViewById(R.id.cl_main_setting_choose));
        idle(300);
        // btn_unlimited_time in the dialog opened from cl_main_setting_choose stops the rhythm
        // mode that was playing.
        tap(activity.findViewById(R.id.btn_unlimited_time));
        assertFalse(activity.rhythmFragment.isPlaying());
    }

    static int marked(RecyclerView strip, int position) {
        // The resource id of a strip row's background, which tells a marked row (bg_red_8) from an
        // unmarked one (bg_red_8_none).
        return shadowOf(strip.findViewHolderForAdapterPosition(position).itemView.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aStripChoiceRefusedWhilePlayingStaysStoredAndUnmarked() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        // A strip tap while playing stops playback. The choice is still stored in selectTop (the
        // default 100 would show it missing), but the mark stays on row 0.
        tap(activity.rv_home_top.findViewHolderForAdapterPosition(2).itemView);
        assertFalse(activity.rhythmFragment.isPlaying());
        assertEquals(2, (int) PrefUtils.get("selectTop", 100));
        assertEquals(R.drawable.bg_red_8_none, marked(activity.rv_home_top, 2));
        assertEquals(R.drawable.bg_red_8, marked(activity.rv_home_top, 0));

        tap(activity.bt_test_change);
        tap(activity.beatModeFragment.cl_home_play);
        activity.rv_home_top_two.scrollToPosition(5);
        idle(50);
        tap(activity.rv_home_top_two.findViewHolderForAdapterPosition(5).itemView);
        assertFalse(activity.beatModeFragment.isPlaying());
        assertEquals(5, (int) PrefUtils.get("selectTop", 100));
        assertEquals(R.drawable.bg_red_8_none, marked(activity.rv_home_top_two, 5));
        // In beat mode the refused choice of row 5 leaves the beat count at 4.
        assertEquals(4, activity.beatModeFragment.ll_beat_icons.getChildCount());
    }

    @Test
    public void aFreeUserPastTheQuotaCannotStartAndIsOfferedTheTaskSheet() throws Exception {
        // At 10 plays a free user's start is refused and playCount is unchanged; the task sheet's
        // btn_get_pro appears.
        PrefUtils.put("playCount", 10);
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        assertFalse(activity.rhythmFragment.isPlaying());
        assertEquals(10, (int) PrefUtils.get("playCount", 0));
        assertNotNull(activity.findViewById(R.id.btn_get_pro));
    }

    @Test
    public void aFreeUserPlayingMeetsTheOverlayAndItsLimitDialogAndAProUserDoesNot() throws Exception {
        PrefUtils.put("isBeatsSchema", true);
        MainActivity activity = AppStartTest.start();
        BeatModeFragment beat = activity.beatModeFragment;
        tap(beat.cl_home_play);
        // One start counts one play and shows the csl_seek_none overlay. Tapping the overlay stops
        // playback and opens the limit dialog.
        assertEquals(1, (int) PrefUtils.get("playCount", 0));
        assertEquals(View.VISIBLE, beat.csl_seek_none.getVisibility());
        tap(beat.csl_seek_none);
        assertFalse(beat.isPlaying());
        assertNotNull(activity.findViewById(R.id.btn_unlimited_time));

        PrefUtils.put("isPro", true);
        PrefUtils.put("playCount", 10);
        // The overlay is hidden by hand first, so the pro start is shown not to bring it back even
        // at playCount 10.
        beat.hideSeekNone();
        tap(beat.cl_home_play);
        assertTrue(beat.isPlaying());
        assertEquals(View.GONE, beat.csl_seek_none.getVisibility());
    }
}
