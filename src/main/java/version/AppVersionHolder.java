/*
 * One static field, null until something assigns it.
 */
package version;

/**
 * The app's version name, read once from the package manager.
 */
public class AppVersionHolder {
    public static String version;
}
