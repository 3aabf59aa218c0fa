/*
 * Wraps android.util.Log behind the static debugMode switch. The switch is false by default, so
 * nothing is logged until something sets it.
 */
package com.dz.common.log;

import android.util.Log;

/**
 * The common module's logger; every call is a no-op unless debugMode is on.
 */
public class ALog {
    private static final String TAG = "ALog";

    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void debug(String msg) {
        if (debugMode) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (debugMode) Log.i(TAG, msg);
    }

    public static void error(Throwable e) {
        // Errors are logged at error level with the full stack trace; printStackTrace uses warn
        // level instead.
        if (debugMode) Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void printStackTrace(Throwable e) {
        if (debugMode) Log.w(TAG, Log.getStackTraceString(e));
    }
}
