/*
 * Handles a tapped calendar day: the result is cast to CalendarDayItem, its date key becomes the
 * process-wide selected date, and DayEditActivity is started with a readable date built from the
 * year, month and day plus the localized year, month and day markers.
 */
package com.lenovo.physiologicalcycle;

import android.content.Intent;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.callback.ResultCallback;
import com.lenovo.physiologicalcycle.common.AppState;
import com.lenovo.physiologicalcycle.view.CalendarDayItem;
import com.lenovo.physiologicalcycle.view.DayInfo;

/**
 * Opens DayEditActivity for a tapped day, with "current_date" as "y年M月d日" without padding.
 */
class CalendarDayCallback implements ResultCallback {
	final MainActivity activity;

	CalendarDayCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// A null result does nothing; any other object must be a CalendarDayItem or the cast
		// throws.
		if (result == null) {
			return;
		}
		DayInfo info = ((CalendarDayItem) result).getDayInfo();
		// The chosen day is shared through AppState rather than the intent, and is stored before
		// the editor starts.
		AppState.selectedDate = info.getDateKey();
		Intent intent = new Intent(activity, DayEditActivity.class);
		intent.putExtra("current_date", info.getYear() + activity.getString(R.string.string_year) + info.getMonth()
				+ activity.getString(R.string.string_month) + info.getDay() + activity.getString(R.string.string_day));
		activity.startActivity(intent);
	}
}
