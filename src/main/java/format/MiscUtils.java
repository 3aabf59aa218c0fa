/*
 * Static helpers for building strings, interpolating floats and setting view text.
 */
package format;

import android.widget.TextView;

/**
 * Small string and number helpers.
 */
public class MiscUtils {

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /** base moved by fraction of the way from start to end. */
    public static float interpolate(float end, float start, float fraction, float base) {
        // For example, end 10, start 0, fraction 0.5 and base 2 give 2 + 0.5 * 10 = 7.
        return base + fraction * (end - start);
    }

    /** "work:" and 0 give "work:0". */
    public static String formatName(String prefix, int i) {
        return prefix + i;
    }

    /** Shows prefix + value + suffix in the view. */
    public static void appendAndSetText(StringBuilder prefix, double value, String suffix, TextView view) {
        // Appends to the caller's own builder, so reusing it repeats the text. For example, prefix
        // "CPU ", value 42.0 and suffix "%" show "CPU 42.0%".
        view.setText(prefix.append(value).append(suffix));
    }
}
