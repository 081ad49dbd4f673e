package com.lenovo.lenovoabout.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;

/**
 * Loads one installed package's manifest data and answers membership questions about it.
 * loadPackage fetches the PackageInfo and copies activity, requested-permission and receiver names
 * into three sets. The has methods test those sets, and getMetaData reads the stored info, so
 * loadPackage must run first. Each later successful call replaces the previous package's data.
 */
public class PackageInspector {
    HashSet activityNames;
    HashSet permissionNames;
    HashSet receiverNames;
    PackageInfo packageInfo;
    PackageManager packageManager;
    
    public PackageInspector(Context ctx) {
        activityNames = new HashSet();
        permissionNames = new HashSet();
        receiverNames = new HashSet();
        packageManager = ctx.getPackageManager();
    }
    
    public void loadPackage(String pkgName) {
        try {
            // The flags request only what the sets and getMetaData use; without GET_META_DATA the
            // metaData bundle stays null.
            packageInfo = packageManager.getPackageInfo(
                pkgName, 
                PackageManager.GET_ACTIVITIES | 
                PackageManager.GET_PERMISSIONS | 
                PackageManager.GET_META_DATA | 
                PackageManager.GET_RECEIVERS);
            // Clearing happens only after the lookup succeeds, so an unknown name leaves the
            // previous package's sets and info in place.
            activityNames.clear();
            permissionNames.clear();
            receiverNames.clear();
                
            // Each array is null when the package declares none of that kind, hence the checks.
            if(packageInfo.activities != null) {
                for(ActivityInfo activity : packageInfo.activities) {
                    activityNames.add(activity.name);
                }
            }
            
            if(packageInfo.requestedPermissions != null) {
                for(String perm : packageInfo.requestedPermissions) {
                    permissionNames.add(perm);
                }
            }
            
            if(packageInfo.receivers != null) {
                for(ActivityInfo receiver : packageInfo.receivers) {
                    receiverNames.add(receiver.name);
                }
            }
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public boolean hasActivity(String activityName) {
        return this.activityNames.contains(activityName);
    }
    
    public boolean hasReceiver(String receiverName) {
        return this.receiverNames.contains(receiverName);
    }
    
    public boolean hasPermission(String permissionName) {
        return this.permissionNames.contains(permissionName);
    }
    
    public String getMetaData(String key) {
        // Null comes back both when there is no metadata and when the key is missing or its value
        // is not a string.
        if (packageInfo.applicationInfo.metaData == null) {
            return null;
        }
        return packageInfo.applicationInfo.metaData.getString(key);
    }
}
