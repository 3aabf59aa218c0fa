/*
 * Static switch shared by all readers; it is false until something sets it.
 */
package debug;

/**
 * On when the debug folder exists on the device.
 */
public class DebugFlags {
    public static boolean enabled;
}
