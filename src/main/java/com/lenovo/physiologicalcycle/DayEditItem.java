package com.lenovo.physiologicalcycle;

/**
 * One period detail choice of DayEditActivity: its display name and whether it is chosen.
 */
class DayEditItem {
	final DayEditActivity activity;
	String text;
	boolean flag;

	DayEditItem(DayEditActivity activity) {
		this.activity = activity;
	}
}
