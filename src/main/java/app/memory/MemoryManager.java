/*
 * Scans the apps used in the last day and stops their background processes, reporting through
 * LiveData. observe posts clean to the cleaner handler. clean walks the package list twice: it
 * posts each app while collecting icons, then posts it again as its processes are stopped, moving
 * the state 1, 2, 3, 4 on the main looper. The volatile cancelled flag ends a run at its next
 * check with no final state. Every public field must be set before observe is called.
 */
package app.memory;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The cleaner: finds the recently used apps and stops their background processes. AppContext
 * sets the fields; a run goes on the cleaner thread and reports on the main thread.
 * States: 1 scan start, 2 scan end, 3 optimizing, 4 clean end, 5 nothing to clean.
 */
public class MemoryManager {
    public static class Holder {
        public static final MemoryManager INSTANCE = new MemoryManager();
    }

    // apps used within this window count as recent
    private static final long RECENT_WINDOW = 24 * 60 * 60 * 1000L;
    // pause per app so the " i / n" counter can be read, and the cap on one pass over the apps
    private static final long APP_DELAY = 150;
    private static final long PASS_LIMIT = 1500;
    // pause between scan end and optimizing
    private static final long STEP_DELAY = 300;

    public Context context;
    public ActivityManager activityManager;
    public PackageManager packageManager;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public HandlerThread handlerThread;
    /**
     * observe posts each run to this handler, so it must be set first.
     */
    public Handler handler;
    // set when the clean screen closes; the run stops at its next step
    public volatile boolean cancelled;
    // renewed by each run (see observe)
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    public MutableLiveData<RunningAppInfo> appInfoLiveData = new MutableLiveData<>();
    /**
     * Final, unlike the two run fields, so observers of usage stay attached across runs;
     * CleanHandler fills it.
     */
    public final MutableLiveData<MemorySnapshot> usageLiveData = new MutableLiveData<>();

    /**
     * Attaches both observers and starts one scan-and-clean run. Each run gets new LiveData
     * starting at state 1, so a new observer sees nothing of an earlier run.
     */
    public void observe(LifecycleOwner owner, Observer<Integer> stateObserver, Observer<RunningAppInfo> appObserver) {
        stateLiveData = new MutableLiveData<>(1);
        appInfoLiveData = new MutableLiveData<>();
        stateLiveData.observe(owner, stateObserver);
        appInfoLiveData.observe(owner, appObserver);
        handler.post(this::clean);
    }

    /**
     * Returns 0 before the first observe, because stateLiveData has no value then; afterwards it
     * returns 1 to 5.
     */
    public int getState() {
        Integer state = stateLiveData.getValue();
        return state == null ? 0 : state;
    }

    /**
     * True only when usage-stats access is allowed, which the usage query in recentPackages needs
     * in order to see other apps.
     */
    public boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public MemorySnapshot getMemorySnapshot() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return new MemorySnapshot(context, info);
    }

    // one run on the cleaner thread: each app is reported while scanning and again while stopped
    private void clean() {
        // Reset at the start, so a cancel left over from an earlier screen does not stop this run.
        cancelled = false;
        List<String> packages = recentPackages();
        int total = packages.size();
        // With no recent apps the run posts state 5 alone, with no app reports and no states 2 to
        // 4.
        if (total == 0) {
            post(stateLiveData, 5);
            return;
        }
        // The pause per app shrinks so that one pass stays near PASS_LIMIT. For example, 5 apps
        // give min(150, 300) = 150 ms and 20 apps give min(150, 75) = 75 ms; above 1500 apps the
        // integer division gives 0.
        long delay = Math.min(APP_DELAY, PASS_LIMIT / total);
        // Icons are kept by index, so the stop pass reports the same icon without asking the
        // PackageManager again.
        List<Drawable> icons = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            icons.add(icon(packages.get(i)));
            if (!report(i, total, icons.get(i), delay)) {
                return;
            }
        }
        post(stateLiveData, 2);
        sleep(STEP_DELAY);
        // A cancel during the pause stops the run before any process is stopped.
        if (cancelled) {
            return;
        }
        post(stateLiveData, 3);
        for (int i = 0; i < total; i++) {
            activityManager.killBackgroundProcesses(packages.get(i));
            if (!report(i, total, icons.get(i), delay)) {
                return;
            }
        }
        // Reached only when neither pass was cancelled.
        post(stateLiveData, 4);
    }

    // posts one app, then waits; false when the run was cancelled
    private boolean report(int index, int total, Drawable icon, long delay) {
        // Checked before posting and again after the pause, so a cancel stops the run within one
        // app's delay.
        if (cancelled) {
            return false;
        }
        post(appInfoLiveData, new RunningAppInfo(index, total, icon));
        sleep(delay);
        return !cancelled;
    }

    // packages used within the window, in query order, without duplicates or this app
    private List<String> recentPackages() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT_WINDOW, now);
        Set<String> packages = new LinkedHashSet<>();
        for (UsageStats s : stats) {
            // Daily buckets can start before the window, so entries last used earlier are dropped.
            // The LinkedHashSet keeps the first position of a package that appears in several
            // buckets.
            if (s.getLastTimeUsed() >= now - RECENT_WINDOW && !s.getPackageName().equals(context.getPackageName())) {
                packages.add(s.getPackageName());
            }
        }
        return new ArrayList<>(packages);
    }

    private Drawable icon(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed since it was used still gets an icon.
            return packageManager.getDefaultActivityIcon();
        }
    }

    // setValue on the main looper, so every state reaches the observers in order (postValue
    // would keep only the last of several values posted before the main thread runs)
    private <T> void post(MutableLiveData<T> liveData, T value) {
        new Handler(Looper.getMainLooper()).post(() -> liveData.setValue(value));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; later sleeps in the same run then throw at once and
            // are skipped.
            Thread.currentThread().interrupt();
        }
    }
}
