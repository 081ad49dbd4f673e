package com.lenovo.lps.sus.device;

/**
 * Plain holder for one update affair's settings. Every field is public and can be changed after
 * construction.
 */
public class AffairParams {
    public boolean singleInstance = true;
    public UpdateAffairType updateType = null;
    public long startTime = 0;
    public boolean forceUpdate = false;
    public boolean wifiOnly = true;
    public boolean allowMobile = true;
    public boolean notify = true;
    public boolean showDialog = true;
    public boolean autoInstall = true;
    public boolean ignoreSettings = false;
    public String packageName = null;
    public String appKey = null;
    public int versionCode = 0;
    public String downloadUrl = null;
    public String downloadDir = null;
    public long freeSpace = 0;
    public long minFreeSpace = 0;
    public String md5 = null;
    public String signature = null;
    public long createTime = 0;
    public String custInput = null;
    public String token = null;
    public String extra = null;
    public Object payload = null;
    public String tag = null;
    public String sourceUrl = null;
    public int flags = 0;

    /**
     * The constructor's argument order differs from the field order. In particular, pkg sets
     * packageName and the trailing booleans are showDialog, autoInstall, wifiOnly, allowMobile,
     * notify, so swapped arguments still compile but set the wrong fields.
     */
    public AffairParams(boolean singleInstance, UpdateAffairType updateType,
            boolean forceUpdate, String pkg, String appKey, int versionCode, 
            String downloadUrl, boolean ignoreSettings, String downloadDir, long freeSpace, long minFreeSpace, String md5,
            String signature, long createTime, String custInput, String token,
            String extra, Object payload, String tag, String sourceUrl, int flags, 
            boolean showDialog, boolean autoInstall, boolean wifiOnly, boolean allowMobile, boolean notify) {
        this.singleInstance = singleInstance;
        this.updateType = updateType;
        this.downloadDir = downloadDir;
        this.freeSpace = freeSpace;
        this.minFreeSpace = minFreeSpace;
        this.forceUpdate = forceUpdate;
        this.md5 = md5;
        this.signature = signature;
        this.createTime = createTime;
        this.custInput = custInput;
        this.token = token;
        this.extra = extra;
        this.payload = payload;
        this.tag = tag;
        this.sourceUrl = sourceUrl;
        this.flags = flags;
        this.wifiOnly = wifiOnly;
        this.allowMobile = allowMobile;
        this.notify = notify;
        this.showDialog = showDialog;
        this.autoInstall = autoInstall;
        this.ignoreSettings = ignoreSettings;
        this.packageName = pkg;
        this.appKey = appKey;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
    }
}
