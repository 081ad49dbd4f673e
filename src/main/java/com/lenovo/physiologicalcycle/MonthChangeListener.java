package com.lenovo.physiologicalcycle;

import android.view.View;

import com.lenovo.physiologicalcycle.view.PositionChangeListener;

/**
 * Shows the title of the month the calendar moved to.
 */
class MonthChangeListener implements PositionChangeListener {
	final MainActivity activity;

	MonthChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(View view, boolean byUser, int position) {
		// The title follows every move, whether byUser is true or not.
		activity.showMonthTitle(position);
	}
}
