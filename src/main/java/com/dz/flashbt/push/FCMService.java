/*
 * Turns Firebase Cloud Messaging data messages into local notifications and keeps the device's
 * messaging token registered with the backend. onMessageReceived takes the JSON string under the
 * "payload" data key and passes it to showNotification. showNotification maps it onto a
 * NoticationBean with Gson, logs a push_receive event with the bean's fields, and posts a
 * notification whose tap opens MainActivity with the bean inside an "FCM" bundle. onNewToken saves
 * each new token in preferences under "fcm.client.id" and uploads it only when a user id is
 * stored. A message without a payload key posts nothing; its notification body, if present, is
 * only logged.
 */
package com.dz.flashbt.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.log.EventLogger;

import api.ApiService;

import callback.ApiCallback;

import com.dz.flashbt.bean.NoticationBean;
import com.dz.flashbt.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import logging.Logger;

import notify.NotificationHelper;

import org.json.JSONObject;

import prefs.PrefsHelper;

public class FCMService extends FirebaseMessagingService {

    /**
     * Returns without logging or posting when actionType is absent or empty. Otherwise the whole
     * JSON object, not only the checked field, is parsed into the bean.
     */
    public void showNotification(Context context, JSONObject jsonObject) {
        String type = jsonObject.optString("actionType");
        if (TextUtils.isEmpty(type)) return;
        NoticationBean data = new Gson().fromJson(jsonObject.toString(), NoticationBean.class);

        // The event parameters copy the bean's fields one to one under push_ keys. A getter that
        // returns null stores a null value, which HashMap accepts.
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("push_user_type", data.getUserType());
        eventParams.put("push_id", data.getMessageId());
        eventParams.put("push_actionType", data.getActionType());
        eventParams.put("push_title", data.getNotiTitle());
        eventParams.put("push_time", data.getPushTime());
        eventParams.put("push_action", data.getAction());
        eventParams.put("push_msg_type", data.getMsgType());
        eventParams.put("push_parent_id", data.getParentId());
        EventLogger.getInstance().logEvent(103, "push_receive", eventParams);

        Intent intent = new Intent(context, MainActivity.class);

        // The bean is carried as a Serializable inside a nested bundle, so NoticationBean has to
        // stay Serializable for putSerializable to accept it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("notification", data);

        intent.putExtra("FCM", bundle);
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // One random value from 0 to 999 is both the PendingIntent request code and the
        // notification id. FLAG_UPDATE_CURRENT replaces the extras of a matching earlier
        // PendingIntent, and FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        int id = new Random().nextInt(1000);
        // A tap opens MainActivity, whose onNewIntent logs push_open.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = data.getNotiTitle();
        String message = data.getContent();
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // From Android 8.0 (API 26) every notification must name a channel, so the platform
        // builder is given the "default" channel id.
        if (sdkInt >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(notificationHelper.getApplicationContext(), "default")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(2131492864)
                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOnlyAlertOnce(false)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            String ticker = notificationHelper.ticker;
            if (ticker != null && ticker.length() > 0) {
                builder.setTicker(ticker);
            }
            notification = builder.build();
        } else {
            // Before 8.0 the compat builder runs without a channel, and priority is set because
            // those systems rank notifications by priority rather than by channel importance.
            NotificationCompat.Builder compatBuilder;
            if (sdkInt >= Build.VERSION_CODES.O) {
                compatBuilder = new NotificationCompat.Builder(notificationHelper.getApplicationContext(), "default");
            } else {
                compatBuilder = new NotificationCompat.Builder(notificationHelper.getApplicationContext());
                compatBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }
            compatBuilder.setContentTitle(title);
            compatBuilder.setContentText(message);
            compatBuilder.setSmallIcon(2131492864);
            compatBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            compatBuilder.setOnlyAlertOnce(false);
            compatBuilder.setOngoing(false);
            // The helper's ticker is applied only when it is non-empty.
            String ticker = notificationHelper.ticker;
            if (ticker != null && ticker.length() > 0) {
                compatBuilder.setTicker(ticker);
            }
            compatBuilder.setAutoCancel(true);
            compatBuilder.setContentIntent(contentIntent);
            notification = compatBuilder.build();
        }
        // A new helper is made on every call, so its manager is fetched from the system service
        // here whenever the helper has not set one.
        if (notificationHelper.notificationManager == null) {
            notificationHelper.notificationManager =
                    (NotificationManager) notificationHelper.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Because the id is random, each push normally adds a separate notification, and
        // autoCancel removes it once it is tapped.
        notificationHelper.notificationManager.notify(id, notification);
    }


    /**
     * Only the "payload" data key leads to a notification. Any failure in parsing it or in
     * building the notification is caught and its stack trace printed, and the method then goes on
     * to the notification check.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("DzFCMService  From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        if (data.containsKey("payload")) {
            Logger.log("DzFCMService  Message data payload: " + remoteMessage.getData());


            String payload = data.get("payload");
            try {
                JSONObject jsonObject = new JSONObject(payload);
                showNotification(this, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.log("DzFCMService  Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Empty tokens are ignored, and a token equal to the stored one is only logged. A new token is
     * saved before the user-id check, so with no user id it is kept but not uploaded, and a later
     * call with that same token takes the logging branch.
     */
    @Override
    public void onNewToken(String token) {
        Logger.log("DzFCMService  Refreshed token: " + token);
        Logger.log("DzFCMService FCM token::" + token);
        if (TextUtils.isEmpty(token)) return;
        if (!TextUtils.equals(token, PrefsHelper.getString("fcm.client.id", ""))) {
            PrefsHelper.putString("fcm.client.id", token);
            if (!TextUtils.isEmpty(PrefsHelper.getUserId()))
                ApiService.getInstance().uploadFcmToken(token, "UNKNOWN", new ApiCallback(this));
        } else {
            Logger.log("DzFCMService FCM token::" + token + " HasUpLoad!");
        }
    }

}
