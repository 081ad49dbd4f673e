/*
 * Turns an update type plus the process-wide DeviceInfo and AppConfig values into a request URL
 * and runs it on a background QueryThread tied to one affair id. buildRequest has to run before
 * startQuery, because startQuery hands the current requestUrl to the new thread and later rebuilds
 * do not reach a thread already created. startQuery keeps at most one thread per object.
 * cancelQuery and finishQuery cancel that thread and clear the reference, so a later startQuery
 * can begin a fresh one.
 */
package com.lenovo.lps.sus.device;

import com.lenovo.lps.sus.task.QueryThread;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

public class AffairQuery {
    /**
     * queryType is never read by buildRequest; it is only forwarded to the QueryThread.
     */
    private int queryType = 0;

    //query id
    private long affairId = -1;

    public int flag = 0;

    //build info
    public String appKey = null;
    /**
     * packageName, versionCode and custInput are read only by the custom-input request types, and
     * appKey only by the app-key type, so set them before buildRequest.
     */
    public String packageName = null;
    public String custInput = null;
    public int versionCode = 0;
    public String fileMd5 = null;
    /**
     * noUserSettings is passed to every builder call, whichever update type is chosen.
     */
    public Boolean noUserSettings = false;

    //query request url
    private String requestUrl = null;

    //query thread
    private QueryThread queryThread = null;

    public AffairQuery(long affairId, int queryType) {
        this.affairId = affairId;
        this.queryType = queryType;
        SusLog.debugLog("Query constructor, affairId="+this.affairId);
    }

