package com.lenovo.feedback.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Where this app comes from.
 */
public class AppUtils {

    /**
     * The package that installed this app, or this app's own package when none is known.
     */
    public static String getSourcePackage(Context context) {
        String source = null;
        try {
            source = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Logger.debug(AppUtils.class, "getInstallerPackageName", e);
        }
        // A null or empty installer name falls back to this app's own package, so the result is
        // never null.
        return source == null || source.length() == 0 ? context.getPackageName() : source;
    }

    /**
     * False for a null package or one without applicationInfo.
     */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        return packageInfo != null && packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
