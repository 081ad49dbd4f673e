/*
 * Converts update-server replies into RemoteUpdateInfo objects, and those objects back into JSON
 * strings. parseUpdate strips the "SUS-" prefix and reads the SUSRESINFO object. For a SUCCESS
 * reply it reads the full-package, optional patch and control fields, validates them, URL-decodes
 * the accepted ones and derives the force flag; along the way it may set PromptControl's install
 * type. createInfo narrows a parsed RemoteUpdateInfo to the UpdateInfo shown to the user, and
 * parseResult builds a status-only object from a raw string. toJson writes reply JSON, relying on
 * RequestBuilder for two of the non-SUCCESS statuses.
 */
package com.lenovo.lps.sus.util;

import com.lenovo.lps.sus.PromptControl;
import com.lenovo.lps.sus.UpdateBase;
import com.lenovo.lps.sus.device.AffairQuery;
import com.lenovo.lps.sus.device.UpdateInfo;
import com.lenovo.lps.sus.device.RemoteUpdateInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the update server's "SUS-" prefixed JSON replies into RemoteUpdateInfo objects, and back
 * into JSON.
 */
public final class SusResponse {

    /**
     * Parses one update reply; every field starts at a neutral default ("0", null or "No"), so a
     * reply that fails part way still yields a RemoteUpdateInfo.
     */
    public static RemoteUpdateInfo parseUpdate(boolean patchEnabled, String packageName, String appKey, String channel, String versionCode,
            String response) {

        // response must start with the four characters "SUS-"; a shorter string throws
        // StringIndexOutOfBoundsException, and a null one a NullPointerException, before any
        // parsing.
        String resultStr = response.substring("SUS-".length());
        String verCode = "0";
        String verName = null;
        String downloadURL = null;
        String size = "0";
        String updateDesc = null;
        String fileName = null;
        String forceUpdate = "No";
        String custKey = null;
        // res becomes the status of the returned RemoteUpdateInfo and stays null when RES is never
        // read.
        String res = null;
        String channelKey = null;
        String custId = "0";
        String cmd5 = null;
        boolean patchUpdate = false;
        // ppf holds the raw PPF flag, and only "Y" turns on patchUpdate. The patch fields below
        // keep their defaults unless PPF is "Y" and PPV is "xdelta".
        String ppf = "N";
        /*
         * patch update
         */
        String simplePatchVersionCode = "0";
        String simplePatchMD5 = null;
        String simplePatchSize = "0";
        String fullPackMD5 = null;
        String patchPackMD5 = null;
        String patchPackSize = "0";
        String promptPackName = null;
        String patchPackId = "0";
        String patchFileURL = null;

        try {
            // A reply without SUSRESINFO, or a SUSRESINFO without RES, throws JSONException here,
            // so the method returns the defaults with a null status.
            JSONObject jObjResInfo = new JSONObject(resultStr).getJSONObject("SUSRESINFO");
            if (jObjResInfo != null) {
                res = jObjResInfo.getString("RES");
            }
            // Only SUCCESS reads update fields. The other three known statuses set the defaults,
            // and an unrecognised status also keeps the defaults and is passed through as res.
            if ("SUCCESS".equals(res)) {
                // These eight keys are required. A missing one throws to the outer catch, which
                // keeps the values already read and skips everything after it in this branch,
                // including the install type and the force flag.
                verCode = jObjResInfo.getString("VerCode");
                verName = jObjResInfo.getString("VerName");
                downloadURL = jObjResInfo.getString("DownloadURL");
                size = jObjResInfo.getString("Size");
                updateDesc = jObjResInfo.getString("UpdateDesc");
                fileName = jObjResInfo.getString("FileName");
                String ctrlKey = null;
                String it = null;
                channelKey = jObjResInfo.getString("ChannelKey");
                custId = jObjResInfo.getString("PackageID");
                // FPMD5 is optional; when it is absent it becomes an empty string, not null, so it
                // is still URL-decoded later. CMD5 instead stays null.
                try {
                    // some may missing from the response.
                    fullPackMD5 = jObjResInfo.getString("FPMD5");
                } catch (JSONException e) {
                    // no thing to do here ,just keep the exception silence.
                    fullPackMD5 = "";
                }
                try {
                    // some may missing from the response.
                    cmd5 = jObjResInfo.getString("CMD5");
                } catch (JSONException e) {
                    // no thing to do here ,just keep the exception silence.
                    cmd5 = null;
                }

                // A missing PPF, or any value other than "Y", leaves patchUpdate false.
                try {
                    ppf = jObjResInfo.getString("PPF");
                    if (ppf != null && "Y".equals(ppf)) {
                        patchUpdate = true;
                    } else {
                        patchUpdate = false;
                    }
                } catch (JSONException e) {
                    patchUpdate = false;
                }
                // All nine patch keys must be present. If one is missing, patchUpdate turns off,
                // but the values read before it stay set and ppf stays "Y".
                if (patchUpdate) {
                    try {
                        String ppv = jObjResInfo.getString("PPV");
                        simplePatchVersionCode = jObjResInfo.getString("SPVC");
                        simplePatchMD5 = jObjResInfo.getString("SPMD5");
                        simplePatchSize = jObjResInfo.getString("SPSize");
                        patchPackMD5 = jObjResInfo.getString("PPMD5");
                        patchPackSize = jObjResInfo.getString("PPSize");
                        promptPackName = jObjResInfo.getString("PPFN");
                        patchPackId = jObjResInfo.getString("PPID");
                        patchFileURL = jObjResInfo.getString("DLPP");
                        // Only the xdelta patch format is accepted; any other PPV resets every
                        // patch field and the flag to its default.
                        if (ppv == null || !"xdelta".equals(ppv)) {
                            ppf = "N";
                            simplePatchVersionCode = "0";
                            simplePatchMD5 = null;
                            simplePatchSize = "0";
                            patchPackMD5 = null;
                            patchPackSize = "0";
                            promptPackName = null;
                            patchPackId = "0";
                            patchFileURL = null;
                            patchUpdate = false;
                        }
                    } catch (JSONException e) {
                        patchUpdate = false;
                    }
                }
                // CtrlKey, CustKey and IT are read in that order inside one try, so a missing
                // CtrlKey also leaves CustKey and IT null, and a null CtrlKey or CustKey later
                // fails validation.
                try {
                    ctrlKey = jObjResInfo.getString("CtrlKey");
                    custKey = jObjResInfo.getString("CustKey");
                    it = jObjResInfo.getString("IT");
                } catch (JSONException e) {
                    // just keep silence.
                }
                // Four known IT strings map to PromptControl install types 1 to 4. An unknown or
                // absent IT leaves the current install type unchanged.
                if (it != null && it.length() > 0) {
                    if ("it_si_noprompt".equals(it)) {
                        PromptControl.setInstallType(1);
                    } else if ("it_si_notification".equals(it)) {
                        PromptControl.setInstallType(2);
                    } else if ("it_si_normal".equals(it)) {
                        PromptControl.setInstallType(3);
                    } else if ("it_sdk_autocheck".equals(it)) {
                        PromptControl.setInstallType(4);
                    }
                }
                // Validation: Size, VerCode, PackageID and CtrlKey must be non-empty and pass
                // RequestBuilder.isNumber; DownloadURL, RES and ChannelKey must be non-empty;
                // VerName, UpdateDesc, FileName and CustKey only need to be non-null.
                boolean isValid = true;

                if (size == null || size.length() <= 0 || !RequestBuilder.isNumber(size)) {
                    isValid = false;
                }
                if (verCode == null || verCode.length() <= 0 || !RequestBuilder.isNumber(verCode)) {
                    isValid = false;
                }
                if (custId == null || custId.length() <= 0 || !RequestBuilder.isNumber(custId)) {
                    isValid = false;
                }
                // CtrlKey is validated as a number because the force flag below is derived from
                // it.
                if (ctrlKey == null || ctrlKey.length() <= 0 || !RequestBuilder.isNumber(ctrlKey)) {
                    isValid = false;
                }
                if (verName == null || verName.length() < 0 || downloadURL == null
                        || downloadURL.length() <= 0 || updateDesc == null
                        || updateDesc.length() < 0 || fileName == null
                        || fileName.length() < 0 || custKey == null || custKey.length() < 0
                        || res == null || res.length() <= 0 || channelKey == null
                        || channelKey.length() <= 0 || custId == null || custId.length() <= 0
                        || !RequestBuilder.isNumber(custId)) {
                    isValid = false;
                }

                // isValid only controls decoding. The object is built either way, res still reads
                // SUCCESS, and an invalid reply keeps its raw encoded strings.
                if (isValid) {
                    // URLDecoder.decode also turns '+' into a space, so "New+version%21" becomes
                    // "New version!".
                    downloadURL = URLDecoder.decode(downloadURL);
                    fileName = URLDecoder.decode(fileName);
                    verCode = URLDecoder.decode(verCode);
                    verName = URLDecoder.decode(verName);
                    updateDesc = URLDecoder.decode(updateDesc);
                    res = URLDecoder.decode(res);
                    custKey = URLDecoder.decode(custKey);
                    channelKey = URLDecoder.decode(channelKey);
                    custId = URLDecoder.decode(custId);
                    if (cmd5 != null) {
                        cmd5 = URLDecoder.decode(cmd5);
                    }
                    if (fullPackMD5 != null) {
                        fullPackMD5 = URLDecoder.decode(fullPackMD5);
                    }
                }
                // Patch checks run only for a valid reply with a confirmed xdelta patch. Each step
                // tests isValid first, so the first failing field stops the decoding of every
                // field after it.
                if (isValid && patchUpdate && "Y".equals(ppf)) {
                    if (isValid && ppf != null && ppf.length() > 0) {
                        URLDecoder.decode(ppf);
                    } else {
                        isValid = false;
                    }
                    // The numeric patch fields (SPVC, SPSize, PPSize, PPID) are checked with
                    // isNumber. The text fields (SPMD5, PPMD5, PPFN, DLPP) must be non-empty and
                    // are decoded in place.
                    if (isValid && (simplePatchVersionCode == null
                            || simplePatchVersionCode.length() <= 0
                            || !RequestBuilder.isNumber(simplePatchVersionCode))) {
                        isValid = false;
                    }
                    if (isValid && simplePatchMD5 != null && simplePatchMD5.length() > 0) {
                        simplePatchMD5 = URLDecoder.decode(simplePatchMD5);
                    } else {
                        isValid = false;
                    }
                    if (isValid && (simplePatchSize == null || simplePatchSize.length() <= 0
                            || !RequestBuilder.isNumber(simplePatchSize))) {
                        isValid = false;
                    }
                    if (isValid && patchPackMD5 != null && patchPackMD5.length() > 0) {
                        patchPackMD5 = URLDecoder.decode(patchPackMD5);
                    } else {
                        isValid = false;
                    }
                    if (isValid && (patchPackSize == null || patchPackSize.length() <= 0
                            || !RequestBuilder.isNumber(patchPackSize))) {
                        isValid = false;
                    }
                    if (isValid && simplePatchMD5 != null && simplePatchMD5.length() > 0) {
                        simplePatchMD5 = URLDecoder.decode(simplePatchMD5);
                    } else {
                        isValid = false;
                    }
                    if (isValid && promptPackName != null && promptPackName.length() > 0) {
                        promptPackName = URLDecoder.decode(promptPackName);
                    } else {
                        isValid = false;
                    }
                    if (isValid && (patchPackId == null || patchPackId.length() <= 0
                            || !RequestBuilder.isNumber(patchPackId))) {
                        isValid = false;
                    }
                    if (isValid && patchFileURL != null && patchFileURL.length() > 0) {
                        patchFileURL = URLDecoder.decode(patchFileURL);
                    } else {
                        isValid = false;
                    }
                }
                // ForceUpdate is "Yes" only when every bit of Constants.FORCE_UPDATE_FLAG is set in
                // CtrlKey; for example, a mask of 1 and a CtrlKey of 3 give "Yes".
                if (ctrlKey != null && ctrlKey.length() > 0 && RequestBuilder.isNumber(ctrlKey)) {
                    // CtrlKey is checked again here because this runs even when the validation
                    // above failed, for example when PackageID was not numeric.
                    int flagField = Integer.valueOf(ctrlKey).intValue();
                    flagField = flagField & Constants.FORCE_UPDATE_FLAG;
                    if (Constants.FORCE_UPDATE_FLAG.equals(flagField)) {
                        forceUpdate = "Yes";
                    } else {
                        forceUpdate = "No";
                    }
                }
            } else if ("LATESTVERSION".equals(res)) {
                // LATESTVERSION, NOTFOUND and EXCEPTION each set the same defaults, so in the
                // result only res tells them apart and no update data is carried.
                verCode = "0";
                verName = null;
                downloadURL = null;
                size = "0";
                updateDesc = null;
                fileName = null;
                forceUpdate = "No";
                custKey = null;
                channelKey = null;
                custId = "0";
                cmd5 = null;
                patchUpdate = false;
                simplePatchVersionCode = "0";
                simplePatchMD5 = null;
                simplePatchSize = "0";

                fullPackMD5 = null;
                patchPackMD5 = null;
                patchPackSize = "0";
                promptPackName = null;
                patchPackId = "0";
            } else if ("NOTFOUND".equals(res)) {
                verCode = "0";
                verName = null;
                downloadURL = null;
                size = "0";
                updateDesc = null;
                fileName = null;
                forceUpdate = "No";
                custKey = null;
                channelKey = null;
                custId = "0";
                cmd5 = null;
                patchUpdate = false;
                simplePatchVersionCode = "0";
                simplePatchMD5 = null;
                simplePatchSize = "0";

                fullPackMD5 = null;
                patchPackMD5 = null;
                patchPackSize = "0";
                promptPackName = null;
                patchPackId = "0";
            } else if ("EXCEPTION".equals(res)) {
                verCode = "0";
                verName = null;
                downloadURL = null;
                size = "0";
                updateDesc = null;
                fileName = null;
                forceUpdate = "No";
                custKey = null;
                channelKey = null;
                custId = "0";
                cmd5 = null;
                patchUpdate = false;
                simplePatchVersionCode = "0";
                simplePatchMD5 = null;
                simplePatchSize = "0";
                fullPackMD5 = null;
                patchPackMD5 = null;
                patchPackSize = "0";
                promptPackName = null;
                patchPackId = "0";
            }

        } catch (JSONException e) {
            // keep whatever was parsed before the failure
        }
        // A size or patchPackSize that is not numeric, as with a SUCCESS reply whose Size failed
        // the isNumber check, is taken as the default 0.
        return new RemoteUpdateInfo(patchEnabled, packageName, appKey, channel, versionCode, packageName, appKey,
                channelKey, verCode, verName, updateDesc, res, forceUpdate, custKey, patchUpdate,
                simplePatchVersionCode, simplePatchMD5, simplePatchSize, cmd5, fullPackMD5,
                Long.valueOf(RequestBuilder.isNumber(size) ? size : "0"), fileName, custId, downloadURL, patchPackMD5,
                Long.valueOf(RequestBuilder.isNumber(patchPackSize) ? patchPackSize : "0"), promptPackName, patchPackId, patchFileURL);

    }

