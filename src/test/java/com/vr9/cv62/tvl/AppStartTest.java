/*
 * Provides start(), the shared launcher the other tests use, and checks that a launch restores the
 * last mode with that mode's own BPM. The returned activity exposes both fragments, and only one
 * of them is visible at a time.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The screen that start() opened last, to close it as Android does. */
    public static ActivityController<MainActivity> screen;

    /** Opens the app as a returning free user, past the first-launch guide, with no play used. */
    public static MainActivity start() throws Exception {
        PrefUtils.put("isGuideShow", true);
        PrefUtils.put("isGuideShow2", true);
        // Writes playCount back with its own value, or 0 if absent, so a count a test set
        // beforehand, such as 10, survives.
        PrefUtils.put("playCount", PrefUtils.get("playCount", 0));
        StartApp.host();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        // Advances the main looper one second so that delayed startup work runs before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void opensOnTheSavedBeatModeWithItsBpm() throws Exception {
        PrefUtils.put("isBeatsSchema", true);
        // Beat mode keeps its BPM under professionDegree, while rhythm mode uses degree, as the
        // second test shows.
        PrefUtils.put("professionDegree", 120);
        MainActivity activity = start();
        assertTrue(activity.beatModeFragment.isVisible());
        assertFalse(activity.rhythmFragment.isVisible());
        assertEquals("BPM 120", activity.beatModeFragment.tv_bpm.getText().toString());
    }

    @Test
    public void opensOnTheSavedRhythmModeWithItsBpm() throws Exception {
        PrefUtils.put("isBeatsSchema", false);
        PrefUtils.put("degree", 90);
        MainActivity activity = start();
        assertTrue(activity.rhythmFragment.isVisible());
        assertFalse(activity.beatModeFragment.isVisible());
        assertEquals("BPM 90", activity.rhythmFragment.tv_bpm.getText().toString());
    }
}
