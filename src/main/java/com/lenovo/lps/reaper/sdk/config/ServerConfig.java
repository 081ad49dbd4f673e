/*
 * Supplies the analytics server endpoints and a few manifest switches for the SDK. load reads the
 * meta-data and picks the main server, either a custom one from meta-data or a built-in default.
 * It also restores the fallback IP server, its time-to-live and its save time from the ServerUrl
 * shared preferences, and it must run before any getter. The getters turn these bases into
 * endpoint addresses, and saveIpServer swaps the IP base at run time.
 */
package com.lenovo.lps.reaper.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.lenovo.lps.reaper.sdk.update.ConfigUpdateManager;
import com.lenovo.lps.reaper.sdk.util.ReaperLog;

import java.net.URI;

/**
 * URLs are built from serverUrl or ipServer on first request and cached; saveIpServer drops the
 * cached IP URIs so that they are rebuilt from the new ipServer.
 */
final class ServerConfig {
  private Context context;
  private URI postUri;
  private URI postIpUri;
  private URI reportUri;
  private URI reportIpUri;
  private String configUrl;
  private String messageUrl;
  private String allMessageUrl;
  private String didSyncUrl;
  private String appParamsUrl;
  private boolean forceUpdateConfig;
  private boolean testMode;
  private String serverUrl;
  private String ipServer;
  private long ipTimestamp;
  private long ipTtl;
  private String sdkVersion;
  private boolean customServer;
  /**
   * This flag starts true, so when no positive day count is configured the app counts as past the
   * no-traffic period.
   */
  private boolean noTrafficDaysExceeded = true;
  private boolean customDispatch;
  
