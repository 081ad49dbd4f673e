package com.lenovo.lps.reaper.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lenovo.lps.reaper.sdk.util.HardwareInfo;
import com.lenovo.lps.reaper.sdk.util.ReaperLog;
import com.lenovo.lps.reaper.sdk.util.ReaperUtils;

import java.util.Locale;

public final class DeviceConfig {
  private Context context;
  private String screenResolution;
  private String osVersion;
  private String language;
  private String country;
  private String model;
  private String deviceId;
  private String subscriberId;
  private String manufacturer;
  private boolean storagePermissionGranted;
  private boolean settingsPermissionGranted;
  private boolean assignedDeviceIdRead;
  
  private String saveDeviceIdToSystem(String assignedDeviceId) {
    ReaperLog.debug("DeviceConfig", "save device id into system settings.");
    String realDeviceId = Settings.System.getString(this.context.getContentResolver(), "ReaperAssignedDeviceId");
    if (realDeviceId != null) {
      assignedDeviceId = realDeviceId;
    } else if (assignedDeviceId == null) {
      assignedDeviceId = null;
    } else {
      try {
        if (Settings.System.putString(this.context.getContentResolver(), "ReaperAssignedDeviceId", assignedDeviceId)) {
          return assignedDeviceId;
        }
      } catch (SecurityException e) {
        Log.e("DeviceConfig", e.getMessage());
      }
      assignedDeviceId = null;
    }
    return assignedDeviceId;
  }
  
  
  private void saveDeviceIdToStorage(String assignedDeviceId) {
    ReaperLog.debug("DeviceConfig", "saving device id into storage.");
    if (this.storagePermissionGranted) {
      ReaperUtils.writeToFile("/LenovoReaper/did", assignedDeviceId);
      ReaperLog.debug("DeviceConfig", "saved device id into storage.");
    }
  }
  
  private void extractDeviceId(String assignedDeviceId) {
    if (assignedDeviceId != null) {
      int hardwareIdIndex = assignedDeviceId.indexOf("\u0001");
      if (hardwareIdIndex != -1) {
        this.deviceId = assignedDeviceId.substring(0, hardwareIdIndex);
      } 
    } 
  }
  
  public final String getScreenResolution() {
    if (this.screenResolution == null) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
      this.screenResolution = String.valueOf(displayMetrics.widthPixels) + "x" + String.valueOf(displayMetrics.heightPixels);
      this.screenResolution = ReaperUtils.sanitize(this.screenResolution);
    } 
    return this.screenResolution;
  }
  
  public final void loadPermissions(Context context) {
    this.context = context;
    PackageManager packageManager = this.context.getPackageManager();
    String packageName = this.context.getPackageName();
    int storagePermissionResult = packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName);
    int settingsPermissionResult = packageManager.checkPermission("android.permission.WRITE_SETTINGS", packageName);
    this.storagePermissionGranted = storagePermissionResult == PackageManager.PERMISSION_GRANTED;
    this.settingsPermissionGranted = settingsPermissionResult == PackageManager.PERMISSION_GRANTED;
  }
  
  public final void saveDeviceId(String deviceId) {
    if (deviceId == null) {
      return;
    }
    
    String assignedDeviceId = saveDeviceIdToSystem(new StringBuilder(deviceId).append("\u0001").append(getHardwareId()).toString());
    extractDeviceId(assignedDeviceId);
    saveDeviceIdToStorage(assignedDeviceId);
  }
  
  
  public final void syncDeviceId(String deviceIdInStorage, String deviceIdInSystem) {
    String realAssignedDeviceId = null;
    if (deviceIdInStorage == null) {
      if (deviceIdInSystem != null && deviceIdInSystem.endsWith(new StringBuilder("\u0001").append(getHardwareId()).toString()) ) {
        saveDeviceIdToStorage(deviceIdInSystem);
        realAssignedDeviceId = deviceIdInSystem;
      }
    } else if (deviceIdInSystem == null || !deviceIdInStorage.equals(deviceIdInSystem)) {
      saveDeviceIdToStorage(deviceIdInStorage);
    } 
    if (realAssignedDeviceId != null) {
      deviceIdInStorage = realAssignedDeviceId;
    }
    if (deviceIdInStorage != null) {
      extractDeviceId(deviceIdInStorage);
    } 
  }
  
  public final String getHardwareId() {
    return HardwareInfo.getInstance(this.context).getHardwareIds()[0];
  }
  
  public final String getMacAddress() {
    return HardwareInfo.getInstance(this.context).getMacAddress();
  }
  
  public final String getSecondaryHardwareId() {
    return HardwareInfo.getInstance(this.context).getHardwareIds()[1];
  }
  
  public final String getUniqueId() {
    return HardwareInfo.getInstance(this.context).getUniqueId();
  }
  
  public final String getSerialNumber() {
    return HardwareInfo.getInstance(this.context).getSerialNumber();
  }
  
  public final String getOsVersion() {
    if (this.osVersion == null) {
      this.osVersion = ReaperUtils.sanitize(Build.VERSION.RELEASE);
    }
    return this.osVersion;
  }
  
  public final String getLanguage() {
    if (this.language == null) {
      this.language = Locale.getDefault().getLanguage() == null ? "en" : Locale.getDefault().getLanguage().toLowerCase();
    }
    return this.language;
  }
  
  public final String getCountry() {
    if (this.country == null) {
      this.country = Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry().toLowerCase();
    }
    return this.country;
  }
  
  public final String getModel() {
    if (this.model == null) {
      this.model = ReaperUtils.sanitize(Build.MODEL);
    }
    return this.model;
  }
  
  public final String getManufacturer() {
    if (this.manufacturer == null) {
      this.manufacturer = ReaperUtils.sanitize(Build.MANUFACTURER);
    }
    return this.manufacturer;
  }
  
  public final String getDeviceId() {
    return this.deviceId;
  }
  
  public final String getSubscriberId() {
    if (this.subscriberId == null) {
      TelephonyManager telManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      this.subscriberId = telManager.getSubscriberId();
    }
    return this.subscriberId;
  }
  
  public final boolean hasAllPermissions() {
    return (this.storagePermissionGranted) && (this.settingsPermissionGranted);
  }
  
  public final boolean hasStoragePermission() {
    return this.storagePermissionGranted;
  }
  
  public final void markDeviceIdRead() {
    this.assignedDeviceIdRead = true;
  }
  
  public final boolean isDeviceIdRead() {
    ReaperLog.debug("DeviceConfig", "finishReadAssignedDeviceId: " + String.valueOf(this.assignedDeviceIdRead));
    return this.assignedDeviceIdRead;
  }
}
