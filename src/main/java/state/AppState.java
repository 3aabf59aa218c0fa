/*
 * Process-wide static fields with no locking or change notice; readers see the last value written.
 * All start at Java defaults (0, false) except isFreshLaunch, which starts true.
 */
package state;

/**
 * The in-memory state that the main screen, the ongoing notification and the feature screens share.
 */
public class AppState {
    /** Memory use shown as "Boost NN%". */
    public static double displayedPercent;
    /** CPU temperature shown in degrees. */
    public static double displayedTemp;
    /**
     * Percent as shown.
     */
    public static int batteryPercent;
    /** Levels 0-2 of memory, CPU and battery; -1 until the next refresh applies them. */
    public static int mainLevel;
    public static int cpuLevel;
    public static int batteryLevel;

    public static boolean guideShown;
    public static boolean isFreshLaunch = true;
    public static boolean isCpuCoolingInProgress;

    public static int firstIconIndex;
    public static int secondIconIndex;
    public static int progressIndex;
    public static int progressValue;
    public static int batteryScore;
    public static int memoryScore;
    public static int topLevel;
    public static int bottomLevel;
}
