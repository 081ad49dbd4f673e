/*
 * Answers yes/no questions about the device by comparing system properties, or the build
 * manufacturer, with fixed strings; each property read passes a default that is used when the
 * property is unset.
 */
package com.lenovo.lenovoabout.helper;

public class AboutUtil {
    
    public static boolean isRowRegion() {
        // An unset region falls back to "prc", so only an explicit "row" gives true.
        return "row".equals(SystemPropertyReader.get("ro.lenovo.region", "prc"));
    }

    public static boolean isCmccOperator() {
        return "cmcc".equals(SystemPropertyReader.get("ro.lenovo.operator", "open"));
    }

    public static boolean isCtaEnabled() {
        return "true".equals(SystemPropertyReader.get("ro.lenovo.cta", "false"));
    }

    public static boolean isBackgroundDataEnabled() {
        // Unlike the others, the default here is "true", so an unset property counts as enabled.
        return "true".equals(SystemPropertyReader.get("persist.backgrounddata.enable", "true"));
    }

    public static boolean isLenovoBuild() {
        return "lenovo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /**
     * Any build type but "user" (eng, userdebug) is a test build.
     */
    public static boolean isTestBuild() {
        return !"user".equals(SystemPropertyReader.get("ro.build.type", "user"));
    }
}
