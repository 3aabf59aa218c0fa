/*
 * Collects app analytics events and uploads them to a log endpoint in the background. Callers use
 * getInstance. logEvent hops onto the shared "DzLog" work thread, merges caller data with the
 * device and app fields from buildBaseParams, and passes the map to enqueueLog. enqueueLog
 * serializes it to JSON, starts any of the three LogWorker runnables that are not running on
 * TaskExecutor.executor, and puts the entry into one shared priority queue that the workers drain
 * with HTTP POSTs. onAppBackground and onAppResume share inBackground and backgroundTime to emit
 * finish and restart events after five minutes in the background.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import appinfo.AppInfo;

import app.placement.AdPlacement;
import base.WorkThread;

import com.dz.common.log.ALog;

import executor.TaskExecutor;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;

import logging.Logger;

import prefs.PrefsHelper;

import format.MiscUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EventLogger {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * logger.
     */
    public static volatile EventLogger instance;

    public LogQueue queue = new LogQueue();
    public OkHttpClient httpClient;
    public WorkThread workThread;

    public boolean inBackground;
    public long backgroundTime;

    public EventLogger() {
        // The 15 second call timeout bounds the whole request, so each upload ends before the 30
        // second connect or read limits can be reached.
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .callTimeout(15L, TimeUnit.SECONDS)
                .build();

        // The thread is shared through a map keyed "DzLog". The second lookup inside the lock
        // stops two constructors from each creating and registering their own thread.
        WorkThread workThread = WorkThread.instances.get("DzLog");
        if (workThread == null) {
            synchronized (WorkThread.class) {
                workThread = WorkThread.instances.get("DzLog");
                if (workThread == null) {
                    workThread = new WorkThread("DzLog");
                    WorkThread.instances.put("DzLog", workThread);
                }
            }
        }
        this.workThread = workThread;
    }

    public static HashMap<String, Object> buildBaseParams(int type, String eventName) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("log_id",  UUID.randomUUID().toString());
        map.put("bline", "boost");
        map.put("pline", "android");

        map.put("pkna", AdPlacement.context.getPackageName());
        map.put("cts", System.currentTimeMillis());
        map.put("app_version", AppInfo.getVersionName());
        map.put("chid", "");

        // TextUtils.isEmpty treats null as empty, so a missing user id or oaid is sent as an empty
        // string rather than left out.
        String uid = PrefsHelper.getUserId();
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        map.put("uid", uid);

        map.put("imei", "");
        map.put("idfa", "");
        map.put("type", type);
        map.put("event", eventName);

        HashMap<String, Object> pub = new HashMap<>();
        pub.put("brand", Build.BRAND);
        pub.put("model", Build.MODEL);

        // Falls back to -1 for "os" if reading the SDK level throws.
        int osVersion = -1;
        try {
            osVersion = Build.VERSION.SDK_INT;
        } catch (Exception e) {}
        pub.put("os", osVersion);
        map.put("pub", pub);

        String oaid = AppInfo.getOaid();
        oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
        map.put("oaid", oaid);

        return map;
    }

    public static EventLogger getInstance() {
        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    instance = new EventLogger();
                }
            }
        }
        return instance;
    }

    public class LogQueue {

        public class LogWorker implements Runnable {

            public String workerName;
            /**
             * Set by enqueueLog after it submits this worker, and cleared when the loop ends, so
             * the next enqueueLog call submits the worker again.
             */
            public volatile boolean running;

            public LogWorker(String workerName) {
                this.workerName = workerName;
            }

            @Override
            public void run() {
                while (true) {
                    try {
                        LogEntry entry = pending.take();
                        if (entry == null) {
                            return;
                        }

                        try {
                            // Form-encode the payload as the "json" field
                            FormBody formBody = new FormBody.Builder().add("json", entry.payload).build();
                            Request request = new Request.Builder()
                                    .url("https://log.example/client_standard_final_log.php")
                                    .post(formBody)
                                    .build();
                            boolean success;
                            try (Response response = httpClient.newCall(request).execute()) {
                                success = response.isSuccessful();
                            }
                            // Only a successful status counts. Any other status falls through to
                            // the retry path below, the same way an exception does.
                            if (success) {
                                ALog.d("DzLog", "post log success:(" + workerName + ")" + entry.payload);
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ALog.d("DzLog", "post log failure:(" + workerName + ")[" + entry.retryCount + "]" + entry.payload);
                        // Each entry is sent at most twice. A first failure moves retryCount from
                        // 0 to 1 and requeues the entry; a second failure makes it 2 and drops it.
                        entry.retryCount++;
                        if (entry.retryCount < 2) {
                            // A requeued entry is ordered by priority again, so a retried type 100
                            // entry still goes ahead of waiting type 104 entries.
                            pending.put(entry);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                synchronized (this) {
                    running = false;
                }
            }
        }

        public PriorityBlockingQueue<LogEntry> pending = new PriorityBlockingQueue<>();
        public LogWorker[] workers = new LogWorker[3];

        public LogQueue() {
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new LogWorker(MiscUtils.formatName("work:", i));
            }
        }
    }

    public class LogEntry implements Comparable {

        // 优先级
        public int priority;

        // 日志数据
        public String payload;

        // 重试次数
        public int retryCount;

        public LogEntry(int type, String payload, int priority) {
            this.retryCount = 0;
            this.priority = priority;
            this.payload = payload;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            LogEntry entry = (LogEntry) o;
            // A smaller priority sorts first. For priorities 100 and 104 this returns -4, so the
            // 100 entry leaves the queue first.
            return this.priority - entry.priority;
        }
    }

    public void enqueueLog(HashMap<String, Object> params, int priority) {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(params);

            // 启动信息上报线程
            LogQueue logQueue = this.queue;
            // Each worker is checked twice, once unlocked and again under the queue lock, so
            // concurrent calls do not submit the same worker twice.
            for (LogQueue.LogWorker worker : logQueue.workers) {
                if (!worker.running) {
                    synchronized (logQueue) {
                        if (!worker.running) {
                            TaskExecutor.executor.submit(worker);
                            worker.running = true;
                        }
                    }
                }
            }

            // Priority is the event type, so waiting app_start (100) entries upload before type
            // 101 and app_finish (104) entries.
            LogEntry entry = new LogEntry(priority, json, priority);
            this.queue.pending.put(entry);

        } catch (Exception e) {
            // Serialization or queueing failures are only logged, and the event is dropped.
            ALog.error(e);
        }
    }

    /**
     * Work is posted to the DzLog thread, so cts and log_id are taken when that thread runs the
     * task, not when logEvent is called.
     */
    public final void logEvent(final int type, final String eventName, final HashMap<String, Object> data) {
        workThread.threadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("DzLog s-logEvent event:" + eventName + " data:" + data);

                HashMap<String, Object> params = buildBaseParams(type, eventName);
                if (data != null) {
                    params.put("data", data);
                }
                enqueueLog(params, type);
            }
        });
    }

    /**
     * Kept as one Runnable instance so onAppResume can cancel a pending app_finish with
     * removeCallbacks.
     */
    public Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            HashMap<String, Object> params = buildBaseParams(104, "app_finish");
            enqueueLog(params, 104);
        }
    };

    public void onAppBackground() {
        inBackground = true;
        backgroundTime = System.currentTimeMillis();

        // 1000 * 60 * 5 is 300000 ms, so app_finish (type 104) is logged only if the app stays in
        // the background that long.
        workThread.threadHandler.postDelayed(finishTask, 1000 * 60 * 5);
    }

    public void onAppResume(String eventName, boolean fromFinish) {
        workThread.threadHandler.removeCallbacks(finishTask);

        // 应用在后台时间是否超过过期时间
        if (inBackground && System.currentTimeMillis() > backgroundTime + 1000 * 60 * 5) {
            // Example: an app backgrounded at time T and resumed at T + 400000 ms passes T +
            // 300000, so app_start is logged with launch_type 5. A resume at T + 200000 logs
            // nothing here.
            Logger.info("DzLog 应用在后台时间超过时限，重记启动");
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("launch_type", 5);
            logEvent(100, "app_start", extra);
        }
        inBackground = false;

        // fromFinish skips only the type 101 event; the restart check above runs either way.
        if (!fromFinish) {
            logEvent(101, eventName, null);
        }
    }
}
