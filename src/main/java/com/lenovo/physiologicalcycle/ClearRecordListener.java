package com.lenovo.physiologicalcycle;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.physiologicalcycle.database.DatabaseHelper;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.util.AppConfig;

/**
 * Confirms "clear all records": deletes every day row and the cache, drops the period marks and
 * the last-period date, then tells the calendar to redraw.
 */
final class ClearRecordListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	ClearRecordListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Version 1 of the day database, under the name DayInfoCache uses.
		SQLiteDatabase db = new DatabaseHelper(activity, DayInfoCache.DATABASE_NAME, 1)
				.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete(DayInfoCache.TABLE_NAME, null, null);
		db.close();
		// The in-memory cache is emptied too, or the calendar would keep showing the deleted days.
		DayInfoCache.clear();
		AppConfig.getPreferences(activity, AppConfig.markSettingName).edit().clear().commit();
		AppConfig.getPreferences(activity, AppConfig.infoSettingName).edit()
				.putString(AppConfig.lastMenstrualKey, "").commit();
		// CalendarUpdateReceiver reloads the now empty records and redraws.
		activity.sendBroadcast(new Intent(AppConfig.calendarUpdateAction));
	}
}
