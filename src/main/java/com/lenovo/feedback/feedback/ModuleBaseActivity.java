package com.lenovo.feedback.feedback;

import android.content.Context;
import android.net.Uri;

import com.lenovo.feedback.BaseActivity;

/**
 * The module grid and the app chooser: both are started with, and hand on, data = a screenshot,
 * "pkgname", "appName", "version_code", "version_name", "update_time", "version_type".
 */
abstract class ModuleBaseActivity extends BaseActivity {
	Context context;
	Uri imageUri;
	String pkgName;
	String appName;
	int versionCode;
	String versionName;
	String updateTime;
	String versionType;

	/**
	 * Must run before any field is read; every field is null or -1 until then.
	 */
	final void initData() {
		context = this;
		imageUri = getIntent().getData();
		pkgName = getIntent().getStringExtra("pkgname");
		appName = getIntent().getStringExtra("appName");
		// -1 when the intent has no "version_code" extra.
		versionCode = getIntent().getIntExtra("version_code", -1);
		versionName = getIntent().getStringExtra("version_name");
		updateTime = getIntent().getStringExtra("update_time");
		versionType = getIntent().getStringExtra("version_type");
	}
}
