/*
 * Opens the edit screen from a calendar cell, toggles or keeps a period, saves, and checks the
 * marks and DayInfoCache afterwards. Each test seeds preferences before launch: storeFirstData to
 * get past the guide, and storeMark for periods around today. The refusal cases expect a toast and
 * the marks left as they were.
 */
package com.lenovo.physiologicalcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.view.CalendarDayItem;
import com.lenovo.physiologicalcycle.view.CheckImageView;
import com.lenovo.physiologicalcycle.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/**
 * Editing a day from the calendar, and the period rules' refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DayEditTest {
	/**
	 * Milliseconds in a day, 86,400,000; offsets built from it assume every day has the same
	 * length.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Clicking the cell only records the intent it starts; the edit screen is then built from that
	 * intent.
	 */
	static DayEditActivity openDay(Activity main, Calendar day) throws Exception {
		AppStartTest.dayItem(main, AppStartTest.key(day)).performClick();
		return AppStart.start(shadowOf(main).getNextStartedActivity());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Same layout as the app's marks: the start millis as a string key, the end millis as the
	 * value.
	 */
	static void storeMark(long start, long end) {
		AppConfig.getPreferences(RuntimeEnvironment.getApplication(), AppConfig.markSettingName).edit()
				.putLong(String.valueOf(start), end).commit();
	}

	@Test
	public void savingADayKeepsItsChoicesAndMarksThePeriod() throws Exception {
		AppStartTest.storeFirstData();
		Activity main = AppStart.launch();
		Calendar today = CalendarUtils.getToday();
		DayEditActivity edit = openDay(main, today);
		// Toggles a period for today, which the loop at the end checks across five days.
		edit.findViewById(R.id.yuejingiscome).performClick();
		edit.findViewById(R.id.edit_layout5).performClick();
		Dialog symptoms = ShadowDialog.getLatestDialog();
		// The two ticked symptoms come back as one text with a tab after each entry.
		symptoms.findViewById(R.id.checkbox3).performClick();
		symptoms.findViewById(R.id.checkbox7).performClick();
		symptoms.findViewById(R.id.symptom_sure).performClick();
		edit.findViewById(R.id.edit_layout9).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(525 - 300);
		// The weight wheel above is set to index 525 - 300, which is read back as 52.5, one
		// decimal place.
		wheel.findViewById(R.id.wheel_ok).performClick();
		edit.findViewById(R.id.edit_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.isFinishing());

		assertEquals("52.5", DayInfoCache.getRecord(AppStartTest.key(today)).getWeight());
		DayEditActivity reopened = openDay(main, today);
		assertEquals("头痛\t上火\t", text(reopened, R.id.edit_check_text5));
		assertEquals("52.5", text(reopened, R.id.edit_check_text9));
		assertTrue(((CheckImageView) reopened.findViewById(R.id.edit_check_img1)).isChecked());
		// Five days from today should be period days; a day with no cell, past the end of the
		// shown month, passes through the null check.
		for (int i = 0; i < 5; i++) {
			Calendar day = CalendarUtils.getToday();
			day.add(Calendar.DAY_OF_MONTH, i);
			CalendarDayItem item = AppStartTest.dayItem(main, AppStartTest.key(day));
			assertTrue(item == null || item.getDayInfo().isPeriod());
		}
	}

	@Test
	public void aStartTooCloseToTheNextPeriodIsRefused() throws Exception {
		AppStartTest.storeFirstData();
		long today = CalendarUtils.getToday().getTimeInMillis();
		// A period already starts 8 days ahead, so a new start today is too close to it.
		storeMark(today + 8 * DAY, today + 12 * DAY);
		Activity main = AppStart.launch();
		DayEditActivity edit = openDay(main, CalendarUtils.getToday());
		edit.findViewById(R.id.yuejingiscome).performClick();
		edit.findViewById(R.id.edit_save).performClick();
		assertEquals(edit.getString(R.string.string_menstrual_interval), ShadowToast.getTextOfLatestToast());
		Map marks = CalendarUtils.getAllMarks(edit);
		// The refusal leaves the one stored mark unchanged and saves no record for today.
		assertEquals(1, marks.size());
		assertEquals(today + 12 * DAY, marks.get(String.valueOf(today + 8 * DAY)));
		assertNull(DayInfoCache.getRecord(AppStartTest.key(CalendarUtils.getToday())));
	}

	@Test
	public void endingAPeriodLongerThanFifteenDaysIsRefused() throws Exception {
		AppStartTest.storeFirstData();
		long today = CalendarUtils.getToday().getTimeInMillis();
		// A period began 16 days ago and ended 3 days ago; ending it today would make it 17 days,
		// over the 15-day limit.
		storeMark(today - 16 * DAY, today - 3 * DAY);
		Activity main = AppStart.launch();
		DayEditActivity edit = openDay(main, CalendarUtils.getToday());
		assertEquals(edit.getString(R.string.string_dayima_go_sway), text(edit, R.id.edit_text1));
		edit.findViewById(R.id.yuejingiscome).performClick();
		edit.findViewById(R.id.edit_save).performClick();
		assertEquals(edit.getString(R.string.string_menstrual_max_length), ShadowToast.getTextOfLatestToast());
		assertEquals(today - 3 * DAY, CalendarUtils.getAllMarks(edit).get(String.valueOf(today - 16 * DAY)));
	}

	@Test
	public void savingAOneDayPeriodWithNoEarlierStartKeepsTheNextPeriod() throws Exception {
		AppStartTest.storeFirstData();
		long today = CalendarUtils.getToday().getTimeInMillis();
		// A one-day period today and another from day 10 to day 14 ahead; saving without a toggle
		// must leave the later period's end as stored.
		storeMark(today, today);
		storeMark(today + 10 * DAY, today + 14 * DAY);
		DayEditActivity edit = openDay(AppStart.launch(), CalendarUtils.getToday());
		assertEquals(edit.getString(R.string.string_dayima_go_sway), text(edit, R.id.edit_text1));
		edit.findViewById(R.id.edit_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(today + 14 * DAY, CalendarUtils.getAllMarks(edit).get(String.valueOf(today + 10 * DAY)));
	}

	@Test
	public void aStartWithNoUsualLengthStoredLastsFiveDays() throws Exception {
		// Only the last start is stored, with no length, so a start today lasts five days: its end
		// is today plus 4.
		AppConfig.getPreferences(RuntimeEnvironment.getApplication(), AppConfig.infoSettingName).edit()
				.putString(AppConfig.lastMenstrualKey, "2020年1月1日").commit();
		long today = CalendarUtils.getToday().getTimeInMillis();
		DayEditActivity edit = openDay(AppStart.launch(), CalendarUtils.getToday());
		edit.findViewById(R.id.yuejingiscome).performClick();
		edit.findViewById(R.id.edit_save).performClick();
		assertEquals(today + 4 * DAY, CalendarUtils.getAllMarks(edit).get(String.valueOf(today)));
	}
}
