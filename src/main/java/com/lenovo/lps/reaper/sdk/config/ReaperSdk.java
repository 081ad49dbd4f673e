/*
 * Single shared entry point of the SDK configuration. It owns one AppConfig, DeviceConfig,
 * ServerConfig and AccountConfig, and forwards each call to the config that holds the value. init
 * must run before any forwarding method, because those fields stay null until then. init loads app
 * meta-data, device permissions and server settings from the Context, while the account config is
 * only created there. buildDeviceInfo is the one method that works before init, because it builds
 * temporary configs from the Context it is given.
 */
package com.lenovo.lps.reaper.sdk.config;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.api.DeviceInfo;

import java.net.URI;

public final class ReaperSdk {
  /**
   * The instance is created eagerly when the class loads, so getInstance needs no locking. The
   * private constructor keeps this the only instance.
   */
  private static ReaperSdk instance = new ReaperSdk();
  private Context context;
  private AppConfig appConfig;
  private DeviceConfig deviceConfig;
  private ServerConfig serverConfig;
  private AccountConfig userConfig;

  private ReaperSdk() {
  }
  
  public static ReaperSdk getInstance() {
    return instance;
  }
  
  public final boolean isNoTrafficDaysExceeded() {
    return this.serverConfig.isNoTrafficDaysExceeded();
  }
  
  public final boolean isCustomDispatch() {
    return this.serverConfig.isCustomDispatch();
  }
  
  public final URI getPostUri() {
    return this.serverConfig.getPostUri();
  }
  
  public final URI getPostIpUri() {
    return this.serverConfig.getPostIpUri();
  }
  
  public final URI getReportUri() {
    return this.serverConfig.getReportUri();
  }
  
  public final URI getReportIpUri() {
    return this.serverConfig.getReportIpUri();
  }
  
  public final String getConfigUrl() {
    return this.serverConfig.getConfigUrl();
  }
  
  public final String getMessageUrl() {
    return this.serverConfig.getMessageUrl();
  }
  
  public final String getAllMessageUrl() {
    return this.serverConfig.getAllMessageUrl();
  }
  
  public final String getDidSyncUrl() {
    return this.serverConfig.getDidSyncUrl();
  }
  
  public final String getAppParamsUrl() {
    return this.serverConfig.getAppParamsUrl();
  }
  
  public final String getSdkVersion() {
    return this.serverConfig.getSdkVersion();
  }
  
  /**
   * Account values come from AccountConfig, which init creates but does not load. In this class,
   * updateUserInfo is what fills it.
   */
  public final String getAccountId() {
	return this.userConfig.getAccountId();
  }	  
  public final String getAccountName() {
	return this.userConfig.getAccountName();
  }
  public final void setVersionCode(int versionCode) {
    this.appConfig.setVersionCode(versionCode);
  }

  /**
   * Each call builds new config objects. Values passed earlier to setVersionCode, setVersionName,
   * setChannel or setApplicationToken are dropped, along with every cached lookup, so call the
   * setters after init.
   */
  public final void init(Context context) {
    this.context = context;
    this.appConfig = new AppConfig();
    this.deviceConfig = new DeviceConfig();
    this.serverConfig = new ServerConfig();
    this.userConfig = new AccountConfig();
    // The three loads can run in any order, because each stores the Context itself and reads its
    // own data. ServerConfig.load also pushes the force-update and test-mode flags to
    // ConfigUpdateManager and ReaperLog.
    this.appConfig.loadMetaData(context);
    this.deviceConfig.loadPermissions(context);
    this.serverConfig.load(context);
  }
  
  public final void setApplicationToken(String applicationToken) {
    this.appConfig.setApplicationToken(applicationToken);
  }
  
  public final void syncDeviceId(String deviceIdInStorage, String deviceIdInSystem) {
    this.deviceConfig.syncDeviceId(deviceIdInStorage, deviceIdInSystem);
  }

  /**
   * Forwards a new IP server and its time-to-live in seconds. ServerConfig persists both and
   * rebuilds its IP URIs on the next request.
   */
  public final void saveIpServer(String ipServer, long serverTtl) {
    this.serverConfig.saveIpServer(ipServer, serverTtl);
  }
  
