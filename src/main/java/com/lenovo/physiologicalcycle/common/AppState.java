package com.lenovo.physiologicalcycle.common;

/**
 * Process-wide state of the calendar screens.
 */
public class AppState {
	/**
	 * The chosen day as "y-m-d" with a 1-based month and no padding; null or empty means none.
	 */
	public static String selectedDate;
	/**
	 * Set by CheckPasswordActivity once the stored password was entered at the app's start.
	 */
	public static boolean passwordChecked;
}
