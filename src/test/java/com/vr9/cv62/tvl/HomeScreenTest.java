/*
 * Tests the main screen's outer controls through Robolectric: the playback notification and its
 * buttons, screen-off handling, the settings drawer, the first-launch guide, pressing back twice
 * to exit, and the prompt to enable notifications. Most tests launch through AppStartTest.start.
 * The guide test builds the activity itself so the guide flags stay unset.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.fragment.BeatModeTest.idle;
import static com.vr9.cv62.tvl.fragment.BeatModeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Delivers a notification button's broadcast to the receiver it names, as Android would. */
    static void press(MainActivity activity, String button) throws Exception {
        // Reads the Intent wrapped in the PendingIntent the activity builds for this button,
        // through Robolectric's shadow.
        Intent sent = shadowOf(activity.getPendingIntent(activity, button)).getSavedIntent();
        // Creates the receiver class named by the Intent's component through its no-argument
        // constructor and calls onReceive directly, since no real broadcast is sent.
        Class.forName(sent.getComponent().getClassName()).asSubclass(android.content.BroadcastReceiver.class)
                .getDeclaredConstructor().newInstance().onReceive(activity, sent);
        // Gives whatever the receiver posts time to reach the activity.
        idle(100);
    }

    @Test
    public void theNotificationsButtonsStartAndPauseAndCloseThePlayback() throws Exception {
        PrefUtils.put("isInvisiblePlay", true);
        MainActivity activity = AppStartTest.start();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With isInvisiblePlay set, starting the app posts notification id 1.
        assertNotNull(shadowOf(manager).getNotification(1));
        press(activity, "notification_start");
        assertTrue(activity.rhythmFragment.isPlaying());
        press(activity, "notification_pause");
        idle(100);
        assertFalse(activity.rhythmFragment.isPlaying());
        press(activity, "notification_close");
        idle(100);
        // Close removes every notification the manager holds.
        assertEquals(0, shadowOf(manager).size());

        activity.finish(); // closed, and opened again in the same process
        // Takes the old screen through pause, stop and destroy so only the reopened one is live,
        // and static state stays because the process keeps running.
        AppStartTest.screen.pause().stop().destroy();
        int used = PrefUtils.get("playCount", 0);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // A start from the new screen's notification must count one play, not one for every screen
        // ever created.
        press(reopened, "notification_start");
        assertEquals("one play for one start", used + 1, (int) PrefUtils.get("playCount", 0));
        assertTrue(reopened.rhythmFragment.isPlaying());
    }

    @Test
    public void theNotificationKeepsItsSizeThroughALongBeatPlay() throws Exception {
        PrefUtils.put("isInvisiblePlay", true);
        PrefUtils.put("isBeatsSchema", true);
        PrefUtils.put("professionDegree", 90);
        MainActivity activity = AppStartTest.start();
        tap(activity.beatModeFragment.cl_home_play);
        idle(2000);
        Parcel before = Parcel.obtain();
        // The parcel size measures the RemoteViews with all its queued actions, so equal sizes
        // before and after ten seconds show that the time updates replace each other.
        MainActivity.activeNotification.bigContentView.writeToParcel(before, 0);
        idle(10000);
        Parcel after = Parcel.obtain();
        MainActivity.activeNotification.bigContentView.writeToParcel(after, 0);
        assertEquals("time updates do not pile up", before.dataSize(), after.dataSize());
        // apply inflates the RemoteViews into a real view so its texts can be read.
        View shown = MainActivity.activeNotification.bigContentView.apply(activity.getApplicationContext(), null);
        assertEquals("BPM·90 / Beats-4", ((TextView) shown.findViewById(R.id.tv_notify_beats)).getText().toString());
        assertEquals("00:13", ((TextView) shown.findViewById(R.id.tv_notify_time)).getText().toString());
    }

    @Test
    public void theScreenGoingOffStopsPlaybackUnlessBackgroundPlayIsOn() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.rhythmFragment.cl_home_play);
        // Sent through the application, so any receiver registered for screen-off gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertFalse(activity.rhythmFragment.isPlaying());
        // onResume is called directly, as happens when the user returns to the screen.
        activity.onResume();
        idle(100);
        assertTrue("coming back resumes it", activity.rhythmFragment.isPlaying());

        // The switch turns background play on and saves it, after which screen-off leaves playback
        // running.
        tap(activity.sb_play);
        assertTrue(PrefUtils.get("isInvisiblePlay", false));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertTrue(activity.rhythmFragment.isPlaying());
    }

    @Test
    public void theSettingsDrawerOpensTheSettingsAndTheMoreAppsPage() throws Exception {
        MainActivity activity = AppStartTest.start();
        tap(activity.findViewById(R.id.iv_main_setting));
        // Thirty 16 ms frames give the drawer about half a second to slide fully open.
        for (int frame = 0; frame < 30; frame++) {
            idle(16);
            activity.dl_1.computeScroll(); // the drawer slides as its frames are drawn, which Robolectric does not do
        }
        assertTrue(activity.dl_1.isDrawerVisible(GravityCompat.START));
        tap(activity.findViewById(R.id.cl_main_setting_into));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Building the settings screen from the captured Intent checks that it starts and puts a
        // fragment in its content view.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(android.R.id.content));

        tap(activity.findViewById(R.id.cl_main_setting_more_apps));
        // More apps opens a page through an Intent whose data ends in the page's file name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().endsWith("more_apps.html"));
    }

    /** Taps a view that the user can see: a step that does not show its button fails here. */
    static void tapShown(View view) {
        assertTrue(view.isShown());
        tap(view);
    }

    @Test
    public void theFirstLaunchGuideTakesThreeStepsAndComesOnce() throws Exception {
        // No guide flags are written here, so the guide shows as it would on a first install.
        StartApp.host();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertEquals(View.VISIBLE, activity.csl_guide_click.getVisibility());
        assertFalse("each step shows its own button", activity.findViewById(R.id.btn_guide_two_sure).isShown());
        tapShown(activity.findViewById(R.id.btn_guide_one_sure));
        assertEquals(View.VISIBLE, activity.csl_pull_down.getVisibility());
        tapShown(activity.findViewById(R.id.btn_guide_two_sure));
        assertEquals(View.VISIBLE, activity.csl_guide_three.getVisibility());
        tapShown(activity.findViewById(R.id.btn_guide_three_sure));
        idle(300);
        assertEquals(View.GONE, activity.csl_guide_three.getVisibility());
        assertNotNull("the sound sheet follows", activity.findViewById(R.id.rv_sound));

        // A second screen in the same test reads the flags the finished guide saved, so the guide
        // stays hidden.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertEquals(View.GONE, again.csl_guide_click.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = AppStartTest.start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first press only shows the exit toast and records its time.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Moves the last press 2.5 s back, outside the two-second window.
        activity.lastBackPressTime = System.currentTimeMillis() - 2500;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("a second press after two seconds only warns again", activity.isFinishing());
        // This third press comes within two seconds of the second, so the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNotificationsOffTheAppOffersToTurnThemOn() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off before launch, so the app sees them off from the start.
        shadowOf(manager).setNotificationsEnabled(false);
        MainActivity activity = AppStartTest.start();
        assertEquals("no newer version, no update icon", View.GONE, activity.iv_new_update.getVisibility());
        tap(activity.findViewById(R.id.btn_update));
        // The update button then opens the system's notification settings for this app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
