/*
 * Drives one scripted session of the app under Robolectric and records what each screen shows.
 * start() first fills the shadowed usage, memory and battery services. It then launches the entry
 * activity through a shared Host and alternates Host moves (launch, advance, tap, back) with
 * show(), which prints the window's texts and writes a numbered PNG. Every activity must go
 * through Host, because window() and current() read only its back stack.
 */
package com.dz.flashbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.BatteryManager;
import android.view.View;

import com.dz.flashbt.ui.AuthorizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app as Android does (AppContext, then the launcher activity) with the
 * backend stand-in running, then taps the view ids given in -Dtaps (comma separated; "back" presses
 * back, "wait" lets 5 s pass). After each step it prints the screen's texts and saves a PNG
 * screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = Host.Jobs.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * One Host per run; its back stack is the only record of which screen is on top.
     */
    private final Host host = new Host();
    /**
     * Incremented before each print, so the first capture is 1 and file names never repeat within
     * a run.
     */
    private int step;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the device: a few recently used apps, 4 GB of memory, battery at 64 %
        long now = System.currentTimeMillis();
        for (String pkg : new String[]{"com.example.mail", "com.example.maps", "com.example.music"}) {
            // Each package gets a daily usage entry spanning the last hour and last used a minute
            // ago, giving three recent apps.
            shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                            .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now).setLastTimeUsed(now - 60_000).build());
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in total; the next line's 3L << 29 is 1.5 GiB available, so 3/8 of
        // memory reads as free.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64);

        // Falls back to AuthorizationActivity when the package manager yields no launch intent.
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) != null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, AuthorizationActivity.class));
        show();
        // Waits 3.5 s and then 6 s more, capturing after each, so screens that change on timers
        // appear in the log.
        host.advance(3_500);
        show();
        host.advance(6_000);
        show();
        String taps = System.getProperty("taps", "");
        // With no -Dtaps the split yields one empty token, which the isEmpty check skips, so only
        // the three opening captures run.
        for (String tap : taps.split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) host.back();
            else if (tap.equals("wait")) host.advance(5_000);
            else host.tap(tap);
            // a second of frames, as a device draws them (the drawer, for one, settles while drawn)
            for (int i = 0; i < 20; i++) {
                // Twenty 50 ms steps make the second; each draws the window into a throwaway
                // Picture, and max(1, …) keeps beginRecording off a zero size before layout.
                host.advance(50);
                View root = host.window();
                root.draw(new Picture().beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            }
            System.out.println("> " + tap);
            show();
        }
        // Ends with what reached the backend: user keys, clean report counts per user and the
        // number of logged events.
        System.out.println("backend: users " + HostApp.backend.getUsers().keySet() + ", clean reports " + HostApp.backend.getCleanReports()
                + ", events " + HostApp.backend.getEvents().size());
    }

    private void show() throws Exception {
        View root = host.window();
        // Always the top activity's class name, even when a dialog's window is the one drawn.
        String name = host.current().getClass().getSimpleName();
        System.out.println("[" + ++step + "] " + name + ": " + Host.texts(root));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Bitmap.createBitmap rejects a zero width or height, hence max(1, …) for a window not yet
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named step-ActivityName.png, for example 1-AuthorizationActivity.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
