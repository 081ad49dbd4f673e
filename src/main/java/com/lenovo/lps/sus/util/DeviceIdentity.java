/*
 * Picks one identifier for this device and keeps it in static fields that getDeviceId and
 * getDeviceType read. init first tries the value from DeviceIdProvider, tagged "imei". If that
 * fails and the manufacturer or model matches supportString, it tries the build serial, tagged
 * "sn". Otherwise it falls back to the Wi-Fi MAC address, tagged "mac". The MAC path reads a value
 * cached in the SUS_SETTINGS preferences, then asks WifiManager, and if neither has one it
 * registers WifiStateReceiver to retry tryLoadMac once Wi-Fi is enabled. init must run before
 * tryLoadMac, because tryLoadMac uses the context that init stores.
 */
package com.lenovo.lps.sus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;

public final class DeviceIdentity {
    /**
     * The getters return these starting values until setDevice replaces them, so the type reads
     * "mac" before any source has succeeded.
     */
    private static String deviceId = "000000000000";
    private static String deviceType = "mac";
    /**
     * Once this is non-null, registerWifiListener never registers another receiver; the receiver
     * unregisters itself, but this field stays set.
     */
    private static BroadcastReceiver wifiReceiver;
    /**
     * Stored by init and used later for preferences, the Wi-Fi service and receiver registration,
     * including from the broadcast callback.
     */
    private static Context context;

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static void init(Context context) {
        DeviceIdentity.context = context;
        String imei = DeviceIdProvider.getDeviceId(context, 1);
        // The provider's value is rejected when it is null, empty or equal to this literal, which
        // sends init on to the serial and MAC fallbacks.
        if (imei != null && imei.length() > 0 && !"00000000".equals(imei)) {
            setDevice(imei.toUpperCase(), "imei");
        } else {
            if (isLenovoDevice()) {
                String sn = getSerial();
                SusLog.debugLog("SN: " + sn);
                // A null, empty or "unknown" serial (case ignored) falls through to the MAC path.
                if (sn != null && sn.length() > 0 && !sn.equalsIgnoreCase("unknown")) {
                    setDevice(sn.toUpperCase(), "sn");
                    // Returning here means no Wi-Fi listener is registered once a serial has been
                    // accepted.
                    return;
                }
            }
            registerWifiListener();
        }
    }

    private static void setDevice(String id, String type) {
        deviceId = id;
        deviceType = type;
        SusLog.debugLog("DeviceType&Id is Set to: " + getDeviceType() + getDeviceId());
    }

    private static void registerWifiListener() {
        // register a wifi state change receiver to get the mac address asynchronously.
        IntentFilter wifiStateChange = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // tryLoadMac runs first, so a cached or already available MAC sets the ID at once and no
        // receiver is registered.
        if (!tryLoadMac() && context != null && wifiReceiver == null) {
            wifiReceiver = new WifiStateReceiver();
            context.registerReceiver(wifiReceiver, wifiStateChange);
        }
    }

    static boolean tryLoadMac() {
        boolean success;
        SharedPreferences settings = context.getSharedPreferences("SUS_SETTINGS",
                Context.MODE_PRIVATE);
        // A MAC cached by an earlier run is used ahead of the live value, so the ID stays the same
        // across launches.
        if (settings.contains("SUS_MAC")) {
            setDevice(settings.getString("SUS_MAC", deviceId), "mac");
            return true;
        }
        String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        if (mac != null) {
            SusLog.debugLog("MAC: " + mac);
            // The MAC is stored without colons and upper-cased, so "aa:bb:cc:dd:ee:ff" becomes
            // "AABBCCDDEEFF". The ID is then read back from preferences so that it matches the
            // cached form.
            settings.edit().putString("SUS_MAC", mac.replace(":", "").toUpperCase()).commit();
            setDevice(settings.getString("SUS_MAC", deviceId), "mac");
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    private static String getSerial() {
        // Build.SERIAL exists only from API level 9, so older releases return null and init moves
        // on to the MAC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // android 2.3增加。
            return Build.SERIAL;
        } else {
            return null;
        }
    }

    private static boolean isLenovoDevice() {
        String supportString = "lenovo";
        String manufacturerStr = Build.MANUFACTURER.toLowerCase();
        boolean isSupport = false;
        // Matches when the lower-cased manufacturer, or failing that the lower-cased model,
        // contains supportString as a substring.
        if (manufacturerStr != null && manufacturerStr.contains(supportString)) {
            isSupport = true;
        } else {
            String brandStr = Build.MODEL.toLowerCase();
            if (brandStr != null && brandStr.contains(supportString)) {
                isSupport = true;
            }
        }
        return isSupport;
    }
}
