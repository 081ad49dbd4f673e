/*
 * Starts an automatic update check on connectivity broadcasts, but only when Wi-Fi is available
 * and auto check is enabled in AboutConfig. The check runs with progress hidden, and only when
 * UpdateInspector's shouldCheckUpdate allows it; otherwise the receiver just logs. Other broadcast
 * actions are ignored.
 */
package com.lenovo.lenovoabout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.update.UpdateInspector;
import com.lenovo.lenovoabout.helper.NetworkChecker;

public class LenovoNetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkChecker networkMonitor = new NetworkChecker(context);
            AboutConfig aboutConfig = new AboutConfig(context);
            if (networkMonitor.isWifiAvailable() && aboutConfig.isAutoCheckEnabled()) {
                Log.d("LenovoNetReceiver", "onReceive: Auto Check Update");
                UpdateInspector updateChecker = new UpdateInspector(context);
                updateChecker.hideProgress();
                if (updateChecker.shouldCheckUpdate()) {
                    updateChecker.checkUpdate(true, false);
                }
                else {
                    Log.d("LenovoNetReceiver", "Two soon to check update.");
                }
            }
        }
    }
}
