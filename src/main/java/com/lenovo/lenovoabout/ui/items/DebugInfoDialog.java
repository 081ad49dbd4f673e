/*
 * Debug dialog that gathers diagnostic groups for BaseInfoDialog to show. loadItems builds the
 * list in a fixed order: configuration flags, manifest check, system info and this app's info.
 * Next comes the target app's info when a target package is configured, then the about_config
 * preferences, and last a function group. The feedback and readme items in the function group call
 * back into this dialog for its stored context, its feedback intents and readStream.
 */
package com.lenovo.lenovoabout.ui.items;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.feedback.query.MyFeedbackActivity;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.debuginfo.BaseInfoDialog;
import com.lenovo.lenovoabout.debuginfo.item.ChildItem;
import com.lenovo.lenovoabout.debuginfo.item.GroupItem;
import com.lenovo.lenovoabout.debuginfo.item.Level;
import com.lenovo.lenovoabout.debuginfo.item.impl.AppInfoGroup;
import com.lenovo.lenovoabout.debuginfo.item.impl.CopyClipboardItem;
import com.lenovo.lenovoabout.debuginfo.item.impl.PreferencesGroup;
import com.lenovo.lenovoabout.debuginfo.item.impl.SaveToFileItem;
import com.lenovo.lenovoabout.debuginfo.item.impl.SendEmailItem;
import com.lenovo.lenovoabout.debuginfo.item.impl.SystemInfoGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DebugInfoDialog extends BaseInfoDialog {
	Context context;
    AboutConfig config;

    public DebugInfoDialog(Context context) {
        super(context, "About 调试信息");
        config = new AboutConfig(context);
        this.context = context;
    }

    /**
     * The function group is added to the list before its children are attached; the export items
     * get the same list object that loadItems returns.
     */
    private void addGroups(ArrayList groups) {
        GroupItem func = new GroupItem("功能", "功能列表");
        groups.add(func);
        func.addChild(new ChildItem("about当前版本号", readVersionText(), Level.NORMAL));
        func.addChild(new OpenFeedbackItem(this, "意见反馈", "跳转到意见反馈页面", Level.NORMAL));
        func.addChild(new MyFeedbackItem(this, "我的反馈", "跳转到我的反馈页面", Level.NORMAL));
        func.addChild(new SendEmailItem(groups, "debug@mail.example"));
        func.addChild(new CopyClipboardItem(groups));
        func.addChild(new SaveToFileItem(groups, "/sdcard/about.txt"));
        func.addChild(new ReadmeItem(this, "About版本信息", "点击显示当前About版本信息", Level.NORMAL));
    }

    private String readVersionText() {
        String version = "";
        // The stream is closed by try-with-resources; a missing resource and any other failure
        // each give a fixed message in place of the version text.
        try (InputStream is = context.getResources().openRawResource(R.raw.ab_version)) {
            version = readStream(is);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            version = "无法找到文件";
        } catch (Exception e) {
            e.printStackTrace();
            version = "发生错误";
        }
        return version;
    }

    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8; ReadmeItem also uses it.
     */
    String readStream(InputStream is) throws IOException {
        int len = is.available();
        byte[] buf = new byte[len];
        is.read(buf);
        return new String(buf, "utf-8");
    }

    @Override
    protected ArrayList loadItems(Context context) {
        ArrayList groups = new ArrayList();
        groups.add(new SystemConfigGroup(config));
        groups.add(new ManifestCheckGroup(this.context));
        groups.add(new SystemInfoGroup());
        groups.add(new AppInfoGroup(context));
        // An empty or null target package name skips the second app-info group.
        if (!TextUtils.isEmpty(config.getTargetPackageName())) {
            groups.add(new AppInfoGroup(context, config.getTargetPackageName()));
        }
        groups.add(new PreferencesGroup(context, "about_config"));
        addGroups(groups);
        return groups;
    }

    /**
     * The extras carry this app's package name, the fixed entry value about and the configured
     * theme; the two feedback intents differ only in the target activity.
     */
    Intent buildFeedbackIntent() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("pkgname", context.getPackageName());//应用的包名
        intent.putExtra("entry", "about");//入口
        intent.putExtra("theme", config.getTheme());
        return intent;
    }

    Intent buildMyFeedbackIntent() {
        Intent intent = new Intent(context, MyFeedbackActivity.class);
        intent.putExtra("pkgname", context.getPackageName());//应用的包名
        intent.putExtra("entry", "about");//入口
        intent.putExtra("theme", config.getTheme());
        return intent;
    }
}
