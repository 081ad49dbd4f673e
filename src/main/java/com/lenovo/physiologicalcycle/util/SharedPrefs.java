package com.lenovo.physiologicalcycle.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All of these helpers share the single private "remindtime" preferences file.
 */
public class SharedPrefs {
	/**
	 *get the "remindtime" preferences
	 * @param context
	 * @return the preferences
	 */
	public static SharedPreferences getPrefs(Context context) {

		return context.getSharedPreferences("remindtime",Context.MODE_PRIVATE);
	}
	
	/**
	 *put string value
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		// apply() writes asynchronously; a read straight after sees the new value in memory, but
		// the disk write may finish later.
		getPrefs(context).edit().putString(key, value).apply();
	}
	
	/**
	 * put boolean
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value){
		SharedPreferences.Editor prefEditor = getPrefs(context).edit();
		prefEditor.putBoolean(key, value);
		prefEditor.apply();
	}

	/**
	 *get the string value
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return the stored value or defaultValue
	 */
	public static String getString(Context context, String key, String defaultValue){
		return getPrefs(context).getString(key, defaultValue);
	}
	
	/**
	 *get the boolean value
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return the stored value or defaultValue
	 */
	public static boolean getBoolean(Context context, String key,boolean defaultValue){
		return getPrefs(context).getBoolean(key, defaultValue);
	}
}
