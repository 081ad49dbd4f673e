/*
 * Callback for a calendar day item becoming selected.
 */
package com.lenovo.physiologicalcycle.view;

public interface DaySelectListener {
	public void onDaySelected(CalendarDayItem item);
}
