/*
 * Holds the string keys for a feedback Bundle and copies a FeedbackRecord's fields into a new
 * Bundle under those keys. The keys are public static and not final, so any code can reassign one,
 * and toBundle uses whatever value each key holds when it is called.
 */
package com.lenovo.feedback.feedback.query;

import android.os.Bundle;

import com.lenovo.feedback.remote.FeedbackRecord;

public class FeedbackBundle
{
    /**
     * KEY_MESSAGE below copies this value when the class loads, so a later change to topicId does
     * not reach it.
     */
    public static String topicId = "TopicId";
    /** The id of the topic just sent, under the topic id key. */
    public static String KEY_MESSAGE = topicId;
    public static String appName = "appname";
    public static String email = "email";
    public static String type = "tpye";
    public static String msg = "msg";
    public static String username = "username";
    public static String phone = "phone";
    public static String time = "time";
    public static String pkgName = "pkgname";
    public static String hardwareVersion = "hardwareVersion";
    public static String model = "modle";
    public static String versionName = "versionName";
    public static String versionCode = "versionCode";
    public static String image = "image";

    /**
     * Every field goes in as a string except timestamp, which is stored as a long, and photoPaths,
     * which is stored as a string list. A null field is stored as null under its key.
     */
    public static Bundle toBundle(FeedbackRecord out)
    {
        Bundle bundle = new Bundle();
        bundle.putString(appName, out.appName);
        bundle.putString(email, out.userEmail);
        bundle.putString(type, out.bugTypeName);
        bundle.putString(msg, out.content);
        bundle.putString(username, out.userName);
        bundle.putString(phone, out.userPhone);
        bundle.putLong(time, out.timestamp);
        bundle.putString(pkgName, out.packageName);
        bundle.putString(hardwareVersion, out.hardwareVersion);
        bundle.putString(model, out.model);
        bundle.putString(versionName, out.versionName);
        // versionCode is turned into text, so readers must fetch it with getString; for example,
        // 12 is stored as "12".
        bundle.putString(versionCode, String.valueOf(out.versionCode));
        bundle.putStringArrayList(image, out.photoPaths);
        return bundle;
    }
}
