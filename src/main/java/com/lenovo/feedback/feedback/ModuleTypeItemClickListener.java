/*
 * Click handler for the module grid that routes by position: the last item opens the app-choice
 * screen, and every other item opens the feedback form for its module. Both paths copy the
 * activity's image URI and app details into the intent.
 */
package com.lenovo.feedback.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.feedback.FeedbackConfig;
import com.lenovo.feedback.model.FeedbackModule;
import com.lenovo.feedback.util.Logger;

/**
 * Item点击事件
 */
class ModuleTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ModuleTypeActivity activity;
	
	ModuleTypeItemClickListener(ModuleTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.log(getClass(), "onClickFeedbackItem:" + position);
		Intent intent;
		try {

			// The last position is matched against moduleList, so with 4 modules position 3 goes
			// to the chooser and positions 0 to 2 go straight to the form.
			if (position == (activity.moduleList.size() - 1)) {
				intent = new Intent(activity, ModuleAppChooseActivity.class);
				// The chooser intent carries no module type or entry extra; the module is picked
				// on the next screen.
				intent.putExtra("theme", FeedbackConfig.theme);
				
				
				intent.setDataAndType(activity.imageUri, "image/*");
				intent.putExtra("pkgname", activity.pkgName);
				intent.putExtra("appName", activity.appName);
				intent.putExtra("version_code", activity.versionCode);
				intent.putExtra("version_name", activity.versionName);
				intent.putExtra("update_time", activity.updateTime);
				intent.putExtra("version_type", activity.versionType);
				
				activity.startActivity(intent);
				
			} else {
				FeedbackModule feedbackinfo = (FeedbackModule) activity.moduleList.get(position);
				intent = new Intent(activity, FeedbackActivity.class);
				intent.putExtra("bugModuleType", feedbackinfo.moduleType);
				intent.putExtra("entry", "about");
				intent.putExtra("theme", FeedbackConfig.theme);
				intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				
				intent.setDataAndType(activity.imageUri, "image/*");
				intent.putExtra("pkgname", activity.pkgName);
				intent.putExtra("appName", activity.appName);
				intent.putExtra("version_code", activity.versionCode);
				intent.putExtra("version_name", activity.versionName);
				intent.putExtra("update_time", activity.updateTime);
				intent.putExtra("version_type", activity.versionType);
				
				activity.startActivity(intent);
			}
			
			
		} catch (Exception e) {
			// Any exception while building or starting either intent is logged and the tap is
			// ignored.
			Logger.log(getClass(), "onClickFeedbackItem", e);
			return;
		}
	}
}
