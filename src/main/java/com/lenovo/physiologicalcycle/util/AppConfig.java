package com.lenovo.physiologicalcycle.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Names of the diary's preferences files, their keys, and the calendar update broadcast.
 */
public class AppConfig {
	/** Last period start (localized date), usual period length and last recorded length. */
	public static final String infoSettingName = "information_setting_name";
	/** One entry per period: start millis as a String key, end millis as a long value. */
	public static final String markSettingName = "mark_settingg_name";
	/**
	 * A file holding only the password key; without the key, no password is asked at start.
	 */
	public static final String passwordSettingName = "password_setting_name";
	/**
	 * The password is stored as typed, in this app-private file.
	 */
	public static final String passwordSettingKey = "password";
	/** Usual period length in days, as a String. */
	public static final String menstrualDaysKey = "menstrual_days";
	/** Start of the last period, as "y年M月d日" (or without the day marker). */
	public static final String lastMenstrualKey = "last_menstrual";
	/** Length in days of the last recorded period, as a String. */
	public static final String menstrualEndDateKey = "menstrual_end_date";
	/**
	 * Sent after the records change; MainActivity's CalendarUpdateReceiver listens for it.
	 */
	public static final String calendarUpdateAction = "com.lenovo.physiologicalcycle.action.CALENDAR_UPDATE";

	public static SharedPreferences getPreferences(Context context, String name) {
		// MODE_PRIVATE: only this app can read the file.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
