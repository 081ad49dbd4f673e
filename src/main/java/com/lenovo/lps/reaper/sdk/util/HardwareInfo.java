package com.lenovo.lps.reaper.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.lenovo.message.util.WifiHelper;

/**
 * The device's own ids, read once per process: the device id of each SIM slot (through
 * WifiHelper), the Wi-Fi MAC address, the serial number and the unique id (ANDROID_ID).
 */
public final class HardwareInfo {
  private static HardwareInfo instance;
  private final String[] hardwareIds;
  private final String macAddress;
  private final String uniqueId;
  private final String serialNumber;

  private HardwareInfo(Context context) {
    this.uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Slot 0 comes first, then slot 1. An empty id from either slot is stored as null.
    this.hardwareIds = new String[]{readSimDeviceId(context, 0), readSimDeviceId(context, 1)};
    this.serialNumber = Build.SERIAL;
    String mac = null;
    try {
      // A null WifiManager or connection info throws NullPointerException, which is caught here
      // and leaves the address null.
      mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    } catch (RuntimeException e) {
      ReaperLog.warn("HardwareInfo", "no mac address: " + e);
    }
    this.macAddress = mac;
  }

  private static String readSimDeviceId(Context context, int simId) {
    String deviceId = WifiHelper.getImei(context, simId);
    // Only non-empty ids go through ReaperUtils.sanitize.
    return deviceId.length() == 0 ? null : ReaperUtils.sanitize(deviceId);
  }

  /**
   * The context of the first call fixes every value for the process. Contexts passed later are
   * ignored.
   */
  public static synchronized HardwareInfo getInstance(Context context) {
    if (instance == null) {
      instance = new HardwareInfo(context);
    }
    return instance;
  }

  /**
   * The primary and the secondary hardware id, in that order.
   */
  public final String[] getHardwareIds() {
    // Returns the internal array, so a change made by one caller is seen by every later caller.
    return this.hardwareIds;
  }

  public final String getMacAddress() {
    return this.macAddress;
  }

  public final String getUniqueId() {
    return this.uniqueId;
  }

  public final String getSerialNumber() {
    return this.serialNumber;
  }
}
