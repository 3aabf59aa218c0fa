/*
 * Static cache of version, network, locale and time facts. Its getters either fall back to another
 * value or compute on each call, and the device id is read from prefs every time.
 */
package appinfo;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import prefs.PrefsHelper;
import version.AppVersionHolder;

/**
 * Device and app facts cached for the request headers and the event log.
 */
public class AppInfo {
    public static int versionCode;
    public static String versionName;
    /** 0 unknown, 1 cellular, 2 Wi-Fi. */
    public static int networkType;
    public static String language;
    public static String timeZone;
    public static String localTime;
    public static String mcc;

    public static String getVersionName() {
        // A null or empty versionName falls back to AppVersionHolder.version.
        return TextUtils.isEmpty(versionName) ? AppVersionHolder.version : versionName;
    }

    /** The advertising id that AdIdTask stored, "" until it has one. */
    public static String getDeviceId() {
        return PrefsHelper.getString("google.ad.id", "");
    }

    /** 24 characters of local date and time, then the time zone id. */
    public static String getLocalTime() {
        // Locale.US keeps ASCII digits. The pattern's trailing space separates the time from the
        // zone id, which is read from the device default on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.US).format(new Date())
                + TimeZone.getDefault().getID();
    }

    /** No OAID provider exists on this app's devices. */
    public static String getOaid() {
        return "";
    }
}
