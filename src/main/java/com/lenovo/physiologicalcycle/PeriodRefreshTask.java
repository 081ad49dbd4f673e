package com.lenovo.physiologicalcycle;

/**
 * Hands the year's period lengths and gaps to the chart, one series each, once the screen is laid
 * out.
 */
final class PeriodRefreshTask implements Runnable {
	final MyYueJing activity;

	PeriodRefreshTask(MyYueJing activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reads the activity's fields when it runs, so they must be filled before it is posted.
		activity.periodChart.setData(activity.monthLabels, activity.colors,
				activity.periodDays, activity.cycleDays);
	}
}
