/*
 * Maps a list position to a calendar month and back: position = (year − 2000) × 12 + zero-based
 * month, so 600 positions cover fifty years. Each view is one CalendarContentContainer, reused
 * when one is passed back and refilled with the first day of its month.
 */
package com.lenovo.physiologicalcycle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.view.CalendarContentContainer;

import java.util.Calendar;

/**
 * The months of the calendar, January 2000 to December 2049, one CalendarContentContainer each.
 */
class CalendarMonthAdapter extends BaseAdapter {
	static final int FIRST_YEAR = 2000;
	static final int MONTHS = 50 * 12;
	final MainActivity activity;

	CalendarMonthAdapter(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Example: March 2024 gives (2024 − 2000) × 12 + 2 = 290. No clamping is done, so a date
	 * outside the range gives a position below 0 or at least MONTHS.
	 */
	int positionOf(Calendar day) {
		return (day.get(Calendar.YEAR) - FIRST_YEAR) * 12 + day.get(Calendar.MONTH);
	}

	@Override
	public int getCount() {
		return MONTHS;
	}

	/**
	 * The first of the month at the position, at midnight.
	 */
	@Override
	public Calendar getItem(int position) {
		Calendar month = CalendarUtils.getToday();
		// Inverse of positionOf: position 290 gives year 2000 + 290 / 12 = 2024, month 290 % 12 =
		// 2 (March), day 1, keeping the time of day that getToday set.
		month.set(FIRST_YEAR + position / 12, position % 12, 1);
		return month;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A passed-back view of any other type is ignored and a new container is made.
		CalendarContentContainer container = convertView instanceof CalendarContentContainer
				? (CalendarContentContainer) convertView
				: new CalendarContentContainer(activity, 0);
		container.updateCalendar(getItem(position));
		return container;
	}
}
