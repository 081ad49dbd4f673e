/*
 * Holds update details as strings, copied field by field from an UpdateBase. It also derives a
 * numeric version code and a version name without its parenthesised suffix.
 */
package com.lenovo.lenovoabout.utils;

import com.lenovo.lps.sus.UpdateBase;

public class UpdateInfo {
	public String packageName;
	public String title;
	public String versionCode;
	public String versionName;
	public String updateDescription;
	public String fileSize;
	public String downloadUrl;
	public String releaseDate;
	public String changelog;
	public String fileMd5;
	public String downloadCount;

	public String category;

	public UpdateBase source;

	public UpdateInfo() {

	}

	public UpdateInfo(UpdateBase info) {
		this.source = info;
		packageName = source.packageName;
		title = source.title;
		versionCode = source.versionCode;
		versionName = source.versionName;
		updateDescription = source.updateDescription;
		// Appending an empty string turns these two values into text, whatever type UpdateBase
		// uses for them.
		fileSize = source.fileSize + "";
		downloadCount = source.downloadCount + "";
		downloadUrl = source.downloadUrl;
		changelog = source.changelog;
		releaseDate = source.releaseDate;
		fileMd5 = source.fileMd5;
		category = source.category;
	}

	public int getVersionCodeInt() {
		int code = 0;
		try {
			// A null or non-numeric code falls back to 0: "120" gives 120, while "1.2" gives 0.
			code = Integer.parseInt(versionCode);
		} catch (Exception e) {
			// not a number, keep 0
		}
		return code;
	}

	public String getVersionBaseName() {
		String basename = versionName;
		// The name is cut at the first parenthesis only when it is not the first character. So
		// "2.1(beta)" becomes "2.1", while "(beta)" stays whole.
		if (basename != null && basename.indexOf("(") > 0) {
			basename = basename.substring(0, basename.indexOf("("));
		}
		return basename;
	}

}
