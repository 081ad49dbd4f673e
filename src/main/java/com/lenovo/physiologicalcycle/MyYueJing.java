/*
 * Computes period statistics for about the last year from the per-day flags that
 * CalendarUtils.isPeriodDay reports. onCreate first picks a starting offset on the first day of a
 * period. It then walks day by day to today, turning runs of period days into periodDays, each
 * with a month label, and the gaps between them into cycleDays. From these it shows the average,
 * largest and smallest period length and cycle length, a cycle being a period plus the gap that
 * follows it.
 */
package com.lenovo.physiologicalcycle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.chart.custom.ChartHorizontalScrollView;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.tracker.lifecycle.LifecycleTracker;

import java.util.ArrayList;
import java.util.List;

public class MyYueJing extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ImageView tipButton;
	private LinearLayout container;

	private TextView avgPeriodText;
	private TextView maxPeriodText;
	private TextView minPeriodText;
	private TextView avgCycleText;
	private TextView maxCycleText;
	private TextView minCycleText;
	ChartHorizontalScrollView periodChart;
	private int currentMonth;
	/**
	 * monthLabels and periodDays grow together, one entry per finished period; cycleDays[i] is the
	 * gap after period i.
	 */
	List monthLabels = new ArrayList(); // 横坐标
	List colors = new ArrayList();
	List periodDays = new ArrayList(); // 经期天数
	List cycleDays = new ArrayList(); // 周期天数
	boolean isFirstLoad = true;
	/**
	 * How far back the scan looks; startOffset keeps this value if no period day is found.
	 */
	private int maxDays = 365;
	/**
	 * Days before today at which counting starts, set to the first day of a period once one is
	 * found.
	 */
	private int startOffset = 365;
	private int currentPeriodLength = 0; // 本次经期长度
	private int currentGapLength = 0; // 周期间隔

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaotieshi:
			Intent intentDetail = new Intent();
			intentDetail.setClass(MyYueJing.this, YueJingDetail.class);
			startActivity(intentDetail);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_myyuejing);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		tipButton = (ImageView) findViewById(R.id.xiaotieshi);
		tipButton.setOnClickListener(this);
		periodChart = (ChartHorizontalScrollView) findViewById(R.id.myweight_chart);
		periodChart.setChartTitle("经期状况（天）");
		container = (LinearLayout) findViewById(R.id.all_data_linearlayout);

		avgPeriodText = (TextView) findViewById(R.id.pjjingqi);
		maxPeriodText = (TextView) findViewById(R.id.maxjingqi);
		minPeriodText = (TextView) findViewById(R.id.minjingqi);
		avgCycleText = (TextView) findViewById(R.id.pjzhouqi);
		maxCycleText = (TextView) findViewById(R.id.maxzhouqi);
		minCycleText = (TextView) findViewById(R.id.minzhouqi);

		// 若一年前当天处于经期，则继续向前找到该次经期的第一天
		if (CalendarUtils.isPeriodDay(MyYueJing.this, CalendarUtils.getToday()
				.getTimeInMillis() - (365l * 24 * 60 * 60 * 1000))) {
			// i grows, moving further into the past, until it reaches a non-period day;
			// startOffset is the day after that, the period's first day. Example: if days 365 to
			// 369 ago are period days and day 370 is not, startOffset becomes 369.
			for (int i = maxDays; i > 0; i++) {
				long time = CalendarUtils.getToday().getTimeInMillis()
						- (long) i * 24 * 60 * 60 * 1000;
				Log.e("shenxj",
						"isMarkMenstrual= "
								+ CalendarUtils
										.isPeriodDay(MyYueJing.this, time));
				if (!CalendarUtils.isPeriodDay(MyYueJing.this, time)) {
					startOffset = i - 1;
					break;
				}
			}
		} else {
			// Otherwise scans forward in time from 365 days ago to today and starts at the first
			// period day it meets.
			for (int i = maxDays; i > -1; i--) {
				long time = CalendarUtils.getToday().getTimeInMillis()
						- (long) i * 24 * 60 * 60 * 1000;
				Log.e("shenxj",
						"isMarkMenstrual= "
								+ CalendarUtils
										.isPeriodDay(MyYueJing.this, time));
				if (CalendarUtils.isPeriodDay(MyYueJing.this, time)) {
					startOffset = i;
					break;
				}
			}
		}

		// Counting starts on a period day, so every recorded gap follows a recorded period and
		// cycleDays never outnumbers periodDays.
		for (int i = startOffset; i > -1; i--) {
			long time = CalendarUtils.getToday().getTimeInMillis()
					- (long) i * 24 * 60 * 60 * 1000;
			
			if(CalendarUtils.isPeriodDay(MyYueJing.this, time)) {//本次经期
				currentPeriodLength ++;
				// A nonzero gap means a period has just started, so the finished gap is recorded.
				if(currentGapLength != 0) {
					cycleDays.add(currentGapLength);
				}
				currentGapLength = 0;
			}else {
				currentGapLength ++;
				Time date = new Time();
				date.set(time);
				currentMonth = date.month + 1;
				// A nonzero run means the period ended the day before; it is recorded with this
				// day's month. Example: 5 period days, 23 gap days, 4 period days, then non-period
				// days up to today give periodDays [5, 4] and cycleDays [23]. A period still
				// running today and the gap reaching today are not recorded.
				if(currentPeriodLength != 0 ) {
					monthLabels.add(currentMonth + getString(R.string.string_month));
					periodDays.add(currentPeriodLength);
				}
				currentPeriodLength = 0;
			}
		}
		// Two chart colours, added before the refresh task is posted.
		colors.add(Color.rgb(0xFA, 0xA2, 0xC5));
		colors.add(Color.rgb(0x96, 0x46, 0x97));
		periodChart.postDelayed(new PeriodRefreshTask(this), 300);
		float maxPeriod = 0;
		float minPeriod = 0;
		float avgPeriod = 0;
		if(periodDays != null && periodDays.size() != 0 && !periodDays.isEmpty()) {
			 minPeriod = (int) periodDays.get(0);
			 maxPeriod = (int) periodDays.get(0);
			int sum = 0;
			for (int i = 0; i < periodDays.size(); i++) {
				int temp = (int) periodDays.get(i);
		    if(minPeriod >= temp) {
		    	minPeriod = temp;
		      }
		    if(maxPeriod <= temp) {
		    	maxPeriod = temp;
		      }
			  sum = sum + temp;
	         }
			// Integer division truncates: periods of 5 and 4 days average 9 / 2 = 4.
			avgPeriod = sum/periodDays.size();
			avgPeriodText.setText(""+(int)avgPeriod);
			maxPeriodText.setText((int)maxPeriod+ getString(R.string.tian));
			minPeriodText.setText((int)minPeriod+ getString(R.string.tian));
		}
		
		
		float maxCycle = 0;
		float minCycle = 0;
		float avgCycle = 0;
		if(cycleDays != null && cycleDays.size() != 0 && !cycleDays.isEmpty()) {
			// A cycle runs from one start to the next: a period and the gap after it.
			minCycle = (int) cycleDays.get(0) + (int) periodDays.get(0);
			maxCycle = minCycle;
			int sum = 0;
			for (int i = 0; i < cycleDays.size(); i++) {
				// Pairs gap i with period i; a 5-day period followed by a 23-day gap is a 28-day
				// cycle.
				int temp = (int) cycleDays.get(i) + (int) periodDays.get(i);
		    if(minCycle >= temp) {
		    	minCycle = temp;
		      }
		    if(maxCycle <= temp) {
		    	maxCycle = temp;
		      }
			  sum = sum + temp;
	         }
			// Truncated the same way as the period average.
			avgCycle = sum/cycleDays.size();
			avgCycleText.setText(""+(int)avgCycle);
			maxCycleText.setText((int)maxCycle+ getString(R.string.tian));
			minCycleText.setText((int)minCycle+ getString(R.string.tian));
		}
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
