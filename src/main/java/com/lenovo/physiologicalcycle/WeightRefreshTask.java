package com.lenovo.physiologicalcycle;

import android.graphics.Color;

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
		activity.weightChart.setDataFloat(activity.dateLabels,
				Collections.singletonList(Color.rgb(0x96, 0x46, 0x97)), activity.weightValues);
	}
}
