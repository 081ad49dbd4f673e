/*
 * Click handler for the app-choice grid that opens the feedback form for the tapped module,
 * forwarding the image and app details held by the choosing activity.
 */
package com.lenovo.feedback.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.feedback.FeedbackConfig;
import com.lenovo.feedback.model.FeedbackModule;
import com.lenovo.feedback.util.Logger;

class AppChooseItemClickListener implements AdapterView.OnItemClickListener {
    final ModuleAppChooseActivity activity;

    AppChooseItemClickListener(ModuleAppChooseActivity activity) {
        this.activity = activity;

    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Logger.log(getClass(), (new StringBuilder()).append(
                "onClickFeedbackItem:").append(position).toString());
        Intent intent;
        FeedbackModule module;
        try {
            // The position is looked up in the static ModuleAppChooseActivity.moduleList, not in
            // the adapter, so the grid must list modules in that same order.
            module = (FeedbackModule)ModuleAppChooseActivity.moduleList.get(position);
            intent = new Intent(activity, FeedbackActivity.class);
            intent.putExtra("bugModuleType", module.moduleType);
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
        } catch (Exception e) {
            // Any failure, such as a position beyond the list, is logged and the click is dropped
            // without opening anything.
            Logger.log(
                    getClass(), "onClickFeedbackItem", e);
            return;
        }
    }
}
