package com.lenovo.a.a.request;

import com.lenovo.feedback.config.LocalConfigManager;
import com.lenovo.message.util.Logger;

/**
 * Software and locale values copied from LocalConfigManager, with every field null or 0 until init
 * runs.
 */
public class SoftEnvironment {
    private String sdkVersion;
    private String country;
    private String language;
    private String releaseVersion;
    private String appVersion;
    private int resolution;
    private String imei;
    private String displayVersion;
    private String incrementalVersion;

    public void init(LocalConfigManager config) {
        Logger.info("SoftEnvironment", "init()");
        // Each field takes the value of the config getter assigned to it here. Several pairs
        // differ in name, for example imei receives getChannel().
        displayVersion = config.getOsVersion();
        appVersion = config.getAppId();
        sdkVersion = config.getRadioVersion();
        incrementalVersion = config.getIncrementalVersion();
        releaseVersion = config.getVersionName();
        resolution = config.getVersionCode();
        imei = config.getChannel();
        country = config.getCountry();
        language = config.getLanguage();
    }
}
