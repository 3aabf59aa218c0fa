/*
 * Static access to one preferences file, "dz_app_sp". Every getter and setter first calls init,
 * which opens the file on first use and caches it and one shared editor in PrefsStore. Writes use
 * apply, so they reach memory at once and disk later. AdPlacement.context must be set before the
 * first call.
 */
package prefs;

import android.content.Context;

import app.placement.AdPlacement;

/**
 * Typed access to the app's SharedPreferences, opened on first use from AdPlacement.context.
 */
public class PrefsHelper {
    /** Set once the install and upgrade handling of this process has run. */
    public static boolean initialized;
    /** 1 first install, 2 upgrade, 3 normal start. */
    public static int launchMode;

    /**
     * synchronized, so two threads racing on first use open the file and editor only once; later
     * calls find prefs set and return.
     */
    public static synchronized void init() {
        if (PrefsStore.prefs == null) {
            PrefsStore.prefs = AdPlacement.context.getSharedPreferences("dz_app_sp", Context.MODE_PRIVATE);
            PrefsStore.editor = PrefsStore.prefs.edit();
        }
    }

    public static String getString(String key, String def) {
        init();
        return PrefsStore.prefs.getString(key, def);
    }

    /**
     * A missing key reads as the empty string.
     */
    public static String get(String key) {
        return getString(key, "");
    }

    public static void putString(String key, String value) {
        init();
        // Every put reuses the one shared editor and applies at once; nothing is batched across
        // calls.
        PrefsStore.editor.putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        init();
        return PrefsStore.prefs.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        init();
        PrefsStore.editor.putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        init();
        return PrefsStore.prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        init();
        PrefsStore.editor.putInt(key, value).apply();
    }

    /** The user id that the boot report registered. */
    public static String getUserId() {
        return get("sp.user.id");
    }

    /** The token that the boot report handed out. */
    public static String getToken() {
        return get("sp.user.token");
    }

    /** Seconds since the epoch of the last memory clean, 0 before the first. */
    public static long getLastAcceleratedTime() {
        return getLong("sp.accelerated.time", 0);
    }
}
