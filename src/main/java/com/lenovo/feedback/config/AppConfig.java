/*
 * Holds the host application's version name and code, an app id and a distribution channel, filled
 * once by init from the package manager and fixed values. escapeFields runs last in init, so the
 * stored strings have unsafe characters replaced and nulls turned into empty strings.
 */
package com.lenovo.feedback.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lenovo.message.util.Logger;
import com.lenovo.message.util.StringUtil;

public class AppConfig {
    private String appId;

    private String appVersionName;
    private int appVersionCode;
    private String channel;

    /**
     * "All" is kept only until init assigns a channel.
     */
    public AppConfig() {
        channel = "All";
    }

    /**
     * Runs after all fields are assigned; appVersionCode is an int and needs no escaping.
     */
    private void escapeFields() {
        channel = channel == null ? "" : StringUtil.replaceUnsafeChars(channel);
        appVersionName = appVersionName == null ? "" : StringUtil.replaceUnsafeChars(appVersionName);
        appId = appId == null ? "" : StringUtil.replaceUnsafeChars(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void init(Context ctx) {
        try {
            Logger.info("AppConfig", "init");
            String channelName = null;
            PackageManager pm = ctx.getPackageManager();
            String package_name = ctx.getPackageName();
            pm.getApplicationInfo(package_name, PackageManager.GET_META_DATA);
            PackageInfo pi = pm.getPackageInfo(package_name, 0);

            appVersionName = pi.versionName;
            appVersionCode = pi.versionCode;
            appId = "YOUR_APP_ID";
            channelName = "lestore";
            if (channelName != null)
                channel = String.valueOf(channelName);

            escapeFields();
            if (Logger.isEnabled()) {
                Logger.debug("AppConfig", (new StringBuilder(appVersionName)).append("; ").append(appVersionCode).append("; ").append(appId).append("; ").append(channel).toString());
            }
        } catch (Exception exception) {
            // An exception before escapeFields leaves the fields as they were, so getters may then
            // return null.
            Logger.error("AppConfig", exception.getMessage(), exception);
        }
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return appVersionCode;
    }

    public String getVersionName() {
        return appVersionName;
    }
}
