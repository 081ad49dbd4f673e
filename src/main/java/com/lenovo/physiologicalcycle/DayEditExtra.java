package com.lenovo.physiologicalcycle;

/**
 * One contraception choice of DayEditActivity.
 */
class DayEditExtra extends DayEditEntry {
	/**
	 * Adds nothing to DayEditEntry; the type alone marks a contraception choice.
	 */
	DayEditExtra(DayEditActivity activity) {
		super(activity);
	}
}
