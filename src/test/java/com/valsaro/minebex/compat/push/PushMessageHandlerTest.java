/*
 * Feeds push payloads, given as JSON strings, into PushMessageHandler and checks their effects
 * under Robolectric while a stub server runs for the class. A visible push (silent 0) is not shown
 * at once; it sets an alarm. The test fires that alarm by handing its saved broadcast to
 * AlarmReceiver, then waits for the notification. A silent push (silent 1) acts by its type: it
 * syncs the user and opens a screen, marks the email verified, posts a logout event, or schedules
 * a reminder. Other tests check that a set alarm is restored when the application's onCreate runs
 * again, that a cancelled one is not, and that unparsable input sets no alarm.
 */
package com.valsaro.minebex.compat.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSession;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        Screens.reset();
    }

    private static ShadowAlarmManager alarms() {
        // Robolectric's shadow of the application's AlarmManager records scheduled alarms instead
        // of setting real ones.
        return shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled alarm the way the system does: its broadcast reaches AlarmReceiver. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm holds a PendingIntent, and its shadow keeps the intent that the test then
        // delivers to the receiver by hand.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        new AlarmReceiver().onReceive(Screens.app(), intent);
    }

    @Test
    public void aVisiblePushIsDelayedByAlarmThenShownAsANotification() {
        long now = System.currentTimeMillis();
        new PushMessageHandler("getui").onMessage(
                "{\"type\":1,\"silent\":0,\"title\":\"新订单\",\"desc\":\"您有一笔新订单\",\"target\":\"xshop://bx/base/setting\",\"push_id\":\"p1\"}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The push may be held back by up to ten minutes. The trigger time must fall between now
        // and now plus 600 000 ms, with 5 000 ms of slack for the call itself.
        assertTrue(alarm.getTriggerAtMs() >= now && alarm.getTriggerAtMs() <= now + 600 * 1000 + 5000);
        NotificationManager manager = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
        fire(alarm);
        // The test polls through TestServer.await until exactly one notification is posted, rather
        // than checking right after the receiver returns.
        TestServer.await(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新订单", shadowOf(shown).getContentTitle().toString());
        assertEquals("您有一笔新订单", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void aPushWhoseImageFailsIsStillShown() {
        // The push names an image that cannot be fetched, yet the notification must still appear
        // with its title.
        new PushMessageHandler("getui").onMessage(
                "{\"type\":1,\"silent\":0,\"title\":\"新订单\",\"desc\":\"您有一笔新订单\",\"img\":\"http://img.example/push/expired\",\"target\":\"xshop://bx/base/setting\",\"push_id\":\"p2\"}");
        NotificationManager manager = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        fire(alarms().getNextScheduledAlarm());
        TestServer.await(() -> shadowOf(manager).size() == 1);
        assertEquals("新订单", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void silentType6SyncsTheUserAndOpensItsPage() {
        TestServer.login();
        new PushMessageHandler("getui").onMessage("{\"type\":6,\"silent\":1}");
        // A one-element array carries the intent out of the lambda, because a lambda may only
        // capture effectively final locals. The wait ends once Screens.next() returns a launch.
        final Intent[] opened = new Intent[1];
        TestServer.await(() -> (opened[0] = Screens.next()) != null);
        assertEquals(HomeActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void silentType100MarksTheEmailVerified() {
        MinebexUserInfo user = new MinebexUserInfo();
        // The user gets a MultiSign record before being made current, so the push has a record to
        // mark. The flag is then read back through UserSession.
        user.mMultiSign = new MinebexUserInfo.MultiSign();
        UserSession.setCurrentUser(user);
        new PushMessageHandler("getui").onMessage("{\"type\":100,\"silent\":1}");
        assertTrue(UserSession.getCurrentUser().mMultiSign.mEmailVerified);
    }

    /** Receives the app's logout notice. */
    public static final class LogoutWatcher {
        volatile boolean seen;

        /**
         * EventBus finds this handler by its onEvent name and its LogoutEvent parameter.
         */
        public void onEvent(LogoutEvent event) {
            seen = true;
        }
    }

    @Test
    public void silentType101SendsTheLogoutNotice() {
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        try {
            new PushMessageHandler("getui").onMessage("{\"type\":101,\"silent\":1}");
            // The check comes right after onMessage with no wait, so the event must be posted and
            // delivered before onMessage returns.
            assertTrue(watcher.seen);
        } finally {
            // Unregistering in finally keeps the watcher off the shared default bus even when the
            // assertion fails.
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void silentType7SchedulesTheUnpaidReminder() {
        new PushMessageHandler("getui").onMessage("{\"type\":7,\"silent\":1,\"title\":\"订单待付款\",\"desc\":\"快去付款\"}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // A type 7 reminder must fire no later than one second from now, unlike the delayed
        // visible push.
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
        NotificationManager manager = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        fire(alarm);
        TestServer.await(() -> shadowOf(manager).size() == 1);
        assertEquals("订单待付款", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void aNotificationScheduledBeforeARestartStillFiresAfterIt() {
        new PushMessageHandler("getui").onMessage(
                "{\"type\":1,\"silent\":0,\"title\":\"补货提醒\",\"desc\":\"亚麻围裙库存不足\",\"target\":\"xshop://bx/base/setting\",\"push_id\":\"p8801\"}");
        // getNextScheduledAlarm takes the alarm off the shadow's list, so the next call finds
        // none. Its trigger time is kept to compare with the restored alarm.
        long at = alarms().getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(null, alarms().getNextScheduledAlarm()); // the restart dropped the alarm
        Screens.app().onCreate(); // the app starts again
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The restored alarm keeps the first trigger time and does not get a new delay.
        assertEquals(at, alarm.getTriggerAtMs());
        NotificationManager manager = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        fire(alarm);
        TestServer.await(() -> shadowOf(manager).size() == 1);
        assertEquals("补货提醒", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void aCancelledAlarmIsNotSetAgainAfterARestart() {
        new PushMessageHandler("getui").onMessage(
                "{\"type\":1,\"silent\":0,\"title\":\"补货提醒\",\"desc\":\"亚麻围裙库存不足\",\"target\":\"xshop://bx/base/setting\",\"push_id\":\"p8802\"}");
        // Cancelling with 4 must remove the alarm this push set, both from the manager and from
        // what onCreate restores.
        AlarmUtils.cancelUnpaidAlarm(4);
        assertEquals(null, alarms().getNextScheduledAlarm());
        Screens.app().onCreate(); // the app starts again
        assertEquals(null, alarms().getNextScheduledAlarm());
    }

    @Test
    public void badJsonIsDropped() {
        new PushMessageHandler("getui").onMessage("not json");
        // Unparsable input is dropped without scheduling anything.
        assertEquals(null, alarms().getNextScheduledAlarm());
    }
}
