/*
 * Holds plain public copies of device and app values, refreshed in two separate steps:
 * resetDeviceInfo copies the device fields from a DeviceConfig, and resetAppInfo copies the app
 * fields from an AppConfig. Until a reset runs, its fields keep Java defaults: null strings and
 * versionCode 0.
 */
package com.lenovo.lps.reaper.sdk.api;

import com.lenovo.lps.reaper.sdk.config.AppConfig;
import com.lenovo.lps.reaper.sdk.config.DeviceConfig;

/**
 * A snapshot of the device and app values that go with analytics records.
 */
public final class DeviceInfo {
  public String deviceId;
  public String hardwareId;
  public String screenResolution;
  public String osVersion;
  public String language;
  public String country;
  public String model;
  public String manufacturer;
  public String applicationToken;
  public String channel;
  public String versionName;
  public int versionCode;

  /**
   * Overwrites only the eight device fields; the app fields keep their current values.
   */
  public final void resetDeviceInfo(DeviceConfig deviceConfig) {
    this.deviceId = deviceConfig.getDeviceId();
    this.hardwareId = deviceConfig.getHardwareId();
    this.screenResolution = deviceConfig.getScreenResolution();
    this.osVersion = deviceConfig.getOsVersion();
    this.language = deviceConfig.getLanguage();
    this.country = deviceConfig.getCountry();
    this.model = deviceConfig.getModel();
    this.manufacturer = deviceConfig.getManufacturer();
  }

  /**
   * Overwrites only the four app fields and leaves the device fields untouched.
   */
  public final void resetAppInfo(AppConfig appConfig) {
    this.applicationToken = appConfig.getApplicationToken();
    this.channel = appConfig.getChannel();
    this.versionName = appConfig.getVersionName();
    this.versionCode = appConfig.getVersionCode();
  }
}
