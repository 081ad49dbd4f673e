package com.lenovo.physiologicalcycle.model;

/**
 * What the cycle rules say about one day: its type, and whether it is a period day, a predicted
 * one, an ovulation day, or the recorded first or last day of a period.
 */
public class DayStatus {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SAFE = 1;
	public static final int TYPE_PERIOD = 2;
	public static final int TYPE_FERTILE = 3;
	public static final int TYPE_OVULATION = 4;

	/**
	 * Any int is kept as given; only the TYPE_ values drive the flags below.
	 */
	int statusType = TYPE_NONE;
	boolean predicted;
	boolean periodDay;
	boolean ovulationDay;
	boolean periodStart;
	boolean periodEnd;

	public DayStatus(int statusType, boolean predicted, boolean periodStart, boolean periodEnd) {
		this.statusType = statusType;
		this.predicted = predicted;
		// Derived once from the type. TYPE_FERTILE and TYPE_SAFE set neither flag.
		this.periodDay = statusType == TYPE_PERIOD;
		this.ovulationDay = statusType == TYPE_OVULATION;
		// Start and end come from the caller, independent of the type.
		this.periodStart = periodStart;
		this.periodEnd = periodEnd;
	}

	public int getStatusType() {
		return statusType;
	}

	public boolean isPredicted() {
		return predicted;
	}

	public boolean isPeriodDay() {
		return periodDay;
	}

	public boolean isOvulationDay() {
		return ovulationDay;
	}

	public boolean isPeriodStart() {
		return periodStart;
	}

	public boolean isPeriodEnd() {
		return periodEnd;
	}
}
