package com.lenovo.physiologicalcycle;

/**
 * One symptom choice of DayEditActivity: its display name and whether it is chosen.
 */
class DayEditValue {
	final DayEditActivity activity;
	String text;
	boolean flag;

	DayEditValue(DayEditActivity activity) {
		this.activity = activity;
	}
}
