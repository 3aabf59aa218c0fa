/*
 * Picks at most one reminder per check and posts it. nextPush reads the stored use and show times,
 * the battery level and the hour, tests the kinds in fixed priority and returns the first that is
 * due. show posts it and records its time, which starts that kind's cooldown. All times here are
 * whole seconds.
 */
package push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.NotificationCompat;

import com.dz.flashbt.R;
import com.dz.flashbt.bean.LocalPush;
import com.dz.flashbt.receiver.LocalPushReceiver;

import java.util.Calendar;

import notify.NotificationHelper;
import prefs.PrefsHelper;

/**
 * Local reminders. MainActivity sets the context and starts the "LocalPush" thread, whose
 * PushHandler checks them every few minutes. A reminder's type is its notice_click_report_type
 * in LocalPushReceiver's order, its flag the notice_show_type (0 clean, 1 battery, 2 CPU).
 * The time a type was last shown is kept in pref "sp.local.push.<type>" (seconds).
 */
public class LocalPushManager {
    /**
     * Seconds, to match the stored times.
     */
    static final long HOUR = 3600L;
    static final long DAY = 24 * HOUR;

    public Context context;
    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * INSTANCE is created the first time Holder is touched; its context, thread and handler stay
     * null until set from outside.
     */
    public static class Holder {
        public static final LocalPushManager INSTANCE = new LocalPushManager();
    }

    /** The first reminder due now, or null. */
    public LocalPush nextPush() {
        // Whole seconds, the unit show stores and the use times are compared in.
        long now = System.currentTimeMillis() / 1000;
        // 0 when no first open was recorded, which turns off every kind that counts from it.
        long firstOpen = PrefsHelper.getLong("sp.first.open.app.time", 0L);
        // The last use is the latest clean, saver or cooler run.
        long lastUse = Math.max(PrefsHelper.getLastAcceleratedTime(),
                Math.max(PrefsHelper.getLong("sp.battery.saver.time", 0L), PrefsHelper.getLong("sp.cpu.cooler.time", 0L)));
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Percent; 0 or below counts as unknown and gives no battery reminder.
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // Local hour, 0-23.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Battery bands: below 20 is type 5, below 30 type 4, below 40 type 3, below 50 type 2.
        int batteryType = battery <= 0 || battery >= 50 ? 0 : battery < 20 ? 5 : battery < 30 ? 4 : battery < 40 ? 3 : 2;

        // Type 0 fires only in the 7 o'clock hour; the 12-hour gap keeps five-minute checks from
        // showing it more than once there.
        if (hour == 7 && lastShown(0) < now - 12 * HOUR) {
            return new LocalPush(0, context.getString(R.string.push_seven_clock), context.getString(R.string.push_button_boost), 0);
        }
        // Counts from the last use, else from the first open; e.g. first open 100000, no use, now
        // 190000 gives 90000 s, over one day (86400).
        long idle = now - (lastUse > 0 ? lastUse : firstOpen);
        if (firstOpen > 0 && idle >= DAY && lastShown(1) < now - DAY) {
            return new LocalPush(1, context.getString(R.string.push_days_not_used), context.getString(R.string.push_button_boost), 0);
        }
        // Each band has its own type and cooldown, so dropping from 45 % (type 2) to 25 % (type 4)
        // can show again at once; 35 % gives type 3 and names 40 %.
        if (batteryType > 0 && lastShown(batteryType) < now - 12 * HOUR) {
            // Type 2 names 50 %, type 5 names 20 %.
            return new LocalPush(batteryType, context.getString(R.string.push_battery_below, (7 - batteryType) * 10),
                    context.getString(R.string.push_button_save), 1);
        }
        // lastShown == 0 makes type 6 one-time: due from five minutes after the first open until
        // shown.
        if (firstOpen > 0 && now - firstOpen >= 300 && lastShown(6) == 0) {
            return new LocalPush(6, context.getString(R.string.push_first_open), context.getString(R.string.push_button_cool), 2);
        }
        // Type 7 is one-time too, due two hours after the first open.
        if (firstOpen > 0 && now - firstOpen >= 2 * HOUR && lastShown(7) == 0) {
            return new LocalPush(7, context.getString(R.string.push_first_used), context.getString(R.string.push_button_boost), 0);
        }
        // Once per use: shown again only after a newer clean, saver or cooler run.
        if (lastUse > 0 && now - lastUse >= 2 * HOUR && lastShown(8) < lastUse) {
            return new LocalPush(8, context.getString(R.string.push_last_used), context.getString(R.string.push_button_boost), 0);
        }
        // Nothing due; PushHandler waits for the next check.
        return null;
    }

    /** Posts the reminder; a tap on it or on its button reaches LocalPushReceiver. */
    public void show(LocalPush push) {
        // One intent serves the tap and the button, so both deliver the same type and flag extras.
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.putExtra("notice_click_report_type", push.getType());
        intent.putExtra("notice_show_type", push.getFlag());
        // The type is the request code, so each kind keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its extras instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, push.getType(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Building the helper also makes sure the "default" channel exists before posting to it.
        NotificationHelper helper = new NotificationHelper(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(helper, "default")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(push.getContent())
                .setContentIntent(pendingIntent)
                .addAction(0, push.getButton(), pendingIntent)
                .setAutoCancel(true);
        // One id for all reminders, so a new one replaces the one before.
        helper.notificationManager.notify(3, builder.build());
        // Stored only after posting; every cooldown in nextPush compares against this value.
        PrefsHelper.putLong("sp.local.push." + push.getType(), System.currentTimeMillis() / 1000);
    }

    /**
     * 0 for a kind never shown, which each cooldown test treats as long ago.
     */
    private static long lastShown(int type) {
        return PrefsHelper.getLong("sp.local.push." + type, 0L);
    }
}
