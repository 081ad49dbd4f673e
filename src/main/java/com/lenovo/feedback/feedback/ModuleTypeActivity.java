package com.lenovo.feedback.feedback;

import android.os.Bundle;
import android.widget.GridView;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.model.FeedbackModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of feedback modules (the feedback types); the last cell leads to the app chooser.
 */
public class ModuleTypeActivity extends ModuleBaseActivity {
	/**
	 * Unlike ModuleAppChooseActivity's list, this one belongs to each instance.
	 */
	List moduleList = new ArrayList();
	private ModuleTypeAdapter adapter;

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
		// A null moduleType marks the "choose app" cell.
		moduleList.add(new FeedbackModule(getString(R.string.fb_module_choose_app), null));
		// adapter is set only in initViews, so this must run after initViews.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.applyTheme();
		setContentView(R.layout.fb_activity_module);
		super.initPage();
		// onCreate neither calls initViews nor loadModules.
		new DialogHelper(this).confirmThen("isNoWarnFlow", new ModuleTypeCallback(this));
	}
}
