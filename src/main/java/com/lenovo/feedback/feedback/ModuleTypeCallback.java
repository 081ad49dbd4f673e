/*
 * Dialog callback that on confirm reinitialises data and views and then reloads the modules, in
 * that order; cancelling does nothing.
 */
package com.lenovo.feedback.feedback;

import com.lenovo.feedback.dialog.DialogCallback;

class ModuleTypeCallback implements DialogCallback {

	final ModuleTypeActivity activity;
	
	ModuleTypeCallback(ModuleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		activity.initData();
		activity.initViews();
		activity.loadModules();
	}
}
