package com.lenovo.physiologicalcycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.physiologicalcycle.database.DayInfoCache;

/**
 * On AppConfig.calendarUpdateAction (a saved day, cleared or restored records) reloads the records
 * and redraws the calendar.
 */
class CalendarUpdateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	CalendarUpdateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reload first, so the redraw reads the new records and not the old cache.
		DayInfoCache.load(context);
		activity.refreshCalendar();
	}
}