  public final void load(Context context) {
    try {
      this.context = context;
      PackageManager packageManager = this.context.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
      String customServerUrl = null;
      int noTrafficDays = 0;
      
      this.sdkVersion = "2.7.1";
      if (applicationInfo.metaData != null) {

      	customServerUrl = applicationInfo.metaData.getString("lenovo:customReaperServer");
      	this.forceUpdateConfig = applicationInfo.metaData.getBoolean("lenovo:forceUpdateConfig");
      	ConfigUpdateManager.getInstance().setForceUpdate(this.forceUpdateConfig);

      	this.testMode = applicationInfo.metaData.getBoolean("lenovo:isTestMode");
      	ReaperLog.setTestMode(this.testMode);

      	this.customDispatch = applicationInfo.metaData.getBoolean("lenovo:isCustomDispatch");
      	noTrafficDays = applicationInfo.metaData.getInt("lenovo:daysOfNoTraffic", 0);
      }

      if (noTrafficDays > 0) {
      	PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS);
      	ReaperLog.debug("SDKConfig", new StringBuilder("packageInfo.firstInstallTime: ").append(packageInfo.firstInstallTime).toString());
      	// Elapsed time since first install is compared with the day count in milliseconds. With 3
      	// days the limit is 259,200,000 ms, so an app installed 2 days ago gets false.
      	this.noTrafficDaysExceeded = System.currentTimeMillis() - packageInfo.firstInstallTime > noTrafficDays * DateUtils.DAY_IN_MILLIS;
      }
      
      // An empty custom server string counts as absent, so the built-in server is used.
      if ((customServerUrl != null) && (customServerUrl.length() > 0)) {
      	this.customServer = true;
        	this.serverUrl = customServerUrl;
      } else {
      	this.serverUrl = "http://analytics.example";
      }

      SharedPreferences prefs = this.context.getSharedPreferences("ServerUrl", Context.MODE_PRIVATE);
      // TTL and timestamp both default to 0, so isIpServerExpired reports true until saveIpServer
      // records a real entry.
      this.ipTtl = prefs.getLong("TTL", 0L);
      this.ipServer = prefs.getString("IPServer", "http://203.0.113.10");
      this.ipTimestamp = prefs.getLong("TIMESTAMP", 0L);
    } catch (Exception e) {
      ReaperLog.error("SDKConfig", e.getMessage(), e);
    }
  }
  
  public final void saveIpServer(String ipServer, long ipTtl) {
    this.ipTtl = ipTtl;
    this.ipServer = ipServer;
    this.ipTimestamp = System.currentTimeMillis();
    // The IP URIs are cleared before saving, so the next getPostIpUri and getReportIpUri calls use
    // the new server. The in-memory values change even if the commit below fails.
    this.postIpUri = null;
    this.reportIpUri = null;

    // commit writes synchronously and returns whether the save succeeded. A failure is only
    // logged.
    if (this.context.getSharedPreferences("ServerUrl", Context.MODE_PRIVATE).edit().putString("IPServer", ipServer).
    		putLong("TTL", ipTtl).
    		putLong("TIMESTAMP", this.ipTimestamp).commit()) {
    	if (ReaperLog.isTestMode()) {
    		ReaperLog.info("SDKConfig", new StringBuilder("ServerUrl Has Saved: ").append(ipServer).toString());
    	}
    } else {
    	ReaperLog.warn("SDKConfig", "ServerUrl Save Failed.");
    }
  }
  
  public final boolean isNoTrafficDaysExceeded() {
    return this.noTrafficDaysExceeded;
  }
  
  public final boolean isIpServerExpired() {
    // Elapsed milliseconds are cut to whole seconds before the comparison with the TTL. With a TTL
    // of 3600 and a save 7200 seconds ago, 7200 > 3600 and the server counts as expired; at
    // exactly 3600 it does not.
    return (System.currentTimeMillis() - this.ipTimestamp) / 1000L > this.ipTtl;
  }
  
  public final URI getPostUri() {
    if (this.postUri == null) {
      // This URI is built from serverUrl once and kept. saveIpServer does not clear it, since that
      // method only changes the IP server.
      this.postUri = URI.create(new StringBuilder(this.serverUrl).append("/reaper/server/post2").toString());
    }
    return this.postUri;
  }
  
  public final URI getPostIpUri() {
    if (this.postIpUri == null) {
      this.postIpUri = URI.create(new StringBuilder(this.ipServer).append("/reaper/server/post2").toString());
    }

    return this.postIpUri;
  }

  public final URI getReportUri() {
    if (this.reportUri == null) {
      this.reportUri = URI.create(new StringBuilder(this.serverUrl).append("/reaper/server/report2").toString());
    }
    return this.reportUri;
  }
  
  public final URI getReportIpUri() {
    if (this.reportIpUri == null) {
      this.reportIpUri = URI.create(new StringBuilder(this.ipServer).append("/reaper/server/report2").toString());
    }
    return this.reportIpUri;
  }

  public final String getConfigUrl() {
    if (this.configUrl == null) {
      this.configUrl = new StringBuilder(this.serverUrl).append("/reaper/server/config2").toString();
    }
    return this.configUrl;
  }
  
  public final String getMessageUrl() {
    if (this.messageUrl != null) {
      return this.messageUrl;
    }
    // A custom server hosts messages itself. Otherwise a separate built-in message host is used
    // instead of serverUrl.
    if (this.customServer)
    	this.messageUrl = new StringBuilder(this.serverUrl).append("/reaper/server/message2").toString();
    else
    	this.messageUrl = new StringBuilder("http://message.analytics.example").append("/reaper/server/message2").toString();
    
    return this.messageUrl;
  }
  
  public final String getAllMessageUrl() {
	if (this.allMessageUrl != null) {
		return this.allMessageUrl;
    }
	if (this.customServer)
		this.allMessageUrl = new StringBuilder(this.serverUrl).append("/reaper/server/allmessage").toString();
	else
		this.allMessageUrl = new StringBuilder("http://message.analytics.example").append("/reaper/server/allmessage").toString();
		    
	return this.allMessageUrl;
  }
 
  public final String getDidSyncUrl() {
    if (this.didSyncUrl == null) {
      this.didSyncUrl = new StringBuilder(this.serverUrl).append("/reaper/server/didsync").toString();
    }
    return this.didSyncUrl;
  }
  
  public final String getAppParamsUrl() {
	    if (this.appParamsUrl == null) {
	      this.appParamsUrl = new StringBuilder(this.serverUrl).append("/reaper/server/appparams").toString();
	    }
	    return this.appParamsUrl;
  }  
  
  public final String getSdkVersion() {
    // The SDK version is fixed in load rather than read from meta-data. It stays null if load
    // failed before reaching that assignment.
    return this.sdkVersion;
  }
  
  public final boolean isCustomDispatch() {
    return this.customDispatch;
  }
}
