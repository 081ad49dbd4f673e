package com.lenovo.physiologicalcycle;

/**
 * One bowel level choice of DayEditActivity.
 */
class DayEditOption extends DayEditEntry {
	/**
	 * Adds nothing to DayEditEntry; the type alone marks a bowel level choice.
	 */
	DayEditOption(DayEditActivity activity) {
		super(activity);
	}
}
