/*
 * Static map shared by all readers; it stays empty until something fills it.
 */
package appinfo;

import java.util.HashMap;

/**
 * The asset dz_config entries: file name to trimmed content.
 */
public class PackageControlUtils {
    public static HashMap<String, String> configs = new HashMap<>();
}
