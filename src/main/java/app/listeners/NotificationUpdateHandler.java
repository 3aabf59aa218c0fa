/*
 * Drives a self-repeating refresh of MainActivity's status views and of an ongoing notification.
 * Each message with what 0 reads stored times of first open, last accelerate, last CPU cooler and
 * last battery saver, turns the seconds since each into a level 0, 1 or 2 (under 600, 600 to 1799,
 * 1800 and up), restyles views only when a level changes, nudges the displayed percent and
 * temperature toward per-level limits and shows the real battery capacity. It then rebuilds the
 * notification, posts it under id 2 and queues the next message 30 seconds later. Levels and
 * displayed values persist between ticks in AppState's static fields.
 */
package app.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import app.common.AppUtils;
import com.dz.flashbt.R;
import com.dz.flashbt.ui.AccelerateActivity;
import com.dz.flashbt.ui.BatteryScanActivity;
import com.dz.flashbt.ui.CPUScanActivity;
import com.dz.flashbt.ui.MainActivity;
import format.MiscUtils;
import prefs.PrefsHelper;
import state.AppState;

public class NotificationUpdateHandler extends Handler {
    /**
     * Every view, resource and system service used below is reached through this activity, so the
     * handler must not outlive it.
     */
    public final MainActivity activity;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper; because
     * handleMessage touches views, this must be built on the main thread.
     */
    public NotificationUpdateHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    // refreshes the status views and the ongoing notification, then schedules itself again
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Only what 0 does anything; each run posts exactly one follow-up, so a single initial 0
        // keeps one loop alive, while posting a second 0 would run two interleaved loops and
        // double the update rate.
        if (msg.what == 0) {
            // Because now is divided by 1000, these stored times must be in seconds since the
            // epoch for the differences below to mean elapsed seconds.
            long firstOpenTime = PrefsHelper.getLong("sp.first.open.app.time", 0);
            long lastAcceleratedTime = PrefsHelper.getLastAcceleratedTime();
            long lastCoolerTime = PrefsHelper.getLong("sp.cpu.cooler.time", 0L);
            long lastSaverTime = PrefsHelper.getLong("sp.battery.saver.time", 0L);

            long now = System.currentTimeMillis() / 1000;
            // Falls back to the first-open time when no clean has run yet. Example: last clean
            // 1000 s ago gives 1000, which is level 1.
            long mainDur = lastAcceleratedTime == 0 ? now - firstOpenTime : now - lastAcceleratedTime;

            // Level 0 only restyles and leaves displayedPercent as it is; this handler never
            // lowers displayedPercent, so dropping back here after a clean keeps the last shown
            // value.
            if (mainDur < 600L) {
                // Restyling and a new limit happen only on the tick that enters a level, so the
                // random limit is picked once per level change rather than every 30 seconds.
                if (AppState.mainLevel != 0) {
                    AppState.mainLevel = 0;
                    activity.spinView.setBackgroundResource(R.drawable.status_level_bg_0);
                    // The gradient width is estimated as text size times character count: 20 px
                    // text of 10 characters gives a 200 px gradient, past which CLAMP repeats the
                    // end color.
                    activity.titleText.getPaint().setShader(new LinearGradient(0, 0, activity.titleText.getPaint().getTextSize() * activity.titleText.getText().length(), 0,
                            Color.parseColor("#00C6FF"), Color.parseColor("#4C84FF"), Shader.TileMode.CLAMP));
                    // Changing the Paint's shader directly does not trigger a redraw, so the view
                    // is invalidated explicitly.
                    activity.titleText.invalidate();
                    activity.percentText.setTextColor(Color.parseColor("#99175EFA"));
                }
            } else if (mainDur >= 600L && mainDur < 1800L) {
                if (AppState.mainLevel != 1) {
                    AppState.mainLevel = 1;
                    activity.spinView.setBackgroundResource(R.drawable.status_level_bg_1);
                    activity.titleText.getPaint().setShader(new LinearGradient(0, 0, activity.titleText.getPaint().getTextSize() * activity.titleText.getText().length(), 0,
                            Color.parseColor("#FFC85D"), Color.parseColor("#FF7B20"), Shader.TileMode.CLAMP));
                    activity.titleText.invalidate();
                    activity.percentText.setTextColor(Color.parseColor("#99FF7B20"));

                    // The new limit is activity.percentValue shifted by an offset from
                    // randomDecimal with bounds -2 and 2; with percentValue 45.0 and offset -1.3
                    // the sum is 43.7.
                    double valAdd = AppUtils.randomDecimal(-2, 2, 1);
                    activity.usageLimit = AppUtils.addDecimals(activity.percentValue, valAdd, 1);
                }

                // Each tick adds one step until displayedPercent reaches or passes the limit: at
                // 43.5 with limit 43.7, a step of 0.6 gives 44.1, so the value may overshoot once
                // and then stops rising.
                if (AppState.displayedPercent < activity.usageLimit) {
                    double step = AppUtils.randomDecimal(0.08, 1, 1);
                    AppState.displayedPercent = AppUtils.addDecimals(AppState.displayedPercent, step, 1);
                    // The text is the accelerate_text_3 string, a space, the value and "%".
                    MiscUtils.appendAndSetText(new StringBuilder().append(activity.getResources().getString(R.string.accelerate_text_3)).append(" "), AppState.displayedPercent, "%", activity.percentText);
                }
            } else if (mainDur >= 1800L) {
                if (AppState.mainLevel != 2) {
                    AppState.mainLevel = 2;
                    activity.spinView.setBackgroundResource(R.drawable.status_level_bg_2);
                    activity.titleText.getPaint().setShader(new LinearGradient(0, 0, activity.titleText.getPaint().getTextSize() * activity.titleText.getText().length(), 0,
                            Color.parseColor("#FE8C45"), Color.parseColor("#FD2D03"), Shader.TileMode.CLAMP));
                    activity.titleText.invalidate();
                    activity.percentText.setTextColor(Color.parseColor("#99FD3B0D"));

                    // Level 2 places the limit 5 to 10 above percentValue, always above it, unlike
                    // level 1's offset, which can be negative.
                    double valAdd = AppUtils.randomDecimal(5, 10, 1);
                    activity.usageLimit = AppUtils.addDecimals(activity.percentValue, valAdd, 1);
                }

                if (AppState.displayedPercent < activity.usageLimit) {
                    // The smallest step here is 0.05 rather than 0.08, so this level can climb in
                    // smaller increments.
                    double step = AppUtils.randomDecimal(0.05, 1, 1);
                    AppState.displayedPercent = AppUtils.addDecimals(AppState.displayedPercent, step, 1);
                    MiscUtils.appendAndSetText(new StringBuilder().append(activity.getResources().getString(R.string.accelerate_text_3)).append(" "), AppState.displayedPercent, "%", activity.percentText);
                }
            }

            // The battery saver time uses the same first-open fallback, but its level only changes
            // colors and drives no displayed value.
            long saverDur = lastSaverTime == 0 ? now - firstOpenTime : now - lastSaverTime;
            BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
            // The battery figure is the device's real capacity, shown unchanged as text and as the
            // progress bar value.
            AppState.batteryPercent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            activity.statusText.setText(AppState.batteryPercent + "%");
            activity.progressBar.setProgress(AppState.batteryPercent);

            if (saverDur < 600L) {
                if (AppState.batteryLevel != 0) {
                    AppState.batteryLevel = 0;
                    activity.leftIcon.setBackgroundResource(R.drawable.status_level_bg_0);
                    activity.statusText.setTextColor(Color.parseColor("#99175EFA"));
                }
            } else if (saverDur >= 600L && saverDur < 1800L) {
                if (AppState.batteryLevel != 1) {
                    AppState.batteryLevel = 1;
                    activity.leftIcon.setBackgroundResource(R.drawable.status_level_bg_1);
                    activity.statusText.setTextColor(Color.parseColor("#99FF7B20"));
                }
            } else if (saverDur >= 1800L) {
                if (AppState.batteryLevel != 2) {
                    AppState.batteryLevel = 2;
                    activity.leftIcon.setBackgroundResource(R.drawable.status_level_bg_2);
                    activity.statusText.setTextColor(Color.parseColor("#99FD3B0D"));
                }
            }

            // The CPU cooler time drives the temperature display the way the accelerate time
            // drives the percent: level 1 sets the limit within 1 of activity.temperature, level 2
            // sets it 3 to 6 above.
            long coolerDur = lastCoolerTime == 0 ? now - firstOpenTime : now - lastCoolerTime;
            if (coolerDur < 600L) {
                if (AppState.cpuLevel != 0) {
                    AppState.cpuLevel = 0;
                    activity.rightIcon.setBackgroundResource(R.drawable.status_level_bg_0);
                    activity.temperatureText.setTextColor(Color.parseColor("#99175EFA"));
                }
            } else if (coolerDur >= 600L && coolerDur < 1800L) {
                if (AppState.cpuLevel != 1) {
                    AppState.cpuLevel = 1;
                    activity.rightIcon.setBackgroundResource(R.drawable.status_level_bg_1);
                    activity.temperatureText.setTextColor(Color.parseColor("#99FF7B20"));

                    double valAdd = AppUtils.randomDecimal(-1, 1, 1);
                    activity.tempLimit = AppUtils.addDecimals(activity.temperature, valAdd, 1);
                }

                if (AppState.displayedTemp < activity.tempLimit) {
                    double step = AppUtils.randomDecimal(0.1, 0.4, 1);
                    AppState.displayedTemp = AppUtils.addDecimals(AppState.displayedTemp, step, 1);
                    MiscUtils.appendAndSetText(new StringBuilder(), AppState.displayedTemp, "°", activity.temperatureText);
                    // The progress value truncates the temperature, so 41.8 gives 41.
                    activity.secondaryProgress.setProgress((int) AppState.displayedTemp);
                }
            } else if (coolerDur >= 1800L) {
                if (AppState.cpuLevel != 2) {
                    AppState.cpuLevel = 2;
                    activity.rightIcon.setBackgroundResource(R.drawable.status_level_bg_2);
                    activity.temperatureText.setTextColor(Color.parseColor("#99FD3B0D"));

                    double valAdd = AppUtils.randomDecimal(3, 6, 1);
                    activity.tempLimit = AppUtils.addDecimals(activity.temperature, valAdd, 1);
                }

                if (AppState.displayedTemp < activity.tempLimit) {
                    double step = AppUtils.randomDecimal(0.1, 0.3, 1);
                    AppState.displayedTemp = AppUtils.addDecimals(AppState.displayedTemp, step, 1);
                    MiscUtils.appendAndSetText(new StringBuilder(), AppState.displayedTemp, "°", activity.temperatureText);
                    activity.secondaryProgress.setProgress((int) AppState.displayedTemp);
                }
            }

            // The package name serves as the channel id both for this builder and for the channel
            // created below, so the two must stay equal.
            String packageName = activity.getPackageName();
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(activity, packageName);
            // Apps targeting API 31 or higher must declare PendingIntent mutability;
            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras.
            int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            Intent accelerateIntent = new Intent(activity, AccelerateActivity.class);
            // Each target activity receives notice_show_type "0", "1" or "2", matching the
            // accelerate, CPU and battery buttons respectively.
            accelerateIntent.putExtra("notice_show_type", "0");
            PendingIntent accelerate = PendingIntent.getActivity(activity, 0, accelerateIntent, pendingIntentFlags);
            Intent cpuIntent = new Intent(activity, CPUScanActivity.class);
            cpuIntent.putExtra("notice_show_type", "1");
            PendingIntent cpu = PendingIntent.getActivity(activity, 1, cpuIntent, pendingIntentFlags);
            Intent batteryCleanIntent = new Intent(activity, BatteryScanActivity.class);
            batteryCleanIntent.putExtra("notice_show_type", "2");
            PendingIntent batteryClean = PendingIntent.getActivity(activity, 2, batteryCleanIntent, pendingIntentFlags);

            // The custom layout holds the three clickable areas wired below, plus the percent text
            // and icons styled by level.
            RemoteViews rv = new RemoteViews(packageName, R.layout.notification_accelerate);
            rv.setOnClickPendingIntent(R.id.notice_accelerate, accelerate);
            rv.setOnClickPendingIntent(R.id.notice_cpu, cpu);
            rv.setOnClickPendingIntent(R.id.notice_battery, batteryClean);
            // The double is concatenated as is, so 44.1 shows as "44.1%".
            rv.setTextViewText(R.id.notice_percent_text, AppState.displayedPercent + "%");

            // These colors follow mainLevel; since the switches have no default, a level outside 0
            // to 2 leaves the layout's own colors and images.
            switch (AppState.mainLevel) {
                case 0:
                    rv.setImageViewBitmap(R.id.notice_progress_image, AppUtils.createProgressBitmap(activity, Color.parseColor("#2669FF")));
                    rv.setTextColor(R.id.notice_percent_text, Color.parseColor("#2669FF"));
                    break;
                case 1:
                    rv.setImageViewBitmap(R.id.notice_progress_image, AppUtils.createProgressBitmap(activity, Color.parseColor("#FF6C34")));
                    rv.setTextColor(R.id.notice_percent_text, Color.parseColor("#FF6C34"));
                    break;
                case 2:
                    rv.setImageViewBitmap(R.id.notice_progress_image, AppUtils.createProgressBitmap(activity, Color.parseColor("#FD3005")));
                    rv.setTextColor(R.id.notice_percent_text, Color.parseColor("#FD3005"));
                    break;
            }
            switch (AppState.cpuLevel) {
                case 0:
                    rv.setImageViewResource(R.id.notice_cpu_icon, R.drawable.notice_cpu_colored_icon);
                    // A color resource is set as image content here to tint the CPU background by
                    // level.
                    rv.setImageViewResource(R.id.notice_cpu_bg, R.color.notice_cpu_bg);
                    break;
                case 1:
                    rv.setImageViewResource(R.id.notice_cpu_icon, R.drawable.notice_cpu_colored_icon_1);
                    rv.setImageViewResource(R.id.notice_cpu_bg, R.color.notice_cpu_bg_1);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.notice_cpu_icon, R.drawable.notice_cpu_colored_icon_2);
                    rv.setImageViewResource(R.id.notice_cpu_bg, R.color.notice_cpu_bg_2);
                    break;
            }
            switch (AppState.batteryLevel) {
                case 0:
                    rv.setImageViewResource(R.id.notice_battery_icon, R.drawable.notice_battery_clean_icon_0);
                    break;
                case 1:
                    rv.setImageViewResource(R.id.notice_battery_icon, R.drawable.notice_battery_clean_icon_1);
                    break;
                case 2:
                    rv.setImageViewResource(R.id.notice_battery_icon, R.drawable.notice_battery_clean_icon_2);
                    break;
            }

            // Posting with a fixed id replaces the same notification on every tick instead of
            // stacking new ones.
            int id = 2;
            // setOnlyAlertOnce keeps the 30-second updates silent after the first post, and
            // setOngoing stops the user from swiping it away; PRIORITY_MIN applies before API 26,
            // while the channel importance governs from API 26 on.
            Notification notification = notificationBuilder
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setWhen(System.currentTimeMillis())
                    .setContent(rv)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN).build();


            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26; creating one with an existing id again leaves its
            // importance unchanged, so repeating this every tick is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(packageName, activity.getResources().getString(R.string.notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(id, notification);
            // This runs only if everything above succeeded, so an exception anywhere earlier in
            // the method ends the refresh loop.
            sendEmptyMessageDelayed(0, 30000L);
        }
    }
}
