/*
 * Drives the app from launch through real clicks and reads the month grid back. On a first run the
 * launch shows the guide; the first test pages to its end, taps start, fills the date and length
 * dialogs of InformationActivity and opens MainActivity from the intent it records. dayItem finds
 * a grid cell by the text that key builds, and storeFirstData writes the preferences that let a
 * later launch skip the guide.
 */
package com.lenovo.physiologicalcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.view.CalendarDayItem;
import com.lenovo.physiologicalcycle.view.HomeView;
import com.lenovo.physiologicalcycle.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's start, the first-run guide and the month calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * The first child of the content frame, which is the root of the layout the activity set.
	 */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The calendar cells of the shown month grid, keyed by "y-m-d". */
	static List<CalendarDayItem> dayItems(View view, List<CalendarDayItem> items) {
		// Depth-first; a CalendarDayItem is collected without looking inside it.
		if (view instanceof CalendarDayItem) {
			items.add((CalendarDayItem) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dayItems(((ViewGroup) view).getChildAt(i), items);
			}
		}
		return items;
	}

	/**
	 * Linear search over the shown grid; returns null when the date has no cell there, such as a
	 * day past the shown month.
	 */
	static CalendarDayItem dayItem(Activity activity, String dateKey) {
		for (CalendarDayItem item : dayItems(activity.findViewById(R.id.main_switcher), new ArrayList<CalendarDayItem>())) {
			if (item.getDayInfo().getDateKey().equals(dateKey)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so day 5 with MONTH 2
	 * gives year-3-5.
	 */
	static String key(Calendar day) {
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	/** A later run: the first data is stored, with no period marked yet. */
	public static void storeFirstData() {
		// commit writes synchronously, so the activity launched next already sees a last start and
		// a length of 5.
		AppConfig.getPreferences(RuntimeEnvironment.getApplication(), AppConfig.infoSettingName).edit()
				.putString(AppConfig.lastMenstrualKey, "2020年1月1日").putString(AppConfig.menstrualDaysKey, "5").commit();
	}

	@Test
	public void guideAndFirstDataOpenTheCalendarWithThePeriodMarked() throws Exception {
		Activity guide = AppStart.launch();
		((ViewPager) ((HomeView) content(guide)).getChildAt(0)).setCurrentItem(4, false);
		// Index 4 is the guide's fifth page, where the start button is; idling lets the page
		// change settle before the click.
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.start_use_id).performClick();
		assertTrue(guide.isFinishing());
		InformationActivity info = AppStart.start(shadowOf(guide).getNextStartedActivity());

		Calendar start = CalendarUtils.getToday();
		start.set(Calendar.DAY_OF_MONTH, 3);
		info.findViewById(R.id.info_last_layout).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Day 3 exists in every month, so the start stays inside the current month's grid.
		datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 3);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		info.findViewById(R.id.info_days_layout).performClick();
		// The wheel below is set to 6 - 2: its index is the value minus its lowest entry, 2, so
		// the period lasts 6 days.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(6 - 2);
		wheel.findViewById(R.id.wheel_ok).performClick();
		info.findViewById(R.id.info_done).performClick();

		Intent next = shadowOf(info).getNextStartedActivity();
		MainActivity main = AppStart.start(next);
		Calendar today = CalendarUtils.getToday();
		assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
				((TextView) main.findViewById(R.id.main_month_text)).getText().toString());
		// Six days from day 3 end on day 8, so days 3 to 8 must be period days whose descriptions
		// lack the string checked below, and day 9 must not be one.
		for (int day = 3; day <= 9; day++) {
			start.set(Calendar.DAY_OF_MONTH, day);
			CalendarDayItem item = dayItem(main, key(start));
			assertEquals(key(start), day <= 8, item.getDayInfo().isPeriod());
			assertFalse(item.getDayInfo().toString(), day <= 8 && item.getContentDescription().toString().contains("预测"));
		}
	}

	@Test
	public void tappingADayOpensDayEditForThatDate() throws Exception {
		// With first data stored, the launch skips the guide and lands on the calendar.
		storeFirstData();
		Activity main = AppStart.launch();
		Calendar day = CalendarUtils.getToday();
		day.set(Calendar.DAY_OF_MONTH, 10);
		dayItem(main, key(day)).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		// The intent carries the date in the same year, month and day text that the edit screen
		// then shows.
		String date = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月10日";
		assertEquals(date, edit.getStringExtra("current_date"));
		DayEditActivity editActivity = AppStart.start(edit);
		assertEquals(date, ((TextView) editActivity.findViewById(R.id.edit_date_text)).getText().toString());
	}
}
