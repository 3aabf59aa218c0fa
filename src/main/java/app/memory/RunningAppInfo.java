/*
 * Immutable progress item of a clean run; the first of 5 apps has index 0 and total 5.
 */
package app.memory;

import android.graphics.drawable.Drawable;

/**
 * One app of a clean run: its place in the run (index is zero-based) and its icon.
 */
public class RunningAppInfo {
    public final int index;
    public final int total;
    public final Drawable icon;

    public RunningAppInfo(int index, int total, Drawable icon) {
        this.index = index;
        this.total = total;
        this.icon = icon;
    }
}
