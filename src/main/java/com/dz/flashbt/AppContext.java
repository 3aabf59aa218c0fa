/*
 * Performs process-wide startup work when the Application is created, mostly by filling static and
 * singleton state that other classes read later. It first records whether this launch is a fresh
 * install, an upgrade or a normal start, and keeps the install hour and its formatted day strings
 * in preferences. It then wires the memory manager's preferences and background handler. If the
 * system language is one of a fixed set, it saves that language and applies it as the app locale.
 * Next it configures the shared HTTP client, with its base URL, Gson converter, RxJava2 adapter,
 * headers and interceptors. It then starts ad-ID retrieval and AdMob setup. Last, it checks for a
 * debug directory that switches the server URL and turns on debug logging.
 */
package com.dz.flashbt;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.ads.AdLoaderHelper;
import app.ads.AdMobInitListener;
import app.common.AppUtils;
import app.memory.CleanHandler;
import app.memory.MemoryManager;

import com.dz.ad.AppOpenManager;
import com.dz.common.log.ALog;
import com.dz.http.model.HttpHeaders;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import request.RequestInterceptor;
import netconfig.HttpConfig;
import header.HeaderInterceptor;
import debug.DebugFlags;
import app.placement.AdPlacement;
import logging.Logger;
import prefs.PrefsHelper;
import prefs.PrefsStore;
import version.AppVersionHolder;
import dispatch.TaskDispatcher;
import adid.AdIdTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppContext extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are assigned first because the steps below read them; for example, the
        // version lookup takes its Context from AdPlacement.context.
        AppUtils.application = this;
        AdPlacement.context = this;
        // The flag keeps the install and upgrade bookkeeping to a single run per process.
        if (!PrefsHelper.initialized) {
            // app 安装和升级 启动情况处理
            PrefsHelper.initialized = true;
            {
                // The version is taken from AppVersionHolder when already known; otherwise it is
                // read from PackageManager and cached there.
                String packageVersion = "";
                String lastVersion = PrefsHelper.getString("sp.app.install.last.version", "");
                // 获取应用的版本号
                Context context = AdPlacement.context;
                if (!TextUtils.isEmpty(AppVersionHolder.version)) {
                    packageVersion = AppVersionHolder.version;
                } else {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(
                            context.getPackageName(),
                            0
                        );
                        if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                            AppVersionHolder.version = packageVersion = packageInfo.versionName;
                        }
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                    // Read back from the holder, so if the lookup failed this is whatever the
                    // holder held before.
                    packageVersion = AppVersionHolder.version;
                }
                // launchMode is 1 when no version was ever stored, 2 when the stored version
                // differs (stored "1.0", package "1.1" gives 2 and stores "1.1"), and 3 when they
                // match.
                if (TextUtils.isEmpty(lastVersion)) {
                    PrefsHelper.launchMode = 1;
                    PrefsHelper.putString("sp.app.install.last.version", packageVersion);
                } else if (!TextUtils.equals(packageVersion, lastVersion)) {
                    PrefsHelper.launchMode = 2;
                    PrefsHelper.putString("sp.app.install.last.version", packageVersion);
                } else {
                    PrefsHelper.launchMode = 3;
                }
                ALog.info("launchMode=" + PrefsHelper.launchMode);
            }
            // 安装时间
            {
                long now = System.currentTimeMillis();
                // Whole hours since the epoch; for example, now = 7,200,000 ms gives hour 2.
                long hour = now / DateUtils.HOUR_IN_MILLIS;
                long installHour = PrefsHelper.getLong("sp.app.install.hour", -1);
                // A missing value (-1) or a stored hour later than now, which means the clock went
                // backwards, resets all install fields to the current time.
                if (installHour < 0 || installHour > hour) {
                    PrefsHelper.putLong("sp.app.install.hour", hour);
                    PrefsHelper.putString(
                        "sp.app.data.iday",
                        new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                    );
                    PrefsHelper.putString(
                        "sp.app.data.idt",
                        new SimpleDateFormat("yyyyMMddHH").format(new Date(now))
                    );
                    PrefsHelper.putString("sp.app.install.time.stamp", "" + now);
                } else {
                    // Fills in the day strings when an install hour exists but they are absent,
                    // rebuilding the time from installHour; for example, installHour 3 gives
                    // 10,800,000 ms. SimpleDateFormat uses the device's default time zone.
                    if (TextUtils.isEmpty(PrefsHelper.getString("sp.app.data.iday", ""))) {
                        PrefsHelper.putString(
                            "sp.app.data.iday",
                            new SimpleDateFormat("yyyyMMdd").format(
                                new Date(installHour * DateUtils.HOUR_IN_MILLIS))
                        );
                        PrefsHelper.putString(
                            "sp.app.data.idt",
                            new SimpleDateFormat("yyyyMMddHH").format(
                                new Date(installHour * DateUtils.HOUR_IN_MILLIS))
                        );
                    }
                }
            }
        }

        // 清理模块初始化
        MemoryManager memoryManager = MemoryManager.Holder.INSTANCE;
        memoryManager.context = this;
        memoryManager.activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        memoryManager.packageManager = memoryManager.context.getPackageManager();
        // The preferences, editor, thread and handler are created only when missing, so running
        // this again keeps the existing instances.
        if (memoryManager.preferences == null) {
            SharedPreferences sharedPreferences = memoryManager.context.getSharedPreferences("lib-cleaner", Context.MODE_PRIVATE);
            memoryManager.editor = sharedPreferences.edit();
            memoryManager.preferences = sharedPreferences;
        }
        // The thread must be started before the next step, because getLooper waits for the started
        // thread to create its Looper.
        if (memoryManager.handlerThread == null) {
            (memoryManager.handlerThread = new HandlerThread("Cleaner")).start();
        }
        if (memoryManager.handler == null) {
            memoryManager.handler = new CleanHandler(memoryManager, memoryManager.handlerThread.getLooper());
        }

        PrefsHelper.getString("sp.language", "");
        String systemLanguage = AppUtils.getCurrentLocale().getLanguage();
        Logger.info("系统语言=" + systemLanguage);
        // 对菲律宾使用tl
        if ("fil".equals(systemLanguage)) {
            systemLanguage = "tl";
        }
        // Only these languages are saved and applied; any other system language leaves the saved
        // setting and the app locale as they are.
        switch (systemLanguage) {
            case "en":
            case "es":
            case "in":
            case "tl":
            case "zh": {
                Logger.info("setInitSystemLanguage=" + systemLanguage);
                if (TextUtils.isEmpty(systemLanguage)) {
                    systemLanguage = "en";
                }
                Locale current = AppUtils.getAppLocale(this);
                Locale locale = new Locale(systemLanguage);
                String language = locale.getLanguage();
                // init runs before PrefsStore.editor is used; commit writes the value
                // synchronously.
                PrefsHelper.init();
                PrefsStore.editor.putString("sp.language", language).commit();
                Logger.info("saveLanguageSetting " + locale.getLanguage());
                // When the app locale already has this language, setAppLocale is skipped.
                if (TextUtils.equals(locale.getLanguage(), current.getLanguage())) {
                    Logger.info("isSameLocale current=" + current.getLanguage() + ";locale=" + systemLanguage);
                    break;
                }
                AppUtils.setAppLocale(this, locale);
                break;
            }
            default:
                break;
        }
        // 网络请求设置
        {
            // Marks when network setup began.
            HttpConfig.startTime = System.currentTimeMillis();
            // 请求头
            AppUtils.initHeaders();
            HttpConfig config = HttpConfig.getInstance();
            config.retryCount = 3;
            config.retryDelay = 500;
            // HTTP 地址
            {
                // The override is written by the debug-directory block at the end of this method,
                // so a change there takes effect only on the next launch.
                String url = PrefsHelper.getString("sp.dev.url", "");
                if (TextUtils.isEmpty(url)) {
                    url = "https://api.service.example/boost/";
                }
                Retrofit.Builder clientBuilder = config.clientBuilder;
                Objects.requireNonNull(url, "baseUrl == null");
                HttpUrl baseUrl = HttpUrl.get(url);
                // 地址须以 / 结尾
                List<String> pathSegments = baseUrl.pathSegments();
                // HttpUrl ends a path that has a trailing slash with an empty segment; for
                // example, ".../boost/" gives the segments ["boost", ""]. A URL without the slash
                // throws here and stops startup.
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                }
                clientBuilder.baseUrl(baseUrl);
            }
            config.clientBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            config.clientBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // 设置请求头
            HttpHeaders headers = AppUtils.headers;
            // The default headers from AppUtils are merged into the config's header set, which is
            // created lazily.
            if (config.headers == null) {
                config.headers = new HttpHeaders();
            }
            config.headers.put(headers);
            // Interceptors run in the order they are added, so headers are applied before
            // RequestInterceptor.
            config.httpBuilder.addInterceptor(new HeaderInterceptor(config.headers));
            config.httpBuilder.addInterceptor(new RequestInterceptor());
        }
        // 广告ID
        if (TextUtils.isEmpty(PrefsHelper.getString("google.ad.id", ""))) {
            AdIdTask adIdTask = new AdIdTask();
            TaskDispatcher.instance.submit(adIdTask);
        }
        AdLoaderHelper adLoaderHelper = AdLoaderHelper.Holder.INSTANCE;
        ALog.debug("ad:admob", "initAdMobPlay:");
        // On the first run AdMob is initialized, with the listener given the helper; once
        // initialized, a rewarded ad is cached directly.
        if (!adLoaderHelper.initialized) {
            MobileAds.initialize(this, new AdMobInitListener(adLoaderHelper, this, ""));
        } else {
            adLoaderHelper.cacheRewardedAd(this, "");
        }
        // 统一APP启动广告控制
        appOpenManager = new AppOpenManager(this);
        boolean externalStorageAvailable;
        // Any exception while reading the storage state is treated as unavailable, and in that
        // case the debug flags below are left untouched.
        try {
            externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception ex) {
            ALog.printStackTrace(ex);
            externalStorageAvailable = false;
        }
        // 存在调试目录时切换服务地址并打开调试日志
        if (externalStorageAvailable) {
            boolean debugMode = false;
            // The marker directory lives under the internal files directory, even though the check
            // depends on external storage state.
            String debugDir = getFilesDir() + File.separator + "boost";
            if (new File(debugDir).exists()) {
                // "yfb" takes precedence over "qat". Debug mode is on whenever the directory
                // exists, even when neither marker file is present.
                if (AppUtils.fileExists(debugDir + File.separator + "yfb")) {
                    PrefsHelper.putString("sp.dev.url", "https://staging.service.example/boost/");
                } else if (AppUtils.fileExists(debugDir + File.separator + "qat")) {
                    PrefsHelper.putString("sp.dev.url", "http://qa.test.example/boost/");
                }
                debugMode = true;
            }
            Logger.debugMode = debugMode;
            ALog.debugMode = debugMode;
            ALog.info("ALog.setDebugMode(" + debugMode + ")");
            DebugFlags.enabled = debugMode;
        }
    }
}
