package com.lenovo.feedback.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {

    /**
     * 根据指定包名获得其版本信息，没有该包返回null
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packInfo;
        try {
            // Flags 0 asks for basic info only; an unknown package, or any other failure, gives
            // null.
            packInfo = getPackageManager(context).getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packInfo = null;
        }
        return packInfo;
    }
    
    /**
     * 根据包版本信息取得该包的名字(label)
     * 
     * @param packInfo
     * @return
     */
    public static String getAppName(Context context, PackageInfo packInfo) {
        // packInfo must not be null, so the null from getPackageInfo has to be checked before
        // calling this.
        return getPackageManager(context).getApplicationLabel(packInfo.applicationInfo).toString();
    }   

    /**
     * 获得所有的应用软件包
     * @param context
     * @return
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flags 0 returns basic info for every installed package, which can be a large list.
        return getPackageManager(context).getInstalledPackages(0);
    }

   
    
    /**
     * 包管理器
     * 
     * @param context
     * @return
     */
    public static PackageManager getPackageManager(Context context) {
        // Every helper here goes through this single point to get the manager.
        return context.getPackageManager();
    }
}
