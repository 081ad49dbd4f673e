package com.lenovo.physiologicalcycle;

/**
 * One symptom choice of DayEditActivity.
 */
class DayEditValue extends DayEditEntry {
	/**
	 * Adds nothing to DayEditEntry; the type alone marks a symptom choice.
	 */
	DayEditValue(DayEditActivity activity) {
		super(activity);
	}
}
