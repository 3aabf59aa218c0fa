/*
 * Application for the tests: it starts one BackendServer per JVM and clears the static state an
 * earlier Application left in the app's libraries. It writes the server's API URL to sp.dev.url
 * before super.onCreate() runs. Afterwards it gives EventLogger a client that sends every request
 * to the server's base URL.
 */
package com.dz.flashbt;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import app.log.EventLogger;
import app.placement.AdPlacement;
import backend.BackendServer;
import netconfig.HttpConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import prefs.PrefsHelper;
import prefs.PrefsStore;
import retrofit2.Retrofit;

/**
 * AppContext as the tests and the start host it: a fresh device whose backend and log server are
 * the stand-in, which the app reaches through its own setting sp.dev.url.
 */
public class HostApp extends AppContext {
    /**
     * Static, so one server outlives the Application instances created test by test; the null
     * check starts it only once.
     */
    public static BackendServer backend;

    @Override
    public void onCreate() {
        try {
            if (backend == null) {
                backend = new BackendServer();
                backend.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Each run is a new device, with the app installed a day ago and an empty event log; drop
        // what an earlier Application left in the app's statics.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).lastUpdateTime = System.currentTimeMillis() - 86_400_000;
        backend.getEvents().clear();
        PrefsStore.prefs = null;
        PrefsHelper.initialized = false;
        HttpConfig config = HttpConfig.getInstance();
        config.headers = null;
        config.clientBuilder = new Retrofit.Builder();
        config.httpBuilder = new OkHttpClient.Builder();
        AdPlacement.context = this;
        PrefsHelper.putString("sp.dev.url", backend.getApiUrl());
        super.onCreate();
        HttpUrl target = HttpUrl.get(backend.getBaseUrl());
        // The interceptor keeps each request's path and query and changes only scheme, host and
        // port, so events reach the server whatever URL the logger aims at.
        EventLogger.getInstance().httpClient = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host(target.host()).port(target.port()).build()).build())).build();
    }
}
