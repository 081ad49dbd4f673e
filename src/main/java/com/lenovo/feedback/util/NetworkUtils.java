/*
 * Queries the connectivity service's active network; each check reads it on every call and returns
 * false when no network is active.
 */
package com.lenovo.feedback.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 判断网络能否使用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        // isAvailable reports whether connectivity is possible, not whether a connection is up;
        // isNetworkConnected checks that.
        return (info != null) ? info.isAvailable() : false;
    }

    /**
     * 判断网络是否已经连接
     * 
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        final NetworkInfo info = getActiveNetworkInfo(context);
        return (info != null) ? info.isConnected() : false;
    }

    /**
     * wifi是否已连接
     * 
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        // Only this check catches exceptions, returning false; the others let them propagate.
        try {
            final NetworkInfo info = getActiveNetworkInfo(context);
            return (info == null) ? false : (info.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            return false;
        }
    }    

    /**
     * 取得当前NetworkInfo
     * 
     * @param context
     * @return
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when no default network exists, which callers turn
        // into false.
        return ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
    

}
