package com.lenovo.physiologicalcycle;

/**
 * One period detail choice of DayEditActivity.
 */
class DayEditItem extends DayEditEntry {
	/**
	 * Adds nothing to DayEditEntry; the type alone marks a period detail choice.
	 */
	DayEditItem(DayEditActivity activity) {
		super(activity);
	}
}
