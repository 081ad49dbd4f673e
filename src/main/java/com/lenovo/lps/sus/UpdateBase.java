package com.lenovo.lps.sus;

/**
 * One update server reply. The first group holds it under the SDK's names; the second group holds
 * the same values under the names the app reads (filled by RemoteUpdateInfo and SusResponse).
 */
public class UpdateBase implements Cloneable {
	public String channel;
	public String appKey;
	public String partnerId;
	public String newVersionCode;
	public String newVersionName;
	public String description;
	public String status;
	public String releaseDate;
	public String remark;
	public String patchVersion;
	public String apkMd5;
	public long apkSize;
	public String apkFileName;
	public String clientId;
	public String apkUrl;
	public boolean patchUpdate;
	public long downloadSize;

	/** the result (SUCCESS, LATESTVERSION, NOTFOUND or EXCEPTION) */
	public String packageName;
	public String title;
	public String versionCode;
	public String versionName;
	public String updateDescription;
	public long fileSize;
	public long downloadCount;
	public String downloadUrl;
	/** the file name of the APK */
	public String changelog;
	/** "Yes" for a forced update */
	public String fileMd5;
	public String category;
	public boolean hasPatch;
	public long patchSize;

	/**
	 * super.clone copies fields one by one. Every field is a String, long or boolean, so the copy
	 * shares no mutable state.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
