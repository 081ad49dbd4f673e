/*
 * Turns a stored FeedbackItem into text for display: toFeedbackInfo fills a short ReportMeta
 * summary, and buildDescription writes a labelled multi-line report with one "label: value" line
 * per filled field. Both swap the stored app name for the label of the installed package with the
 * same package name, and format nonzero times as "yyyy-MM-dd HH:mm". The author line comes from
 * resolveDisplayName, which relies on isSelfUser and isOfficialAccount.
 */
package com.lenovo.feedback.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.jingqiriji.R;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.ReportMeta;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 根据FeedbackItem,获得问题信息
 *
 */
public class FeedbackTextBuilder {

    /**
     * Builds the short summary: title from content, appName from the installed app's label, time
     * from the formatted time, version from the version name.
     */
    public static ReportMeta toFeedbackInfo(Context context, FeedbackItem record) {
        ReportMeta feedbackInfo = new ReportMeta();
        feedbackInfo.title = record.content;

        // When an app name is recorded, the installed packages are scanned for one matching
        // record.packageName and its label wins; if no match is installed, record.appName is kept
        // as is.
        if (!TextUtils.isEmpty(record.appName)) { // app name
            String name = record.appName;
            List<PackageInfo> packages = PackageUtils.getInstalledPackages(context);
            HashMap<String, PackageInfo> packageInfos = new HashMap<>();
            for (PackageInfo packageInfo : packages) {
                if (record.packageName.equals(packageInfo.packageName)) {
                    name = PackageUtils.getAppName(context, packageInfo);
                    break;
                }
            }
            feedbackInfo.appName = name;
        }

        // A time of 0 counts as unset and leaves the summary time empty; otherwise the millisecond
        // value is formatted in the default time zone to minute precision, dropping seconds.
        if (record.time != 0) { // time
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strDateTime = sdf.format(record.time).toString();
            feedbackInfo.time = strDateTime;
        }

        if (!TextUtils.isEmpty(record.versionName)) {
            feedbackInfo.version = record.versionName;
        }

        return feedbackInfo;
    }

