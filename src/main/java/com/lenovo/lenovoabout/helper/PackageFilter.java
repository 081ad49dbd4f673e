package com.lenovo.lenovoabout.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Treats a package name as allowed exactly when the PackageManager finds it installed; a
 * NameNotFoundException is printed and turned into false.
 */
public class PackageFilter {
    PackageManager packageManager;
    
    public PackageFilter(Context context) {
        packageManager = context.getPackageManager();
    }
    
    public boolean isAllowed(String pkgName) {
        try {
            packageManager.getPackageInfo(pkgName, 0);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
