/*
 * Manifest check group that asks its ConfigCheckGroup base to verify a set of activities,
 * receivers, meta-data keys and permissions for this app's own package.
 */
package com.lenovo.lenovoabout.ui.items;

import android.content.Context;

import com.lenovo.lenovoabout.debuginfo.item.impl.ConfigCheckGroup;

public class ManifestCheckGroup extends ConfigCheckGroup {

    public ManifestCheckGroup(Context context) {
        // The base receives the context and this app's own package name, which every check below
        // runs against.
        super("About Manifest 检查", "检查AndroidManifest.xml 中About组件的配置信息", context, context.getPackageName());
        // All checks run before the emptiness test at the end, so new checks must be added above
        // it.
        checkActivity("com.lenovo.lenovoabout.LenovoAboutActivity");
        checkActivity("com.lenovo.lenovoabout.LenovoUpdateInfoActivity");
        checkReceiver("com.lenovo.lenovoabout.LenovoNetReceiver");
        checkReceiver("com.lenovo.lenovoabout.UpdateAlarmReceiver");
        checkReceiver("com.lenovo.feedback.FeedbackBroadcastReceiver");
        checkActivity("com.lenovo.feedback.feedback.FeedbackActivity");
        checkActivity("com.lenovo.feedback.feedback.query.MyFeedbackActivity");
        checkActivity("com.lenovo.feedback.setting.SettingsActivity");
        checkActivity("com.lenovo.feedback.editimage.ImageEditActivity");
        checkActivity("com.lenovo.feedback.feedback.im.FeedbackIMActivity");
        checkMetaData("SUS_APPKEY");
        checkMetaData("SUS_CHANNEL");
        checkPermission("android.permission.INTERNET");
        checkPermission("android.permission.ACCESS_WIFI_STATE");
        checkPermission("android.permission.ACCESS_NETWORK_STATE");
        checkPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS");
        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        checkPermission("android.permission.READ_PHONE_STATE");
        checkPermission("android.permission.WAKE_LOCK");
        checkPermission("android.permission.GET_TASKS");
        checkPermission("android.permission.READ_EXTERNAL_STORAGE");
        checkPermission("android.permission.GET_ACCOUNTS");
        checkPermission("android.permission.USE_CREDENTIALS");
        checkPermission("android.permission.READ_LOGS");

        // An empty children list after all checks is shown as one pass entry; otherwise the group
        // keeps only what the checks added.
        if (children.isEmpty()) {
            addNewChild("检查通过", "配置完整...");
        }
    }
}
