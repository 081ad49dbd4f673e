/*
 * Carries the options of one update affair as public mutable fields: single-instance and force
 * flags, network, notification, dialog and install switches, the target package or app key with
 * its version and channel, download location and space limits, the file's URL, name, size and
 * path, and extra identifiers plus an untyped payload. The constructor assigns every field but
 * startTime, so most initializers below are overwritten at construction.
 */
package com.lenovo.lps.sus.device;

public class AffairParams {
    public boolean singleInstance = true;
    public UpdateAffairType updateType = null;
    /**
     * startTime is not a constructor parameter, so it stays 0 until a caller assigns it after
     * construction.
     */
    public long startTime = 0;
    public boolean forceUpdate = false;
    public boolean checkNetwork = true;
    public boolean allowMobile = true;
    public boolean notify = true;
    public boolean showDialog = true;
    public boolean autoInstall = true;
    public boolean ignoreSettings = false;
    public String packageName = null;
    public String appKey = null;
    public int versionCode = 0;
    public String channel = null;
    public String downloadDir = null;
    /**
     * Space and size values are longs, so sizes past the 2 GiB int limit fit, such as a 20 MiB
     * minimum of 20,971,520 bytes.
     */
    public long freeSpace = 0;
    public long minFreeSpace = 0;
    public String url = null;
    public String fileName = null;
    public long fileSize = 0;
    public String custInput = null;
    public String partnerId = null;
    public String clientId = null;
    /**
     * payload is typed Object, so readers must cast it back to whatever type the creator stored.
     */
    public Object payload = null;
    public String filePath = null;
    public String sourceUrl = null;
    public int installType = 0;

    /**
     * The constructor's argument order differs from the field order. In particular, pkg sets
     * packageName and the trailing booleans are showDialog, autoInstall, checkNetwork, allowMobile,
     * notify, so swapped arguments still compile but set the wrong fields.
     */
    public AffairParams(boolean singleInstance, UpdateAffairType updateType,
            boolean forceUpdate, String pkg, String appKey, int versionCode, 
            String channel, boolean ignoreSettings, String downloadDir, long freeSpace, long minFreeSpace, String url,
            String fileName, long fileSize, String custInput, String partnerId,
            String clientId, Object payload, String filePath, String sourceUrl, int installType, 
            boolean showDialog, boolean autoInstall, boolean checkNetwork, boolean allowMobile, boolean notify) {
        this.singleInstance = singleInstance;
        this.updateType = updateType;
        this.downloadDir = downloadDir;
        this.freeSpace = freeSpace;
        this.minFreeSpace = minFreeSpace;
        this.forceUpdate = forceUpdate;
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.custInput = custInput;
        this.partnerId = partnerId;
        this.clientId = clientId;
        this.payload = payload;
        this.filePath = filePath;
        this.sourceUrl = sourceUrl;
        this.installType = installType;
        this.checkNetwork = checkNetwork;
        this.allowMobile = allowMobile;
        this.notify = notify;
        this.showDialog = showDialog;
        this.autoInstall = autoInstall;
        this.ignoreSettings = ignoreSettings;
        this.packageName = pkg;
        this.appKey = appKey;
        this.versionCode = versionCode;
        this.channel = channel;
    }
}
