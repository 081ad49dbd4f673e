package com.lenovo.lenovoabout.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved state of the About screen: the preferences "about_config".
 */
public class AboutStateStore {
    SharedPreferences prefs;

    public AboutStateStore(Context context) {
        prefs = context.getSharedPreferences(AboutConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
