/*
 * Holds one parsed update reply from the server, covering the current app, the full APK and an
 * optional patch package. Several fields here hide inherited ones with the same names, so
 * this.packageName and super.packageName are separate storage. The long constructor copies each
 * argument into this class or into UpdateBase fields and decides whether the download is a patch.
 * UpdateAffair uses clone to hand listeners a copy.
 */
package com.lenovo.lps.sus.device;

import com.lenovo.lps.sus.UpdateBase;

public class RemoteUpdateInfo extends UpdateBase implements Cloneable {

	public String packageName = null;
	public String appName = null;
	public String versionName = null;
	/**
	 * Kept as text here; UpdateAffair converts the query's int version code to a String before
	 * parsing the reply.
	 */
	public String versionCode = null;
	public boolean patchAllowed = false;
	public String simplePatchVersionCode = null;
	public String simplePatchMD5 = null;
	public String simplePatchSize = null;
	public String patchPackMD5 = null;
	/**
	 * Size of the patch file; it becomes downloadSize only when patching is in effect.
	 */
	public long fileSize = 0;
	public String fileName = null;
	public String patchPackId = null;
	public String url = null;

	public RemoteUpdateInfo() {
	}

	/**
	 * patchEnabled is the caller's own patch flag and patchAllowed is the server's, so both must
	 * be true for a patch download.
	 */
	public RemoteUpdateInfo(boolean patchEnabled, String packageName, String appName,
			String versionName, String versionCode, String channel,
			String appKey, String partnerId, String newVersionCode,
			String newVersionName, String description, String status,
			String releaseDate, String remark, boolean patchAllowed,
			String simplePatchVersionCode, String simplePatchMD5, String simplePatchSize,
			String patchVersion, String apkMd5, long apkSize,
			String apkFileName, String clientId, String apkUrl,
			String patchPackMD5, long fileSize, String fileName, String patchPackId,
			String url) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionName = versionName;
		this.versionCode = versionCode;

		this.channel = channel;
		this.appKey = appKey;
		this.partnerId = partnerId;
		this.newVersionCode = newVersionCode;
		this.newVersionName = newVersionName;
		this.description = description;
		this.status = status;
		this.releaseDate = releaseDate;
		this.remark = remark;

		this.patchVersion = patchVersion;
		this.apkMd5 = apkMd5;
		this.apkSize = apkSize;
		this.apkFileName = apkFileName;
		this.clientId = clientId;
		this.apkUrl = apkUrl;

		// For example, patchEnabled true and patchAllowed false make patchUpdate false, so
		// downloadSize becomes apkSize rather than the patch fileSize.
		this.patchUpdate = patchEnabled & patchAllowed;
		if (this.patchUpdate) {
			this.downloadSize = fileSize;
		} else {
			this.downloadSize = apkSize;
		}

		// The server's flag is stored on its own so UpdateAffair.onQueryResponse can turn its
		// patch flag off when the server disallows patching.
		this.patchAllowed = patchAllowed;
		this.simplePatchVersionCode = simplePatchVersionCode;
		this.simplePatchMD5 = simplePatchMD5;
		this.simplePatchSize = simplePatchSize;
		this.patchPackMD5 = patchPackMD5;
		this.fileSize = fileSize;
		this.fileName = fileName;
		this.patchPackId = patchPackId;
		this.url = url;

		// the same reply under the names the app reads
		super.packageName = status;
		super.versionCode = newVersionCode;
		super.versionName = newVersionName;
		this.updateDescription = description;
		super.fileSize = apkSize;
		this.downloadUrl = apkUrl;
		this.changelog = apkFileName;
		this.fileMd5 = releaseDate;
		this.hasPatch = this.patchUpdate;
		this.patchSize = fileSize;
	}

	@Override
	public Object clone() {
		return super.clone();
	}
}