    /**
     * Appends sections in a fixed order, each optional one starting with its own newline; because
     * the question line already ends in a newline, a blank line separates it from the first
     * detail. A skipped field leaves no label behind.
     */
    public static String buildDescription(Context context, FeedbackItem record) {
        StringBuilder desBuilder = new StringBuilder();
        // Account type 0 unlocks the internal-only lines: package name, version code, hardware
        // version, phone and email; with any other type those are never written.
        boolean itcodeAccount = ContactStore.getInstance(context).getAccountType() == 0;

        // question
        desBuilder.append(context.getString(R.string.fb_question))
                .append(": ").append(record.content).append("\n");

        if (!TextUtils.isEmpty(record.appName)) { // app name
            desBuilder.append("\n").append(context.getString(R.string.fb_application_name))
                    .append(": ");
            String name = record.appName;
            List<PackageInfo> packages = PackageUtils.getInstalledPackages(context);
            HashMap<String, PackageInfo> packageInfos = new HashMap<>();
            for (PackageInfo packageInfo : packages) {
                if (record.packageName.equals(packageInfo.packageName)) {
                    name = PackageUtils.getAppName(context, packageInfo);
                    break;
                }
            }
            desBuilder.append(name);
        }

        if (record.time != 0) { // time
            desBuilder.append("\n").append(context.getString(R.string.fb_time)).append(": ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String strDateTime = sdf.format(record.time).toString();
            desBuilder.append(strDateTime);
        }

        if (null != record.model) { // model
            desBuilder.append("\n").append(context.getString(R.string.fb_phone_model))
                    .append(": ").append(record.model);
        }

        if (null != record.osVersion) { // software version
            desBuilder.append("\n").append(context.getString(R.string.fb_software_version))
                    .append(": ").append(record.osVersion);
        }

        // A bug type id not found among FeedbackManager's bug types is shown with the generic
        // "other error" string rather than the raw id.
        if (!TextUtils.isEmpty(record.bugType)) { // bug type
            desBuilder.append("\n").append(context.getString(R.string.fb_type))
                    .append(": ");
            String type = context.getResources().getString(R.string.fb_bug_other_error);
            ArrayList<BugType> types = FeedbackManager.getInstance(context.getApplicationContext()).getBugTypes();
            for (BugType bt : types) {
                if (record.bugType.equals(bt.id)) {
                    type = bt.name;
                    break;
                }
            }
            desBuilder.append(type);
        }

        // The placeholder package name "none" is treated the same as an empty one and omitted.
        if (itcodeAccount && !TextUtils.isEmpty(record.packageName) && !"none".equals(record.packageName)) { // 包名
            desBuilder.append("\n").append(context.getString(R.string.fb_pkgname))
                    .append(": ").append(record.packageName);
        }

        if (!TextUtils.isEmpty(record.versionName)) { // version name
            desBuilder.append("\n").append(context.getString(R.string.fb_version_name))
                    .append(": ").append(record.versionName);
        }

        // The version type comes from the extras map under "vertype" and is printed only when that
        // value is non-empty.
        if (null != record.extras && record.extras.size() > 0) {
            String verType = (String)record.extras.get("vertype");
            if (!TextUtils.isEmpty(verType)) {
                desBuilder.append("\n").append(context.getString(R.string.fb_version_type))
                        .append(": ").append(verType);
            }
        }

        // A version code of 0 is treated as unknown and left out.
        if (itcodeAccount && record.versionCode != 0) { // version code
            desBuilder.append("\n").append(context.getString(R.string.fb_version_code))
                    .append(": ").append(record.versionCode);
        }

        if (itcodeAccount && !TextUtils.isEmpty(record.hardwareVersion)) { // hardware version
            desBuilder.append("\n").append(context.getString(R.string.fb_hardware_version))
                    .append(": ").append(record.hardwareVersion);
        }




        // The author line may read as the current user, the official account, anonymous, the user
        // name or the raw user id, depending on resolveDisplayName.
        String fname = resolveDisplayName(context, record.userName, record.userId, record.account);
        if (!TextUtils.isEmpty(fname)) {
            desBuilder.append("\n").append(context.getString(R.string.fb_fname))
                    .append(": ").append(fname);
        }

        if (itcodeAccount && !TextUtils.isEmpty(record.phone)) { // phone number
            desBuilder.append("\n")
                    .append(context.getString(R.string.fb_fphone)).append(": ")
                    .append(record.phone);
        }
        
        if (itcodeAccount && !TextUtils.isEmpty(record.email)) { // email
            desBuilder.append("\n")
                    .append(context.getString(R.string.fb_femail)).append(": ")
                    .append(record.email);
        }


        return desBuilder.toString();
    }

    /**
     * Picks the shown author name by priority: the current user's own id gives the "me" string,
     * the official account marker gives the "official" string, an empty user name with an empty or
     * "anonymous" account gives the anonymous string, and a non-empty user name is used as is.
     * Example: an empty userName with account "abc" matches no branch and returns userId.
     */
    public static String resolveDisplayName(Context context, String userName, String userId, String account) {
        String fname = userId;
        if (isSelfUser(context, userId)) {
            fname = context.getString(R.string.fb_me);
        } else if (isOfficialAccount(context, account)) {
            fname = context.getString(R.string.fb_official);
        } else if (TextUtils.isEmpty(userName)) {
            if (TextUtils.isEmpty(account) || account.equalsIgnoreCase("anonymous")) {
                fname = context.getString(R.string.fb_anonymous);
            }
        } else {
            fname = userName;
        }
        return fname;
    }

    /**
     * Only the exact, case-sensitive marker string counts; the context is not consulted.
     */
    public static boolean isOfficialAccount(Context context, String account) {
        return "[Avatar]".equals(account);
    }

    public static boolean isSelfUser(Context context, String userId) {
        return ContactStore.getInstance(context).getUserId().equals(userId);
    }

}
