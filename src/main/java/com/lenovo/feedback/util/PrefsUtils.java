/*
 * Access to the app-private shared preferences file named baseinfo, for reading or for editing.
 */
package com.lenovo.feedback.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 分享偏好(Preferences)获得类
 * 
 */
public class PrefsUtils {

    /**
     * 获得分享偏好信息
     * 
     * @param context
     * @return
     */
    public static SharedPreferences getBaseInfoPrefs(Context context) {
        return context.getSharedPreferences("baseinfo", Context.MODE_PRIVATE);
    }

    /**
     * 获得的分享偏好修改器
     * 
     * @param context
     * @return
     */
    public static SharedPreferences.Editor getBaseInfoEditor(Context context) {
        // A fresh editor each call; its changes reach the file only after commit or apply.
        return getBaseInfoPrefs(context).edit();
    }
}
