/*
 * Static wrapper over android.util.Log that writes every line under the tag "Logger" and drops it
 * unless debugMode is set.
 */
package logging;

import android.util.Log;

/**
 * Debug log lines, written only while debugMode is on.
 */
public class Logger {
    private static final String TAG = "Logger";

    /**
     * Starts false, so nothing is written until it is set.
     */
    public static boolean debugMode;

    public static void info(String msg) {
        if (debugMode) Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (debugMode) Log.d(TAG, msg);
    }

    /**
     * Same level as debug; print and trace both write at verbose.
     */
    public static void log(String msg) {
        if (debugMode) Log.d(TAG, msg);
    }

    public static void print(String msg) {
        if (debugMode) Log.v(TAG, msg);
    }

    public static void trace(String msg) {
        if (debugMode) Log.v(TAG, msg);
    }
}
