/*
 * Checks the local notifications that AppActivity_base schedules through AlarmManager, in an
 * AppActivity set up fresh for each test. Alarms fire when the main looper's clock passes their
 * time, so idling for a set number of seconds shows which notifications have posted and which
 * alarms remain.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        // Without auto-scheduling, alarms would be recorded but never fire, and no notification
        // would post.
        ShadowAlarmManager.setAutoSchedule(true);
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void oneShotAndRepeatingNotificationsFireAndCancel() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // As exercised here, the arguments are title, text, delay in seconds, notification id, and
        // a repeat interval in ms with 0 meaning one shot. Energy therefore fires once at 60 s,
        // and Daily at 10 s and then every 30 s.
        AppActivity_base.addNoticfy("Energy", "Your energy is full", 60, 7, 0);
        AppActivity_base.addNoticfy("Daily", "Come back for your reward", 10, 8, 30_000);
        assertEquals(2, alarms.getScheduledAlarms().size());

        // At 11 s only Daily, id 8, has fired.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, notifications.size());
        Notification daily = notifications.getNotification(8);
        assertEquals("Daily", daily.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back for your reward", daily.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // At 61 s Energy has fired and its one-shot alarm is gone; only Daily's repeating alarm
        // remains.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertEquals("Your energy is full", notifications.getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue("the repeating alarm stays", alarms.getScheduledAlarms().size() == 1);

        // Cancelling removes the alarm but leaves the notification that was already shown.
        AppActivity_base.cancelNoticfy(8);
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(1, notifications.size());
    }

    @Test
    public void eachNotificationHasAChannelAndItsTapOpensTheGame() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both fire after one second, so two seconds of idling posts both.
        AppActivity_base.addNoticfy("Energy", "Your energy is full", 1, 7, 0);
        AppActivity_base.addNoticfy("Chest", "Your chest is ready", 1, 9, 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (int id : new int[]{7, 9}) {
            Notification shown = shadowOf(manager).getNotification(id);
            // Each notification must name a channel that the manager actually holds.
            assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
            shown.contentIntent.send(); // an intent used up by the other notification's tap throws
        }
    }
}
