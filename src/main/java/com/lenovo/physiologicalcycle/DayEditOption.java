package com.lenovo.physiologicalcycle;

/**
 * One bowel level choice of DayEditActivity: its display name and whether it is chosen.
 */
class DayEditOption {
	final DayEditActivity activity;
	String text;
	boolean flag;

	DayEditOption(DayEditActivity activity) {
		this.activity = activity;
	}
}
