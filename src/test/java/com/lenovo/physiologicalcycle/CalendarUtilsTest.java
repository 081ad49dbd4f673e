package com.lenovo.physiologicalcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lenovo.physiologicalcycle.model.DayStatus;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cycle rules that the calendar, the day editor and the reminder rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {
	final Context context = RuntimeEnvironment.getApplication();

	long day(String date) {
		return CalendarUtils.parseCalendar(date).getTimeInMillis();
	}

	@Test
	public void periodsArePredictedFromTheRecordedCycle() {
		AppConfig.getPreferences(context, AppConfig.infoSettingName).edit()
				.putString(AppConfig.menstrualDaysKey, "4").commit();
		// two recorded periods 30 days apart: the cycle is 30 days
		AppConfig.getPreferences(context, AppConfig.markSettingName).edit()
				.putLong(String.valueOf(day("2024-3-1")), day("2024-3-5"))
				.putLong(String.valueOf(day("2024-3-31")), day("2024-4-4")).commit();

		DayStatus start = CalendarUtils.getDayStatus(context, day("2024-3-31"));
		assertTrue(start.isPeriodDay() && start.isPeriodStart() && !start.isPredicted());
		assertTrue(CalendarUtils.getDayStatus(context, day("2024-4-4")).isPeriodEnd());
		assertTrue(CalendarUtils.isPeriodDay(context, day("2024-4-4")));
		assertFalse(CalendarUtils.isPeriodDay(context, day("2024-4-5")));

		// next period predicted on 4-30 for the usual 4 days
		DayStatus predicted = CalendarUtils.getDayStatus(context, day("2024-5-3"));
		assertTrue(predicted.isPeriodDay() && predicted.isPredicted());
		assertFalse(CalendarUtils.isPeriodDay(context, day("2024-5-3")));
		assertTrue(CalendarUtils.isFertileDay(context, day("2024-4-30")));
		assertFalse(CalendarUtils.isFertileDay(context, day("2024-5-4")));
		assertEquals(1, CalendarUtils.getCycleDayNumber(context, day("2024-4-30")));
		assertEquals(5, CalendarUtils.daysUntilNextFertile(context, day("2024-4-25")));

		// ovulation 14 days before the next start, fertile from 5 days before to 4 after
		assertTrue(CalendarUtils.getDayStatus(context, day("2024-4-16")).isOvulationDay());
		assertEquals(DayStatus.TYPE_FERTILE, CalendarUtils.getDayStatus(context, day("2024-4-11")).getStatusType());
		assertEquals(DayStatus.TYPE_FERTILE, CalendarUtils.getDayStatus(context, day("2024-4-20")).getStatusType());
		assertEquals(DayStatus.TYPE_SAFE, CalendarUtils.getDayStatus(context, day("2024-4-21")).getStatusType());
		assertEquals(DayStatus.TYPE_SAFE, CalendarUtils.getDayStatus(context, day("2024-4-10")).getStatusType());
		// between recorded periods the next recorded start rules
		assertTrue(CalendarUtils.getDayStatus(context, day("2024-3-17")).isOvulationDay());
		assertEquals(DayStatus.TYPE_NONE, CalendarUtils.getDayStatus(context, day("2024-2-28")).getStatusType());
	}

	@Test
	public void withoutDataNothingIsPredictedAndNoReminderIsDue() {
		assertEquals(DayStatus.TYPE_NONE, CalendarUtils.getDayStatus(context, day("2024-3-1")).getStatusType());
		assertEquals(Integer.MAX_VALUE, CalendarUtils.daysUntilNextFertile(context, day("2024-3-1")));
		assertEquals(-1, CalendarUtils.getCycleDayNumber(context, day("2024-3-1")));
	}
}
