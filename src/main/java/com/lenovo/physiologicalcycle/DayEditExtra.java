package com.lenovo.physiologicalcycle;

/**
 * One contraception choice of DayEditActivity: its display name and whether it is chosen.
 */
class DayEditExtra {
	final DayEditActivity activity;
	String text;
	boolean flag;

	DayEditExtra(DayEditActivity activity) {
		this.activity = activity;
	}
}
