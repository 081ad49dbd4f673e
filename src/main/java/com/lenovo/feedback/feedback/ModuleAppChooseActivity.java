/*
 * Lists every activity that answers the launcher intent as a FeedbackModule of its label and
 * package. These are shown in the module grid through AppChooseAdapter and
 * AppChooseItemClickListener.
 */
package com.lenovo.feedback.feedback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;

import com.jingqiriji.R;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the launchable apps; the chosen app's package goes to FeedbackActivity as its
 * "bugModuleType".
 */
public class ModuleAppChooseActivity extends ModuleBaseActivity {
	/**
	 * Static, so shared by every instance; loadData clears it before refilling.
	 */
	static List moduleList = new ArrayList();

	@Override
	protected void loadData() {
		// Runs first so that context is set before initViews passes it to the adapter.
		initData();
		moduleList.clear();
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// An app with several launcher activities appears once for each of them.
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
		// Must run before initViews so the adapter is built over the filled list.
		loadData();
		initViews();
	}
}
