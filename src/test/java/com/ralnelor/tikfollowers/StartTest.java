/*
 * Robolectric tests of app start. They check that launching HomeActivity leaves a loader in App,
 * forwards to MainActivity and finishes. They also check that the alarm it schedules fires a
 * broadcast posting a notification that leads back to HomeActivity, and that tapping a package
 * passes its count and price to the right pay screen.
 */
package com.ralnelor.tikfollowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchingTheAppOpensMainActivity() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Robolectric creates the manifest's Application before the activity, so App.onCreate has
        // already run here.
        assertNotNull(App.interstitialLoader);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void startingTheAppSchedulesTheReminderWhichOpensHome() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        // The alarm is read back from the shadow AlarmManager. Only its interval is checked, not
        // its start time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(NotificationPublisher.REPEAT_INTERVAL_MS, alarm.getIntervalMs());
        // Sending the PendingIntent fires the broadcast at once. idle() then runs the receiver on
        // the paused main looper so that its notification gets posted.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("TikTok Followers Received!", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tappingAPackageOpensItsPayScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((LinearLayout) main.findViewById(R.id.followersLayout)).getChildAt(0).performClick();
        // Each getNextStartedActivity call consumes one start, so the two taps are read back in
        // order.
        Intent followers = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals("KES 100", followers.getStringExtra("versionName"));
        assertEquals("100", followers.getStringExtra("versionNumber"));

        ((LinearLayout) main.findViewById(R.id.likesLayout)).getChildAt(1).performClick();
        Intent likes = shadowOf(main).getNextStartedActivity();
        assertEquals(LikePayActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals("KES 220", likes.getStringExtra("versionName"));
        assertEquals("500", likes.getStringExtra("versionNumber"));
    }
}
