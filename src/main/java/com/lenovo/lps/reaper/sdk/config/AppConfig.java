/*
 * Gathers app-level settings for the SDK: version name and code, application token, channel, two
 * event-count limits and an auto-dispatch flag. Values come from explicit setters, the package's
 * manifest meta-data and PackageManager. loadMetaData must run first, because it stores the
 * Context that every lazy getter uses. A getter computes its value on first call and caches it. A
 * non-blank setter value overrides both the cache and any later lookup, because the getters only
 * look up while the field is still unset.
 */
package com.lenovo.lps.reaper.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lenovo.lps.reaper.sdk.util.ReaperLog;
import com.lenovo.lps.reaper.sdk.util.ReaperUtils;

public final class AppConfig {
  private Context context;
  private String versionName;
  /**
   * -1 means the version code is not known yet. getVersionCode keeps asking PackageManager while
   * the field is -1, including after a failed lookup.
   */
  private int versionCode = -1;
  private String applicationToken;
  private String channel;
  /**
   * Both levels default to 600 and are replaced only by meta-data values that parse as integers.
   */
  private int[] eventNumLimits = new int[]{600, 600};
  private boolean autoDispatchData;
  
  public final String getVersionName() {
    if (this.versionName == null) {
      try {
        this.versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        // A package with no version name caches an empty string, so the lookup is not repeated. If
        // the lookup throws, the field stays null and the next call tries again.
        this.versionName = this.versionName == null ? "" : ReaperUtils.sanitize(this.versionName);
      }
      catch (Exception e) {
        ReaperLog.error("AppConfig", e.getMessage(), e);
      }
    }
    return this.versionName;
  }
  
  public final void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }
 
  public final void loadMetaData(Context context) {
    this.context = context;
    ApplicationInfo applicationInfo = null;
    try {
      applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
      
      if (applicationInfo.metaData != null) {
        this.autoDispatchData = applicationInfo.metaData.getBoolean("lenovo:autoDispatchData");
        
        Object level0EventNum = applicationInfo.metaData.get("lenovo:level0EventNum");
        Object level1EventNum = applicationInfo.metaData.get("lenovo:level1EventNum");
        
        try {
          if (level0EventNum != null) {
            // Both parses share one try block, so a bad level 0 value such as "abc" also skips
            // level 1, which then keeps its previous value.
            eventNumLimits[0] = Integer.parseInt(String.valueOf(level0EventNum));
          }
          
          if (level1EventNum != null) {
            eventNumLimits[1] = Integer.parseInt(String.valueOf(level1EventNum));
          }
        }
        catch (Exception e) {
          ReaperLog.error("AppConfig", "event num error", e);
        }
      }
     
    }
    catch (Exception e) {
      ReaperLog.error("AppConfig", e.getMessage(), e);
    }
  }

  public final void setApplicationToken(String applicationToken) {
    // Blank input such as "  " is ignored. Any token already set is kept; if none is set,
    // getApplicationToken reads it from meta-data.
    if (applicationToken == null || applicationToken.trim().length() == 0) {
      return;
    }
    this.applicationToken = ReaperUtils.sanitize(applicationToken);
  }

  public final int getVersionCode() {
    if (this.versionCode == -1) {
      try {
        this.versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
      }
      catch (Exception e) {
        ReaperLog.error("AppConfig", e.getMessage(), e);
      }
    }
    return this.versionCode;
  }

  public final void setVersionName(String versionName) {
    if (versionName == null || versionName.trim().length() == 0) {
      return;
    }
    this.versionName = ReaperUtils.sanitize(versionName);
  }
  
  public final String getApplicationToken() {
    if (this.applicationToken == null) {
      ApplicationInfo applicationInfo = null;
      try {
        applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
        // Without meta-data this returns null and caches nothing, so each later call repeats the
        // lookup.
        if (applicationInfo.metaData == null) {
          return null;
        }
        this.applicationToken = applicationInfo.metaData.getString("lenovo:applicationToken");
        this.applicationToken = this.applicationToken == null ? "" : ReaperUtils.sanitize(this.applicationToken);
      }
      catch (Exception e) {
        ReaperLog.error("AppConfig", e.getMessage(), e);
      }
    }
    return this.applicationToken;
  }

  public final void setChannel(String channel) {
    if (channel == null || channel.trim().length() == 0) {
      return;
    }
    this.channel = ReaperUtils.sanitize(channel);
  }

  public final String getChannel() {
    if (this.channel == null) {
      ApplicationInfo applicationInfo = null;
      try {
        applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo.metaData == null) {
          this.channel = "All";
          return this.channel;
        }
        // A value of any stored type is turned into text, so an integer 42 becomes "42". A missing
        // key or missing meta-data falls back to "All".
        Object channelObj = applicationInfo.metaData.get("lenovo:channel");
        if (channelObj != null) {
          this.channel = ReaperUtils.sanitize(String.valueOf(channelObj));
        }
        else {
          this.channel = "All";
        }
      }
      catch (PackageManager.NameNotFoundException e) {
        ReaperLog.error("AppConfig", e.getMessage(), e);
        this.channel = "All";
        return this.channel;
      }
    }
    return this.channel;
  }
  
  public final int[] getEventNumLimits() {
    // A fresh array is returned each time, so callers cannot change the stored limits.
    return new int[]{this.eventNumLimits[0], this.eventNumLimits[1]};
  }
  
  public final boolean isAutoDispatchData() {
    return this.autoDispatchData;
  }
}