  /**
   * Uses the configs built by init when they exist, so cached and overridden values are reused. If
   * init has not run, temporary configs are loaded from ctx for this call only and are not kept
   * here, so their lookups are not cached.
   */
  public final DeviceInfo buildDeviceInfo(Context ctx) {
    DeviceInfo deviceInfo = new DeviceInfo();

    if (this.deviceConfig != null) {
      deviceInfo.resetDeviceInfo(this.deviceConfig);
    } else {
      DeviceConfig tempDeviceConfig = new DeviceConfig();
      tempDeviceConfig.loadPermissions(ctx);
      deviceInfo.resetDeviceInfo(tempDeviceConfig);
    }
    
    if (this.appConfig != null) {
      deviceInfo.resetAppInfo(this.appConfig);
    } else {
      AppConfig tempAppConfig = new AppConfig();
      tempAppConfig.loadMetaData(ctx);
      deviceInfo.resetAppInfo(tempAppConfig);
    }
    return deviceInfo;
  }
  
  public final void setChannel(String channel) {
    this.appConfig.setChannel(channel);
  }
  
  public final void updateUserInfo(String accountId, String accountDispName) {
	  this.userConfig.update(accountId,accountDispName);
  }
  public final boolean isIpServerExpired() {
    return this.serverConfig.isIpServerExpired();
  }
  
  public final Context getContext() {
    return this.context;
  }
  
  public final void setVersionName(String versionName) {
    this.appConfig.setVersionName(versionName);
  }
  
  public final String getVersionName() {
    return this.appConfig.getVersionName();
  }
  
  /**
   * Hands the id to DeviceConfig. DeviceConfig prefers an id already present in system settings;
   * otherwise it writes the id joined with the hardware id there. The part before the separator
   * becomes the device id, and storage gets a copy when permission allows.
   */
  public final void saveDeviceId(String deviceId) {
    this.deviceConfig.saveDeviceId(deviceId);
  }
  
  public final boolean hasAllPermissions() {
    return this.deviceConfig.hasAllPermissions();
  }
  
  public final boolean hasStoragePermission() {
    return this.deviceConfig.hasStoragePermission();
  }
  
  public final int getVersionCode() {
    return this.appConfig.getVersionCode();
  }
  
  public final String getApplicationToken() {
    return this.appConfig.getApplicationToken();
  }
  
  public final String getChannel() {
    return this.appConfig.getChannel();
  }
  
  public final int[] getEventNumLimits() {
    return this.appConfig.getEventNumLimits();
  }
  
  public final boolean isAutoDispatchData() {
    return this.appConfig.isAutoDispatchData();
  }
  
  public final String getScreenResolution() {
    return this.deviceConfig.getScreenResolution();
  }
  
  public final String getHardwareId() {
    return this.deviceConfig.getHardwareId();
  }
  
  public final String getMacAddress() {
    return this.deviceConfig.getMacAddress();
  }
  
  public final String getSecondaryHardwareId() {
    return this.deviceConfig.getSecondaryHardwareId();
  }
  
  public final String getUniqueId() {
    return this.deviceConfig.getUniqueId();
  }
  
  public final String getSerialNumber() {
    return this.deviceConfig.getSerialNumber();
  }
  
  public final String getOsVersion() {
    return this.deviceConfig.getOsVersion();
  }
  
  public final String getLanguage() {
    return this.deviceConfig.getLanguage();
  }
  
  public final String getCountry() {
    return this.deviceConfig.getCountry();
  }
  
  public final String getModel() {
    return this.deviceConfig.getModel();
  }
  
  public final String getManufacturer() {
	return this.deviceConfig.getManufacturer();
  }
  
  public final String getDeviceId() {
    return this.deviceConfig.getDeviceId();
  }
  
  public final String getSubscriberId() {
    return this.deviceConfig.getSubscriberId();
  }
  
  public final void markDeviceIdRead() {
    this.deviceConfig.markDeviceIdRead();
  }
  
  public final boolean isDeviceIdRead() {
    return this.deviceConfig.isDeviceIdRead();
  }
}
