package com.lenovo.physiologicalcycle;

/**
 * One discharge choice of DayEditActivity: its display name and whether it is chosen.
 */
class DayEditEntry {
	String text;
	boolean flag;

	/**
	 * text and flag start as null and false; callers fill them in.
	 */
	DayEditEntry(DayEditActivity activity) {
	}
}
