package com.lenovo.lps.sus.device;

/**
 * What the SDK's own update prompt shows of a new version.
 */
public class UpdateInfo {
	/**
	 * affairId names the affair this prompt belongs to; the other fields are copied as given.
	 */
	public long affairId;
	public String versionCode;
	public String versionName;
	public String description;
	public long fileSize;

	public UpdateInfo(long affairId, String versionCode, String versionName, String description, long fileSize) {
		this.affairId = affairId;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.description = description;
		this.fileSize = fileSize;
	}
}
