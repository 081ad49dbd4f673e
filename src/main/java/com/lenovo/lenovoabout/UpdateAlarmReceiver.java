/*
 * Runs an automatic update check when the alarm fires. A network must be up, and Wi-Fi
 * specifically if the config is set to Wi-Fi only. The prompt code is then reset to -1 and
 * UpdateInspector checks with progress hidden.
 */
package com.lenovo.lenovoabout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.update.UpdateCheckListener;
import com.lenovo.lenovoabout.update.UpdateInspector;
import com.lenovo.lenovoabout.update.UpdatePreferences;
import com.lenovo.lenovoabout.helper.NetworkChecker;

public class UpdateAlarmReceiver extends BroadcastReceiver
{
    private NetworkChecker networkMonitor;
    private AboutConfig aboutConfig;

    void resetPromptCode(Context context) {
        new UpdatePreferences(context).setPromptCode(-1);
    }

    /**
     * Requires onReceive to have set both fields first. No network gives false, Wi-Fi-only with
     * mobile data only gives false, and any network without Wi-Fi-only gives true.
     */
    boolean shouldCheckUpdate(Context context) {
        if (!networkMonitor.isNetworkAvailable()) {
            return false;
        }
        if (aboutConfig.isWifiOnly()) {
            return networkMonitor.isWifiAvailable();
        }

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("UpdateAlarmReceiver", "onReceive: Auto Check Update");
        networkMonitor = new NetworkChecker(context);
        aboutConfig = new AboutConfig(context);

        if (shouldCheckUpdate(context)) {
            // The prompt code is reset before each check that actually runs.
            resetPromptCode(context);
            UpdateCheckListener inspector = new UpdateInspector(context);
            inspector.hideProgress();
            inspector.checkUpdate(true, false);
        }
    }
}
