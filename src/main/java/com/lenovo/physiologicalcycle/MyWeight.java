/*
 * Builds a weight history screen by scanning every day from 365 days ago through today. For each
 * day with a recorded weight, it adds a chart label and value and appends a text row showing the
 * change from the previous recorded weight. Rows go into recordContainer oldest first.
 * addWeightRow picks icons and text by a trend code: 2 for a rise, 1 for a fall, 0 for no change.
 * The chart refresh is posted 300 ms later, after both lists are filled.
 */
package com.lenovo.physiologicalcycle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.chart.custom.ChartHorizontalScrollView;
import com.lenovo.physiologicalcycle.chart.custom.DensityUtils;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.model.DayRecord;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.tracker.lifecycle.LifecycleTracker;

import java.util.ArrayList;
import java.util.List;

public class MyWeight extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	ChartHorizontalScrollView weightChart;
	private LinearLayout recordContainer;
	/**
	 * dateLabels and weightValues grow together, one entry per day with a weight, oldest first, so
	 * equal indexes describe the same day.
	 */
	List dateLabels = new ArrayList(); // 横坐标
	List weightValues = new ArrayList(); // 值
	private int currentMonth;
	/**
	 * True until the first recorded weight is seen; that oldest record has nothing to compare
	 * with.
	 */
	boolean isFirstRecord = true;
	/**
	 * Weight of the previous recorded day, compared with the next record and then replaced by it.
	 */
	private float lastWeight;
	private float currentWeight;
	private String currentDateText;

	/**
	 * Appends one 45 dp row to recordContainer. For codes 2, 1 and 0, a small trend icon comes
	 * first, then the right-aligned 35 dp date label, then the weight text. Any other code gives a
	 * row with the date only. daySize is appended only for 2 and 1, so it may be null for 0.
	 */
	private void addWeightRow(String weight, String dateLabel,
			boolean isLastRow, int upOrDown, String daySize) {
		LinearLayout weightLinearLayout = new LinearLayout(this);
		weightLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		weightLinearLayout.setPadding(
				DensityUtils.dp2px(MyWeight.this, 16),
				0,
				DensityUtils.dp2px(MyWeight.this, 16),
				0);
		if (upOrDown == 2) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.weightupsmall);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.rightMargin = DensityUtils.dp2px(getBaseContext(), 10);
			weightLinearLayout.addView(imageView, llParams);
		} else if (upOrDown == 1) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.weightdownsmall);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.rightMargin = DensityUtils.dp2px(getBaseContext(), 10);
			weightLinearLayout.addView(imageView, llParams);
		} else if (upOrDown == 0) { // 无变化
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.weightsamesmall);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.rightMargin = DensityUtils.dp2px(getBaseContext(), 10);
			weightLinearLayout.addView(imageView, llParams);
		}

		TextView textDate = new TextView(this);
		textDate.setTextColor(Color.rgb(0x5C, 0x5A, 0x5A));
		textDate.setTextSize(14);
		textDate.setText(dateLabel);
		textDate.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams textDateParams = new LinearLayout.LayoutParams(
				DensityUtils.dp2px(MyWeight.this, 35),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textDateParams.rightMargin = DensityUtils.dp2px(getBaseContext(), 20);
		weightLinearLayout.addView(textDate, textDateParams);

		if (upOrDown == 2) {
			TextView textWeight = new TextView(this);
			textWeight.setTextColor(Color.rgb(0x5C, 0x5A, 0x5A));
			textWeight.setTextSize(14);
			textWeight.setText(getString(R.string.jintian) + weight + "kg"
					+ getString(R.string.ooo) + getString(R.string.weightup)
					+ daySize + "kg");
			LinearLayout.LayoutParams textWeightParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textWeightParams.rightMargin = DensityUtils.dp2px(getBaseContext(),
					10);
			weightLinearLayout.addView(textWeight, textWeightParams);
		} else if (upOrDown == 1) {
			TextView textWeight = new TextView(this);
			textWeight.setTextColor(Color.rgb(0x5C, 0x5A, 0x5A));
			textWeight.setTextSize(14);
			textWeight.setText(getString(R.string.jintian) + weight + "kg"
					+ getString(R.string.ooo) + getString(R.string.weightdown)
					+ daySize + "kg");
			LinearLayout.LayoutParams textWeightParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textWeightParams.rightMargin = DensityUtils.dp2px(getBaseContext(),
					10);
			weightLinearLayout.addView(textWeight, textWeightParams);
		} else if (upOrDown == 0) {
			TextView textWeight = new TextView(this);
			textWeight.setTextColor(Color.rgb(0x5C, 0x5A, 0x5A));
			textWeight.setTextSize(14);
			textWeight.setText(getString(R.string.jintian) + weight + "kg"
					+ getString(R.string.ooo));
			LinearLayout.LayoutParams textWeightParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textWeightParams.rightMargin = DensityUtils.dp2px(getBaseContext(),
					10);
			weightLinearLayout.addView(textWeight, textWeightParams);
		}

		// isLastRow suppresses the trailing arrow; unchanged rows get no trailing arrow either
		// way.
		if (!isLastRow) {
			if (upOrDown == 2) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.weiup);

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llParams.rightMargin = DensityUtils
						.dp2px(getBaseContext(), 10);
				weightLinearLayout.addView(imageView, llParams);
			} else if (upOrDown == 1) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.weidown);

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				llParams.rightMargin = DensityUtils
						.dp2px(getBaseContext(), 10);
				weightLinearLayout.addView(imageView, llParams);
			}
		}

		// Rows wrap their width and have a fixed 45 dp height.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtils.dp2px(MyWeight.this, 45));
		recordContainer.addView(weightLinearLayout, llParams);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back image registers this listener.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_myweight);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		weightChart = (ChartHorizontalScrollView) findViewById(R.id.myweight_chart);
		weightChart.setChartTitle("近期体重 （KG）");
		recordContainer = (LinearLayout) findViewById(R.id.all_data_linearlayout);
		// Walks 366 days, from i = 365 (a year ago) down to 0 (today), so records come out oldest
		// first.
		for (int i = 365; i > -1; i--) {
			// The long cast keeps 365 * 86,400,000 ms from overflowing int.
			long time = CalendarUtils.getToday().getTimeInMillis()
					- (long) i * 24 * 60 * 60 * 1000;
			Time date = new Time();
			date.set(time);
			// Time.month is 0-based, hence the +1. The key has no zero padding: the 7th of March
			// becomes year + "-3-7", the form passed to DayInfoCache here.
			currentMonth = date.month + 1;
			currentDateText = date.year + "-" + currentMonth
					+ "-" + date.monthDay;
			Log.e("shenxj", "currentDayTimeFormat = " + currentDateText);
			DayRecord dayInfo = DayInfoCache.getDayInfo(currentDateText);
			// Days without a record are skipped entirely.
			if (dayInfo == null) {
				continue;
			}
			// "..." marks an unset weight; any other value must parse as a float.
			if (!dayInfo.getWeight().equals("...")) {
				dateLabels.add(currentMonth + "/" + date.monthDay);
				weightValues.add(Float.parseFloat(dayInfo.getWeight()));
				currentWeight = Float.parseFloat(dayInfo.getWeight());
				if (!isFirstRecord) { // 不是第一条
					if ((currentWeight - lastWeight) < 0) { // 下降
						// Rounds the change to one decimal: from 52.5 to 51.25 the drop is 1.25,
						// times 10 is 12.5, Math.round gives 13, and 13f / 10 shows as "1.3". A
						// change under 0.05 still takes the rise or fall branch and shows as 0.0.
						float round = (float) Math
								.round((lastWeight - currentWeight) * 10) / 10;
						addWeightRow(dayInfo.getWeight(), currentMonth + "/"
								+ date.monthDay, false, 1, round + "");
					} else if ((currentWeight - lastWeight) > 0) {// 上升
						float round = (float) Math
								.round((currentWeight - lastWeight) * 10) / 10;
						addWeightRow(dayInfo.getWeight(), currentMonth + "/"
								+ date.monthDay, false, 2, round + "");
					} else if ((currentWeight - lastWeight) == 0) {// 持平
						addWeightRow(dayInfo.getWeight(), currentMonth + "/"
								+ date.monthDay, false, 0, null);
					}
				} else {
					isFirstRecord = false;
					// The oldest record is flagged isLastRow with code 0, so it shows the
					// unchanged icon and no trailing arrow.
					addWeightRow(dayInfo.getWeight(), currentMonth + "/"
							+ date.monthDay, true, 0, null);
				}
				// Set only on days with a weight, so each record is compared with the nearest
				// earlier record, however many days back.
				lastWeight = currentWeight;
			}
		}
		// The refresh task gets this activity and runs on the UI thread 300 ms later, with both
		// lists already complete.
		weightChart.postDelayed(new WeightRefreshTask(this), 300);
	}

	@Override
	public void onPause() {
		super.onPause();
		LifecycleTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LifecycleTracker.onResume(this);
	}
}
