package app.log;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import appinfo.AppInfo;

import base.AdPlacement;
import base.WorkThread;

import c3.a0_2;
import c3.b0_2;
import c3.s_2;
import c3.v_2;
import c3.z_2;

import com.dz.common.log.ALog;

import d3.e_2;

import executor.TaskExecutor;

import f3.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import json.HttpLogConfig;

import logging.Logger;

import prefs.PrefsHelper;

import util.MiscUtils;

public class EventLogger {

    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully built
     * logger visible to other threads.
     */
    public static volatile EventLogger instance;

    public LogQueue queue = new LogQueue();
    public z_2 httpClient;
    public WorkThread handler;

    public boolean inBackground;
    public long backgroundTime;

    public EventLogger() {
        z_2.b_2 builder = new z_2.b_2();
        builder.y = e_2.b("timeout", 30L, TimeUnit.SECONDS);
        builder.z = e_2.b("timeout", 30L, TimeUnit.SECONDS);
        builder.x = e_2.b("timeout", 15L, TimeUnit.SECONDS);
        this.httpClient = new z_2(builder);

        WorkThread workThread = WorkThread.instances.get("DzLog");
        if (workThread == null) {
            synchronized (WorkThread.class) {
                if (WorkThread.instances.get("DzLog") == null) {
                    workThread = new WorkThread("DzLog");
                    WorkThread.instances.put("DzLog", workThread);
                }
            }
        }
        this.handler = workThread;
    }

    public static HashMap<String, Object> buildBaseParams(int type, String eventName) {
        HashMap<String, Object> map = new HashMap<>();

        // A fresh UUID per call gives every record its own id, even for repeated events.
        map.put("log_id",  UUID.randomUUID().toString());
        map.put("bline", "boost");
        map.put("pline", "android");

        map.put("pkna", AdPlacement.appContext.getPackageName());
        map.put("cts", System.currentTimeMillis());
        map.put("app_version", AppInfo.getAppVersion());
        map.put("chid", "");

        String uid = PrefsHelper.getUid();
        // Missing or empty ids become "" so the uid and oaid keys are always present.
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        map.put("uid", uid);

        map.put("imei", "");
        map.put("idfa", "");
        map.put("type", type);
        map.put("event", eventName);

        HashMap<String, Object> pub = new HashMap<>();
        pub.put("brand", Build.BRAND);
        pub.put("model", Build.MODEL);

        // -1 is sent as the os value if reading the SDK level throws.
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
            public volatile boolean running;

            public LogWorker(String workerName) {
                this.workerName = workerName;
            }

            @Override
            public void run() {
                // Runs until interrupted; take blocks while the queue is empty.
                while (true) {
                    try {
                        LogEntry entry = pending.take();
                        if (entry == null) {
                            return;
                        }

                        try {
                            // Form-encode the payload as the "json" field
                            ArrayList<String> names = new ArrayList<>();
                            ArrayList<String> values = new ArrayList<>();
                            String payload = entry.payload;
                            Objects.requireNonNull(payload, "value == null");
                            names.add(v_2.c("json", " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                            values.add(v_2.c(payload, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, null));
                            s_2 formBody = new s_2(names, values);
                            b0_2.a_2 requestBuilder = new b0_2.a_2();
                            requestBuilder.d("https://log.example/client_standard_final_log.php");
                            requestBuilder.c("POST", formBody);
                            b0_2 request = requestBuilder.a();
                            z_2 client = httpClient;
                            a0_2 call = new a0_2(client, request, false);
                            call.b = new j_2(client, call);
                            // Only a response reporting success skips the retry path; an exception
                            // or any other response falls through to it.
                            if (call.a().N()) {
                                ALog.d("DzLog", "post log success:(" + workerName + ")" + entry.payload);
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each entry is posted at most twice: the first failure re-queues it with
                        // retryCount 1, the second raises it to 2 and drops it.
                        ALog.d("DzLog", "post log failure:(" + workerName + ")[" + entry.retryCount + "]" + entry.payload);
                        entry.retryCount++;
                        if (entry.retryCount < 2) {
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
        /**
         * Three workers post at the same time, so records may reach the server out of order.
         */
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
            this.priority = type;
            this.payload = payload;
        }

        /**
         * Ascending order, so PriorityBlockingQueue hands out the smallest priority first, e.g.
         * 100 before 104.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            LogEntry entry = (LogEntry) o;
            return this.priority - entry.priority;
        }
    }

    /**
     * Workers start on the first call. If serialization throws, the record is logged as an error
     * and not queued.
     */
    public void enqueueLog(HashMap<String, Object> value, int prior) {
        HttpLogConfig config = new HttpLogConfig();
        try {
            String json = config.serialize(value);

            // 启动信息上报线程
            LogQueue logQueue = this.queue;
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

            LogEntry entry = new LogEntry(prior, json, prior);
            this.queue.pending.put(entry);

        } catch (Exception e) {
            ALog.f(e);
        }
    }

    /**
     * Base params and queueing run on the DzLog thread. data is kept as passed and only serialized
     * there, so later caller changes may be sent.
     */
    public final void logEvent(final int type, final String eventName, final HashMap<String, Object> data) {
        handler.threadHandler.post(new Runnable() {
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

        // Reports app_finish (type 104) if the app stays in the background for 5 minutes (300000
        // ms).
        handler.threadHandler.postDelayed(finishTask, 1000 * 60 * 5);
    }

    /**
     * Cancels a pending app_finish report. After more than 5 minutes away, a new app_start with
     * launch_type 5 is logged. fromFinish suppresses the type 101 event.
     */
    public void onAppResume(String eventName, boolean fromFinish) {
        handler.threadHandler.removeCallbacks(finishTask);

        // 应用在后台时间是否超过过期时间
        if (inBackground && System.currentTimeMillis() > backgroundTime + 1000 * 60 * 5) {
            Logger.info("DzLog 应用在后台时间超过时限，重记启动");
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("launch_type", 5);
            logEvent(100, "app_start", extra);
        }
        inBackground = false;

        if (!fromFinish) {
            logEvent(101, eventName, null);
        }
    }
}
