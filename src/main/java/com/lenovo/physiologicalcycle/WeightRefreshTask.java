package com.lenovo.physiologicalcycle;

import java.util.Collections;

/**
 * Hands the year's weights to the chart once the screen is laid out, in the chart's default colour.
 */
final class WeightRefreshTask implements Runnable {
	final MyWeight activity;

	WeightRefreshTask(MyWeight activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// One series gets one colour entry; 0 is the chart's default.
		activity.weightChart.setDataFloat(activity.dateLabels,
				Collections.singletonList(0), activity.weightValues);
	}
}
