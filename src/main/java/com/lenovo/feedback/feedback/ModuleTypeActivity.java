package com.lenovo.feedback.feedback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of feedback modules (the feedback types); the last cell leads to the app chooser. Started
 * with the same extras it hands on: data = a screenshot, "pkgname", "appName", "version_code",
 * "version_name", "update_time", "version_type".
 */
public class ModuleTypeActivity extends BaseActivity {
	Context context;
	List moduleList = new ArrayList();
	Uri imageUri;
	String pkgName;
	String appName;
	int versionCode;
	String versionName;
	String updateTime;
	String versionType;
	private ModuleTypeAdapter adapter;

	final void initData() {
		context = this;
		imageUri = getIntent().getData();
		pkgName = getIntent().getStringExtra("pkgname");
		appName = getIntent().getStringExtra("appName");
		versionCode = getIntent().getIntExtra("version_code", -1);
		versionName = getIntent().getStringExtra("version_name");
		updateTime = getIntent().getStringExtra("update_time");
		versionType = getIntent().getStringExtra("version_type");
	}

	@Override
	protected void initViews() {
		GridView grid = (GridView) findViewById(R.id.moduleGridView);
		adapter = new ModuleTypeAdapter(this, context, moduleList);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ModuleTypeItemClickListener(this));
	}

	/**
	 * The modules are the feedback types; the "choose app" entry comes last.
	 */
	final void loadModules() {
		moduleList.clear();
		for (BugType type : FeedbackManager.getInstance(this).getBugTypes()) {
			moduleList.add(new FeedbackModule(type.typeName, type.typeKey));
		}
		moduleList.add(new FeedbackModule(getString(R.string.fb_module_choose_app), null));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.applyTheme();
		setContentView(R.layout.fb_activity_module);
		super.initPage();
		new DialogHelper(this).confirmThen("isNoWarnFlow", new ModuleTypeCallback(this));
	}
}
