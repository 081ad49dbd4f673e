/*
 * Waits for Wi-Fi to report the enabled state, then asks DeviceIdentity to load the MAC and
 * unregisters itself, whether or not a MAC was found, so it acts only once.
 */
package com.lenovo.lps.sus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
            DeviceIdentity.tryLoadMac();
            context.unregisterReceiver(this);
        }
    }
}