    /**
     * The size shown is the patch size for a patch update and the full size otherwise; a null
     * remoteInfo gives null.
     */
    public static UpdateInfo createInfo(long remoteInfoTimeStamp, boolean isPatchUpdate,
            AffairQuery affairQueryInfo, RemoteUpdateInfo remoteInfo) {
        UpdateInfo infoToShow = null;
        if (remoteInfo != null) {
            // isPatchUpdate comes from the caller, not from remoteInfo.patchUpdate, so the caller
            // decides which size is shown.
            if (isPatchUpdate) {
                String verCode = String.valueOf(remoteInfo.newVersionCode);

                infoToShow = new UpdateInfo(remoteInfoTimeStamp, verCode, remoteInfo.newVersionName,
                        remoteInfo.description, remoteInfo.fileSize);
            } else {
                infoToShow = new UpdateInfo(remoteInfoTimeStamp, String.valueOf(remoteInfo.newVersionCode),
                        remoteInfo.newVersionName, remoteInfo.description, remoteInfo.apkSize);
            }
        }
        return infoToShow;
    }

    /**
     * Picks the status by substring search: NOTFOUND is checked before EXCEPTION, and null or
     * anything else gives LATESTVERSION. For example, "SUS-{EXCEPTION NOTFOUND}" yields NOTFOUND.
     * The status is also written into packageName.
     */
    public static RemoteUpdateInfo parseResult(String response) {

        RemoteUpdateInfo remoteUpdateInfo = new RemoteUpdateInfo();

        String resultStr = "LATESTVERSION";

        if (response != null && response.contains("NOTFOUND")) {
            resultStr = "NOTFOUND";
        } else if (response != null && response.contains("EXCEPTION")) {
            resultStr = "EXCEPTION";
        }
        remoteUpdateInfo.status = resultStr;
        ((UpdateBase) remoteUpdateInfo).packageName = resultStr;
        return remoteUpdateInfo;
    }

