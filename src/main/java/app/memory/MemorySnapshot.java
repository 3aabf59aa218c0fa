/*
 * Captures total and used memory once and formats them for display; used is totalMem minus
 * availMem.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

/**
 * The device memory at one moment, read from ActivityManager.MemoryInfo.
 */
public class MemorySnapshot {
    private final Context context;
    private final long total;
    private final long used;

    public MemorySnapshot(Context context, ActivityManager.MemoryInfo info) {
        this.context = context;
        this.total = info.totalMem;
        this.used = info.totalMem - info.availMem;
    }

    // whole-number percent as text, e.g. "63"; it goes straight to TextView.setText
    public String getUsagePercent() {
        // Rounded percent: 2.7 GB used of 4 GB is 67.5, which rounds to 68. A zero total gives 0
        // instead of a division by zero.
        return String.valueOf(total == 0 ? 0 : Math.round(used * 100.0 / total));
    }

    // used / total, e.g. "2.15 GB / 4.00 GB"
    public String formatUsage() {
        return Formatter.formatFileSize(context, used) + " / " + Formatter.formatFileSize(context, total);
    }
}