    public String buildRequest(UpdateAffairType t, boolean isUploadDevData, String what) {
        // Clearing first means an update type matching no case leaves no URL from an earlier call
        // behind.
        requestUrl = null;

        switch (t) {
        // The two user-settings cases describe this app itself, taking label, package, version and
        // channel from AppConfig, and differ only in the first builder argument, 0 here versus 2.
        case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_USERSETTINGS:
            //用户设置有效
            requestUrl = RequestBuilder.buildByPackageName(0, 2,
                DeviceInfo.identifier, AppConfig.appLabel, AppConfig.packageName, (AppConfig.versionCode+""), AppConfig.versionName, AppConfig.channel, "tags",
                DeviceInfo.resolution, DeviceInfo.densityDpi, DeviceInfo.identifier, DeviceInfo.androidId, DeviceInfo.osVersion, DeviceInfo.language, 
                DeviceInfo.country, DeviceInfo.model, DeviceInfo.manufacturer, DeviceInfo.buildDisplay, noUserSettings, 
                DeviceInfo.subscriberId, DeviceInfo.simCountryIso, DeviceInfo.networkCountryIso, DeviceInfo.ipAddress, 
                DeviceInfo.networkType, AppConfig.signMd5, DeviceInfo.sim0Id, DeviceInfo.sim1Id, DeviceInfo.dnsServer, DeviceInfo.timeZoneId);
            break;
        case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_IGNOREUSERSETTINGS:
            //用户设置无效
            requestUrl = RequestBuilder.buildByPackageName(2, 2,
                DeviceInfo.identifier, AppConfig.appLabel, AppConfig.packageName, (AppConfig.versionCode+""), AppConfig.versionName, AppConfig.channel, "tags",
                DeviceInfo.resolution, DeviceInfo.densityDpi, DeviceInfo.identifier, DeviceInfo.androidId, DeviceInfo.osVersion, DeviceInfo.language, 
                DeviceInfo.country, DeviceInfo.model, DeviceInfo.manufacturer, DeviceInfo.buildDisplay, noUserSettings, 
                DeviceInfo.subscriberId, DeviceInfo.simCountryIso, DeviceInfo.networkCountryIso, DeviceInfo.ipAddress, 
                DeviceInfo.networkType, AppConfig.signMd5, DeviceInfo.sim0Id, DeviceInfo.sim1Id, DeviceInfo.dnsServer, DeviceInfo.timeZoneId);
            break;
        case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_CUSTINPUT_NOUSERSETTINGS:
            //用户设置无效
            requestUrl = RequestBuilder.buildByPackageName(2, 2,
                DeviceInfo.identifier, null, packageName, (versionCode+""), null, custInput, "tags",
                DeviceInfo.resolution, DeviceInfo.densityDpi, DeviceInfo.identifier, DeviceInfo.androidId, DeviceInfo.osVersion, DeviceInfo.language, 
                DeviceInfo.country, DeviceInfo.model, DeviceInfo.manufacturer, DeviceInfo.buildDisplay, noUserSettings, 
                DeviceInfo.subscriberId, DeviceInfo.simCountryIso, DeviceInfo.networkCountryIso, DeviceInfo.ipAddress, 
                DeviceInfo.networkType, AppConfig.signMd5, DeviceInfo.sim0Id, DeviceInfo.sim1Id, DeviceInfo.dnsServer, DeviceInfo.timeZoneId);
            break;
        case SUS_UPDATEAFFAIR_TYPE_BYAPPKEY_CUSTINPUT_NOUSERSETTINGS:
            //AppKey方式升级，用户设置无效
            requestUrl = RequestBuilder.buildByAppKey(2, 2,
                DeviceInfo.identifier, null, appKey, (versionCode+""), null, custInput, "tags",
                DeviceInfo.resolution, DeviceInfo.densityDpi, DeviceInfo.identifier, DeviceInfo.androidId, DeviceInfo.osVersion, DeviceInfo.language, 
                DeviceInfo.country, DeviceInfo.model, DeviceInfo.manufacturer, DeviceInfo.buildDisplay, noUserSettings, 
                DeviceInfo.subscriberId, DeviceInfo.simCountryIso, DeviceInfo.networkCountryIso, DeviceInfo.ipAddress, 
                DeviceInfo.networkType, AppConfig.signMd5, DeviceInfo.sim0Id, DeviceInfo.sim1Id, DeviceInfo.dnsServer, DeviceInfo.timeZoneId);
            break;
        case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_CUSTINPUT_QUERYLATESTVER:
            //用户设置无效
            requestUrl = RequestBuilder.buildByPackageName(2, 2,
                DeviceInfo.identifier, null, packageName, (versionCode+""), null, custInput, "tags", 
                DeviceInfo.resolution, DeviceInfo.densityDpi, DeviceInfo.identifier, DeviceInfo.androidId, DeviceInfo.osVersion, DeviceInfo.language, 
                DeviceInfo.country, DeviceInfo.model, DeviceInfo.manufacturer, DeviceInfo.buildDisplay, noUserSettings, 
                DeviceInfo.subscriberId, DeviceInfo.simCountryIso, DeviceInfo.networkCountryIso, DeviceInfo.ipAddress, 
                DeviceInfo.networkType, AppConfig.signMd5, DeviceInfo.sim0Id, DeviceInfo.sim1Id, DeviceInfo.dnsServer, DeviceInfo.timeZoneId);
            break;
        }

        // The extra string is appended verbatim, with no separator or encoding added, and only
        // when device-data upload is requested.
        if (isUploadDevData && what != null) {
            requestUrl += what;
        }
    
        return this.requestUrl;
    }

    public void cancelQuery() {
        if (queryThread != null) {
            queryThread.cancel();
            // Nulling the field after cancel lets startQuery build a new thread, and makes a
            // repeated cancelQuery do nothing.
            queryThread = null;
        }
    }
    
    public void finishQuery() {
        SusLog.debugLog("query finish affairId="+affairId);
        // Finishing only logs and then cancels through cancelQuery.
        cancelQuery();
    }

    public long startQuery() {
        SusLog.debugLog("query start affairId="+affairId);
        // While a thread exists, another startQuery starts nothing yet still returns the same
        // affairId, so the return value does not show whether a new query began.
        if (queryThread == null) {
            queryThread = new QueryThread(this.affairId, queryType, this.requestUrl);
            queryThread.start();
        }
        return this.affairId;
    }
}
