/*
 * One end-to-end Robolectric test of the notifications that start with the app, run through Host
 * from AuthorizationActivity with 4_000 ms advanced. It checks that the LocalPushManager singleton
 * has a PushHandler on a thread named "LocalPush". It checks that the ongoing notification with id
 * 2 has a channel and the ongoing flag, and that its three buttons start the three feature
 * screens. It then feeds a remote message to FCMService, opens the resulting notification's
 * intent, and waits for a push_open event at HostApp.backend with MainActivity current.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dz.flashbt.Host;
import com.dz.flashbt.HostApp;
import com.dz.flashbt.push.FCMService;
import com.dz.flashbt.R;
import com.dz.flashbt.ui.AccelerateActivity;
import com.dz.flashbt.ui.AuthorizationActivity;
import com.dz.flashbt.ui.BatteryScanActivity;
import com.dz.flashbt.ui.CPUScanActivity;
import com.dz.flashbt.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class)
public class MainNotificationsTest {
    @Test
    public void mainStartsRemindersAndOngoingNotificationAndLogsPushTap() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        host.launch(new Intent(app, AuthorizationActivity.class));
        host.advance(4_000);
        assertTrue(LocalPushManager.Holder.INSTANCE.handler instanceof PushHandler);
        assertEquals("LocalPush", LocalPushManager.Holder.INSTANCE.handlerThread.getName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing notification is looked up by id 2; it must exist by this point.
        Notification ongoing = shadowOf(manager).getNotification(2);
        assertNotNull(ongoing);
        assertNotNull(manager.getNotificationChannel(ongoing.getChannelId()));
        // FLAG_ONGOING_EVENT is a bit in flags, so it is tested with a mask.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // its three buttons open the three features
        View buttons = ongoing.contentView.apply(app, new FrameLayout(app));
        int[] ids = {R.id.notice_accelerate, R.id.notice_cpu, R.id.notice_battery};
        Class<?>[] screens = {AccelerateActivity.class, CPUScanActivity.class, BatteryScanActivity.class};
        for (int i = 0; i < ids.length; i++) {
            buttons.findViewById(ids[i]).performClick();
            // Each click must start the screen at the same index, in the order of ids and screens.
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        Bundle bundle = new Bundle();
        // The message's data holds one JSON string under "payload" with the action type, title,
        // body and message id.
        bundle.putString("payload", "{\"actionType\":\"1\",\"notiTitle\":\"Title\",\"content\":\"Body\",\"messageId\":\"m7\"}");
        // Robolectric's service controller creates FCMService and calls onCreate before the
        // message is delivered.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        Notification push = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // A notification on the "default" channel whose title is "Title" is taken as the one
            // this message posted; if several match, the last one wins.
            if ("default".equals(n.getChannelId()) && n.extras.getCharSequence(Notification.EXTRA_TITLE) != null
                    && "Title".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) push = n;
        }
        // Launching the content intent's saved Intent stands for the user tapping the
        // notification.
        host.launch(shadowOf(push.contentIntent).getSavedIntent());
        // Waits up to 5 s for the backend's event list to show a push_open event in its text.
        assertTrue(host.until(() -> HostApp.backend.getEvents().toString().contains("event=push_open"), 5_000));
        assertTrue(host.current() instanceof MainActivity);
    }
}
