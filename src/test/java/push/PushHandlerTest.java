/*
 * Unit tests of PushHandler's reminder check, run on the main looper so that the test thread steps
 * it. setUp points the LocalPushManager singleton at the test application, makes a fresh handler
 * and stamps "sp.local.push.0" with now in seconds so that the seven o'clock reminder is not due.
 * It also sets the battery to 80%. check() runs one message 0 and returns the notification with id
 * 3, if one was posted. Each test sets the first-open time and other prefs so that one reminder is
 * due, then checks the tap's extras, the screen LocalPushReceiver starts, and that the reminder is
 * not posted twice.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dz.flashbt.HostApp;
import com.dz.flashbt.receiver.LocalPushReceiver;
import com.dz.flashbt.ui.BatteryScanActivity;
import com.dz.flashbt.ui.CPUScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = com.dz.flashbt.Host.Jobs.class)
public class PushHandlerTest {
    private Application app;
    private NotificationManager notificationManager;
    private PushHandler handler;
    private long now;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalPushManager manager = LocalPushManager.Holder.INSTANCE;
        // The singleton's context is set by hand because the handler below is built straight from
        // this manager.
        manager.context = app;
        // On the main looper, the idle() in check() runs the handler's work on the test thread.
        handler = new PushHandler(manager, Looper.getMainLooper());
        // Seconds, not milliseconds: every time pref below is set from this value.
        now = System.currentTimeMillis() / 1000;
        // the seven o'clock reminder is not due, whatever the hour of the run
        PrefsHelper.putLong("sp.local.push.0", now);
        // Default level; the low-battery test lowers it to 35.
        battery(80);
    }

    private void battery(int percent) {
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, percent);
    }

    /** One check of the reminder loop; the reminder it posted, if any. */
    private Notification check() {
        handler.sendEmptyMessage(0);
        // idle runs only messages that are due now, so a later re-post of message 0 stays queued,
        // as hasMessages(0) in the first test shows.
        shadowOf(Looper.getMainLooper()).idle();
        // Reminders are posted under id 3; null means this check posted nothing.
        return shadowOf(notificationManager).getNotification(3);
    }

    private Intent tapIntent(Notification notification) {
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        // The tap must be an explicit, immutable broadcast aimed at LocalPushReceiver, not an
        // activity start.
        assertTrue(tap.isBroadcast());
        assertTrue(tap.isImmutable());
        assertEquals(LocalPushReceiver.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        return tap.getSavedIntent();
    }

    private void assertLogged(String event) throws InterruptedException {
        // Polls 200 times at 50 ms, about 10 s in all, since the event is recorded away from the
        // test thread.
        for (int i = 0; i < 200; i++) {
            // The events list is iterated while holding its own lock, as a synchronized list
            // requires during iteration.
            synchronized (HostApp.backend.getEvents()) {
                for (Object e : HostApp.backend.getEvents()) {
                    if (e.toString().contains("event=" + event)) return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(event + " not logged");
    }

    @Test
    public void fiveMinutesAfterFirstOpenPostsReminderWhoseTapLogsAndOpensCpuCooler() throws Exception {
        // First opened 400 s ago, more than five minutes (300 s), so the five-minute reminder is
        // due.
        PrefsHelper.putLong("sp.first.open.app.time", now - 400);
        Notification notification = check();
        assertEquals("default", notification.getChannelId());
        Intent intent = tapIntent(notification);
        // Report type 6 and show type 2 mark the five-minute reminder in the tap's extras.
        assertEquals(6, intent.getIntExtra("notice_click_report_type", -1));
        assertEquals(2, intent.getIntExtra("notice_show_type", -1));
        // After the check the handler has queued message 0 again for the next round.
        assertTrue(handler.hasMessages(0));

        // The receiver is called directly with the tap intent; it must log the click and start
        // CPUScanActivity.
        new LocalPushReceiver().onReceive(app, intent);
        assertLogged("local_push_first_open_five_minutes_click");
        assertEquals(CPUScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // shown once: the next check posts nothing
        notificationManager.cancelAll();
        // With the shown reminder cancelled, a second check posts nothing, so the reminder is
        // shown only once.
        assertNull(check());
    }

    @Test
    public void lowBatteryPostsLowestBandOpeningBatterySaver() {
        // Only 60 s since first open, under five minutes, so the five-minute reminder is not due.
        PrefsHelper.putLong("sp.first.open.app.time", now - 60);
        battery(35);
        Notification notification = check();
        Intent intent = tapIntent(notification);
        assertEquals(3, intent.getIntExtra("notice_click_report_type", -1));
        assertEquals(1, intent.getIntExtra("notice_show_type", -1));
        // At 35% the reminder text names 40%, the lowest band, with report type 3 and show type 1.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("40%"));
        new LocalPushReceiver().onReceive(app, intent);
        assertEquals(BatteryScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastUseReminderComesOncePerUse() {
        PrefsHelper.putLong("sp.first.open.app.time", now - 3 * 3600);
        // Stamps reminders 6 and 7 with now, as setUp does for reminder 0.
        PrefsHelper.putLong("sp.local.push.6", now);
        PrefsHelper.putLong("sp.local.push.7", now);
        // The last acceleration was 2 h 10 s ago (7210 s), and the first open 3 h ago (10800 s).
        PrefsHelper.putLong("sp.accelerated.time", now - 2 * 3600 - 10);
        assertEquals(8, tapIntent(check()).getIntExtra("notice_click_report_type", -1));
        notificationManager.cancelAll();
        // The acceleration time is unchanged, so the second check posts nothing: one reminder per
        // use.
        assertNull(check());
    }
}
