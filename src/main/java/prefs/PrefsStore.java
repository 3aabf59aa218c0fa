/*
 * Two static holders that stay null until PrefsHelper.init fills them.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * The app's SharedPreferences and its editor, filled by PrefsHelper.init.
 */
public class PrefsStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
}
