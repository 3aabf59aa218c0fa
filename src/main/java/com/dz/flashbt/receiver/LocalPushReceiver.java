/*
 * Handles taps on locally scheduled notifications by logging a click event chosen by one extra and
 * then opening a screen chosen by another. notice_click_report_type values 0 through 8 each map to
 * one event name. notice_show_type values 0, 1 and 2 open the accelerate, battery scan and CPU
 * scan screens. Both extras default to 0, so an intent carrying neither logs the seven-clock event
 * and opens AccelerateActivity.
 */
package com.dz.flashbt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.EventLogger;

import com.dz.flashbt.ui.AccelerateActivity;
import com.dz.flashbt.ui.BatteryScanActivity;
import com.dz.flashbt.ui.CPUScanActivity;

/**
 * <pre>
 *     desc    : 本地推送
 * </pre>
 */

public class LocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Values outside 0 to 8 fall to default and log nothing.
        int clickReportType = intent.getIntExtra("notice_click_report_type", 0);
        switch (clickReportType) {
            case 0:
                EventLogger.getInstance().logEvent(103, "local_push_seven_clock_click", null);
                break;
            case 1:
                EventLogger.getInstance().logEvent(103, "local_push_days_not_used_click", null);
                break;
            case 2:
                EventLogger.getInstance().logEvent(103, "local_push_battery_below_50_click", null);
                break;
            case 3:
                EventLogger.getInstance().logEvent(103, "local_push_battery_below_40_click", null);
                break;
            case 4:
                EventLogger.getInstance().logEvent(103, "local_push_battery_below_30_click", null);
                break;
            case 5:
                EventLogger.getInstance().logEvent(103, "local_push_battery_below_20_click", null);
                break;
            case 6:
                EventLogger.getInstance().logEvent(103, "local_push_first_open_five_minutes_click", null);
                break;
            case 7:
                EventLogger.getInstance().logEvent(103, "local_push_first_used_two_hours_click", null);
                break;
            case 8:
                EventLogger.getInstance().logEvent(103, "local_push_last_used_two_hours_click", null);
                break;
            default:
                break;
        }
        // Stays null for show types other than 0 to 2, and then no activity is started.
        Intent targetIntent = null;
        int showType = intent.getIntExtra("notice_show_type", 0);
        switch (showType) {
            case 0:
                targetIntent = new Intent(context, AccelerateActivity.class);
                break;
            case 1:
                targetIntent = new Intent(context, BatteryScanActivity.class);
                break;
            case 2:
                targetIntent = new Intent(context, CPUScanActivity.class);
                break;
            default:
                break;
        }
        if (targetIntent != null) {
            // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to work from here.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        }
    }
}
