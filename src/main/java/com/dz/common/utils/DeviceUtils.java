/*
 * Static table of manufacturer names, each kept in the exact spelling the mf header uses.
 */
package com.dz.common.utils;

public class DeviceUtils {
    /** How the mf header spells the manufacturers it knows. */
    public static String[] knownManufacturers = {
            "Samsung", "Xiaomi", "HUAWEI", "OPPO", "vivo", "OnePlus", "realme", "Motorola", "Google", "Infinix", "TECNO"
    };
}
