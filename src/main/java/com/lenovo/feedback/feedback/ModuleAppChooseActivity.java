package com.lenovo.feedback.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the launchable apps; the chosen app's package goes to FeedbackActivity as its
 * "bugModuleType".
 */
public class ModuleAppChooseActivity extends BaseActivity {
	Context context;
	static List moduleList = new ArrayList();
	Uri imageUri;
	String pkgName;
	String appName;
	int versionCode;
	String versionName;
	String updateTime;
	String versionType;

	@Override
	protected void loadData() {
		context = this;
		imageUri = getIntent().getData();
		pkgName = getIntent().getStringExtra("pkgname");
		appName = getIntent().getStringExtra("appName");
		versionCode = getIntent().getIntExtra("version_code", -1);
		versionName = getIntent().getStringExtra("version_name");
		updateTime = getIntent().getStringExtra("update_time");
		versionType = getIntent().getStringExtra("version_type");
		moduleList.clear();
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			moduleList.add(new FeedbackModule(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName));
		}
	}

	@Override
	protected void initViews() {
		GridView grid = (GridView) findViewById(R.id.moduleGridView);
		grid.setAdapter(new AppChooseAdapter(this, context, moduleList));
		grid.setOnItemClickListener(new AppChooseItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.applyTheme();
		setContentView(R.layout.fb_activity_module);
		super.initPage();
		loadData();
		initViews();
	}
}
