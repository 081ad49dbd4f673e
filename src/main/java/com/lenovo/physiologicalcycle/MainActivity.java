/*
 * Entry screen whose onCreate picks one of three outcomes: CheckPasswordActivity while a stored
 * password is not yet checked in this process, the HomeView guide while no last-period date is
 * stored, or the calendar built by showCalendar. The calendar is a SwitcherView over
 * CalendarMonthAdapter positions, with MonthChangeListener and the buttons keeping the month title
 * in step. Day taps come through ListenerRegistry to CalendarDayCallback, and record changes
 * arrive as a broadcast to CalendarUpdateReceiver. Both are registered only in showCalendar, so
 * onDestroy unregisters them only when dayCallback is set.
 */
package com.lenovo.physiologicalcycle;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.events.ListenerRegistry;
import com.lenovo.lps.reaper.sdk.config.ReaperSdk;
import com.lenovo.physiologicalcycle.common.AppState;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.specialdayalarm.BootServices;
import com.lenovo.physiologicalcycle.specialdayalarm.SpecialDayAlarmManager;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarRes;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.ItemInfoParser;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.lenovo.physiologicalcycle.view.ButterflyLayout;
import com.lenovo.physiologicalcycle.view.HomeView;
import com.lenovo.physiologicalcycle.view.SwitcherView;

import java.util.Calendar;
import java.util.List;

/**
 * The launcher: on first run (no last period stored) the guide, otherwise the month calendar with
 * its legend and the grid of the other screens. A tapped day opens DayEditActivity; a calendar
 * update broadcast reloads the records and redraws.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/** Left and right padding of every week row, in px. */
	public static int calendarPadding = 0;

	/**
	 * Package-visible so the helper listeners can reach it; stays null unless the calendar was
	 * shown.
	 */
	SwitcherView switcherView;
	CalendarMonthAdapter monthAdapter;
	private TextView monthText;
	private ButterflyLayout butterflyLayout;
	/**
	 * Non-null only after showCalendar; onDestroy uses this as its test before unregistering.
	 */
	private CalendarDayCallback dayCallback;
	private CalendarUpdateReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReaperSdk.getInstance().init(getApplicationContext());
		StatusBarUtil.setTransparentStatusBar(this);
		// Records and calendar colours are loaded on every start, including the password redirect
		// and the guide.
		DayInfoCache.load(this);
		CalendarRes.initColors(this);

		// The reminder alarm and its service are started on every launch before the password
		// check, so they run even when this screen redirects.
		SpecialDayAlarmManager.registerAlarm(this);
		startService(new Intent(this, BootServices.class));
		// A stored password is asked for first; CheckPasswordActivity comes back here once it matches.
		if (AppConfig.getPreferences(this, AppConfig.passwordSettingName)
				.getString(AppConfig.passwordSettingKey, null) != null
				&& !AppState.passwordChecked) {
			startActivity(new Intent(this, CheckPasswordActivity.class));
			finish();
			// The return after finish() stops the rest of onCreate from building a screen that
			// would never show.
			return;
		}

		String lastMenstrual = AppConfig.getPreferences(this, AppConfig.infoSettingName)
				.getString(AppConfig.lastMenstrualKey, "");
		// ClearRecordListener stores an empty string here, so after clearing records the next
		// launch shows the guide again.
		if (lastMenstrual.length() == 0) {
			setContentView(new HomeView(this));
			return;
		}
		showCalendar();
	}

	private void showCalendar() {
		setContentView(R.layout.activity_main);
		// Set before the week header is padded and before any month view is created.
		calendarPadding = getResources().getDimensionPixelSize(R.dimen.calendar_padding);
		monthText = (TextView) findViewById(R.id.main_month_text);
		butterflyLayout = (ButterflyLayout) findViewById(R.id.main_butterfly);
		findViewById(R.id.main_previous).setOnClickListener(this);
		findViewById(R.id.main_next).setOnClickListener(this);
		findViewById(R.id.main_today).setOnClickListener(this);

		LinearLayout weekLayout = (LinearLayout) findViewById(R.id.main_week_layout);
		weekLayout.setPadding(calendarPadding, 0, calendarPadding, 0);
		for (int i = 0; i < 7; i++) {
			TextView week = new TextView(this);
			// With firstDayOfWeek 2 (the value of Calendar.MONDAY), columns get indices 1 to 7.
			// Otherwise the first column gets 7 and the others 1 to 6; for example, i = 0 gives 1
			// in the first case and 7 in the second.
			int index = CalendarUtils.firstDayOfWeek == 2 ? i + 1 : (i == 0 ? 7 : i);
			week.setText(CalendarRes.getWeekName(this, index));
			week.setGravity(Gravity.CENTER);
			// Indices 6 and 7 get weekFontColor, and the other indices get the normal colour.
			week.setTextColor(index >= 6 ? CalendarRes.weekFontColor : CalendarRes.weekFontColorNormal);
			// Width 0 with weight 1 splits the row into seven equal columns.
			weekLayout.addView(week, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}

		monthAdapter = new CalendarMonthAdapter(this);
		switcherView = (SwitcherView) findViewById(R.id.main_switcher);
		switcherView.setAdapter(monthAdapter);
		switcherView.setOnPositionChangeListen(new MonthChangeListener(this));
		// Today's month is shown first; a day in March 2024, for example, gives position 290.
		int current = monthAdapter.positionOf(CalendarUtils.getToday());
		switcherView.moveToPosition(current);
		showMonthTitle(current);

		// The adapter and the click listener share the same list, so their positions agree.
		List items = ItemInfoParser.parseItems(this, R.raw.grid_items);
		GridView gridView = (GridView) findViewById(R.id.main_grid);
		gridView.setAdapter(new GridItemAdapter(this, items));
		gridView.setOnItemClickListener(new GridItemClickListener(this, items));

		dayCallback = new CalendarDayCallback(this);
		ListenerRegistry.addListener(dayCallback);
		updateReceiver = new CalendarUpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter(AppConfig.calendarUpdateAction));
	}

	void showMonthTitle(int position) {
		Calendar month = monthAdapter.getItem(position);
		monthText.setText(month.get(Calendar.YEAR) + getString(R.string.string_year)
				+ (month.get(Calendar.MONTH) + 1) + getString(R.string.string_month));
	}

	/**
	 * Rebuilds the shown month from the current records and marks.
	 */
	void refreshCalendar() {
		// Only asks the switcher for a new layout pass; nothing else is done here.
		switcherView.requestLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_previous:
			switcherView.scrollToPrevious();
			break;
		case R.id.main_next:
			switcherView.scrollToNext();
			break;
		case R.id.main_today:
			// Jumps back to today's month and sets its title directly.
			int current = monthAdapter.positionOf(CalendarUtils.getToday());
			switcherView.moveToPosition(current);
			showMonthTitle(current);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// butterflyLayout is null on the guide and redirect paths, where showCalendar never ran.
		if (butterflyLayout != null) {
			butterflyLayout.startAnimation();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (butterflyLayout != null) {
			butterflyLayout.stopAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dayCallback != null) {
			// The callback and the receiver were registered together in showCalendar, so one null
			// check covers both.
			ListenerRegistry.listeners.remove(dayCallback);
			unregisterReceiver(updateReceiver);
		}
	}
}
