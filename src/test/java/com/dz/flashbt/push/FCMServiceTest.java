/*
 * Calls FCMService's callbacks directly on a service built by Robolectric, then checks the results
 * through shadows. The checks cover the posted notification, its PendingIntent with the parsed
 * message, and the events and tokens that reach HostApp.backend. until() lets the main looper and
 * background threads make progress between checks, since uploads finish asynchronously. The token
 * test relies on BootService registering a user first.
 */
package com.dz.flashbt.push;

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
import android.os.Looper;
import android.text.TextUtils;

import com.dz.flashbt.HostApp;
import com.dz.flashbt.bean.NoticationBean;
import com.dz.flashbt.service.BootService;
import com.dz.flashbt.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.function.BooleanSupplier;

import prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = com.dz.flashbt.Host.Jobs.class)
public class FCMServiceTest {

    /**
     * At most 200 rounds of idling the main looper plus a real 50 ms sleep, about 10 s; returns
     * the final check.
     */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void payloadPostsNotificationWhoseTapOpensMainActivityWithTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The payload is a JSON string under the key "payload"; it carries an actionType, so a
        // notification is expected.
        bundle.putString("payload", "{\"actionType\":\"1\",\"notiTitle\":\"Title\",\"content\":\"Body\",\"messageId\":\"m1\"}");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "default" channel must exist, and the single notification must be posted on it.
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("default", notification.getChannelId());
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        // The tap intent must be an immutable activity PendingIntent.
        assertTrue(tap.isImmutable());
        Intent intent = tap.getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The message arrives as a serializable bean under "notification" in the bundle extra
        // "FCM".
        NoticationBean bean = (NoticationBean) intent.getBundleExtra("FCM").getSerializable("notification");
        assertEquals("m1", bean.getMessageId());
        // Matches on the list's toString, where a map entry prints as event=push_receive.
        assertTrue(until(() -> HostApp.backend.getEvents().toString().contains("event=push_receive")));
    }

    @Test
    public void payloadWithoutActionTypeOrMalformedPostsNothing() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Three rejected inputs: no actionType, unparsable JSON and no payload key at all; none
        // may throw or post.
        for (String payload : new String[]{"{\"notiTitle\":\"Title\"}", "{not json", null}) {
            Bundle bundle = new Bundle();
            if (payload != null) bundle.putString("payload", payload);
            service.onMessageReceived(new RemoteMessage(bundle));
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsStoredAndUploadedOnceTheUserIsRegistered() throws Exception {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Before any user exists, the token is still stored locally under fcm.client.id.
        service.onNewToken("token-before-boot");
        assertEquals("token-before-boot", PrefsHelper.getString("fcm.client.id", ""));

        // Task 101 is the boot report that registers the user, run by calling onHandleWork
        // directly on the test thread.
        Intent boot = new Intent().putExtra("task", 101);
        Robolectric.buildService(BootService.class).create().get().onHandleWork(boot);
        assertTrue(until(() -> !TextUtils.isEmpty(PrefsHelper.getUserId())));
        service.onNewToken("token-after-boot");
        assertTrue(until(() -> HostApp.backend.getFcmTokens().containsValue("token-after-boot")));
        // Only the later token reaches the backend; the one stored before registration is not
        // uploaded during the test.
        assertTrue(!HostApp.backend.getFcmTokens().containsValue("token-before-boot"));
    }
}
