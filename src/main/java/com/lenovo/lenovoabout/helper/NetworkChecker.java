package com.lenovo.lenovoabout.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers connectivity questions with the ConnectivityManager fetched once at construction. A
 * network counts only when its NetworkInfo exists and reports connected, so an absent Wi-Fi entry
 * gives false rather than an error. isCellularAllowed is true on connected Wi-Fi, and otherwise
 * depends on whether the active network is metered.
 */
public class NetworkChecker {
    
    Context context;
    ConnectivityManager connectivityManager;
    
    public NetworkChecker(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) this.context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
    }
    
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfos = connectivityManager.getActiveNetworkInfo();
        return networkInfos != null && networkInfos.isConnected();
    }
    
    public boolean isWifiAvailable() {
        NetworkInfo networkInfos = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfos != null && networkInfos.isConnected();
    }

    /**
     * Wi-Fi, or an active connection that is not metered.
     */
    public boolean isCellularAllowed() {
        return isWifiAvailable() || !connectivityManager.isActiveNetworkMetered();
    }
}