    public static String toJson(RemoteUpdateInfo remoteInfo) {
        // A null info, or a status other than SUCCESS, LATESTVERSION or NOTFOUND (EXCEPTION, for
        // instance), yields this literal NOTFOUND JSON.
        String ret = "{\"RES\":\"NOTFOUND\"}";
        if (remoteInfo != null) {
            if ("SUCCESS".equals(remoteInfo.status)) {
                StringBuilder myJsonBuilder = new StringBuilder();
                // Values are URL-encoded, mirroring the decoding in parseUpdate, and a partnerId
                // of "Common" is written as the text null. The chain leaves the last value's
                // closing quote open for the patch block or the final append to close.
                myJsonBuilder = myJsonBuilder.append("{\"RES\":\"").append("SUCCESS").append("\"")
                        .append(",\"ChannelKey\":\"")
                        .append(URLEncoder.encode("Common".equals(remoteInfo.partnerId) ? "null"
                                : remoteInfo.partnerId))
                        .append("\"").append(",\"VerCode\":\"")
                        .append(URLEncoder.encode(remoteInfo.newVersionCode)).append("\"")
                        .append(",\"VerName\":\"").append(URLEncoder.encode(remoteInfo.newVersionName))
                        .append("\"").append(",\"DownloadURL\":\"")
                        .append(URLEncoder.encode(remoteInfo.apkUrl)).append("\"")
                        .append(",\"Size\":\"").append(URLEncoder.encode(String.valueOf(remoteInfo.apkSize)))
                        .append("\"").append(",\"UpdateDesc\":\"")
                        .append(URLEncoder.encode(remoteInfo.description)).append("\"")
                        .append(",\"FileName\":\"").append(URLEncoder.encode(remoteInfo.apkFileName))
                        .append("\"").append(",\"ForceUpdate\":\"")
                        .append(URLEncoder.encode(remoteInfo.releaseDate)).append("\"")
                        .append(",\"CustKey\":\"").append(URLEncoder.encode(remoteInfo.remark))
                        .append("\"").append(",\"PackageId\":\"")
                        .append(URLEncoder.encode(remoteInfo.clientId));

                // The patch block reuses apkSize as FullPackSize, adds the prompt file name and
                // again leaves its last quote for the final append.
                if (remoteInfo.patchUpdate) {
                    myJsonBuilder.append("\"").append(",\"PatchUpdate\":\"").append("Y").append("\"")
                            .append(",\"FullPackSize\":\"")
                            .append(URLEncoder.encode(String.valueOf(remoteInfo.apkSize))).append("\"")
                            .append(",\"PromptFileName\":\"")
                            .append(URLEncoder.encode(String.valueOf(remoteInfo.fileName)));
                }
                ret = myJsonBuilder.append("\"").append("}").toString();
            } else if ("LATESTVERSION".equals(remoteInfo.status)) {
                ret = RequestBuilder.latestVersionJson();
            } else if ("NOTFOUND".equals(remoteInfo.status)) {
                ret = RequestBuilder.notFoundJson();
            }

        }
        return ret;
    }

}
