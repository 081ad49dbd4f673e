package com.lenovo.physiologicalcycle;

/**
 * Hands the year's weights to the chart once the screen is laid out; the series keeps the
 * chart's default colour.
 */
final class WeightRefreshTask implements Runnable {
	final MyWeight activity;

	WeightRefreshTask(MyWeight activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.weightChart.setDataFloat(activity.dateLabels, null,
				activity.weightValues);
	}
}
