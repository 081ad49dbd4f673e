/*
 * Stores two periods 30 days apart with a usual length of 4, then checks the status getDayStatus
 * gives single days.
 */
package com.lenovo.physiologicalcycle;

import static org.junit.Assert.assertEquals;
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
 * The cycle rules that no screen's test reaches: the average cycle, and the ovulation and fertile
 * days around each start.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtilsTest {
	final Context context = RuntimeEnvironment.getApplication();

	long day(String date) {
		return CalendarUtils.parseCalendar(date).getTimeInMillis();
	}

	int type(String date) {
		return CalendarUtils.getDayStatus(context, day(date)).getStatusType();
	}

	/** Periods of 5 days starting 2024-3-1 and 2024-3-31: a 30-day cycle, usual length 4. */
	void storeTwoPeriods() {
		AppConfig.getPreferences(context, AppConfig.infoSettingName).edit()
				.putString(AppConfig.menstrualDaysKey, "4").commit();
		// Marks map each start's millis, as a string, to its end's millis.
		AppConfig.getPreferences(context, AppConfig.markSettingName).edit()
				.putLong(String.valueOf(day("2024-3-1")), day("2024-3-5"))
				.putLong(String.valueOf(day("2024-3-31")), day("2024-4-4")).commit();
	}

	@Test
	public void periodsArePredictedFromTheAverageCycleAfterTheLastRecord() {
		storeTwoPeriods();
		// The last start plus the 30-day average gives the next predicted start; the usual length
		// of 4 covers four days from it, so the fourth is still a period and the fifth is safe,
		// and a day before any record has no status.
		assertTrue(CalendarUtils.getDayStatus(context, day("2024-4-30")).isPredicted());
		assertEquals(DayStatus.TYPE_PERIOD, type("2024-5-3"));
		assertEquals(DayStatus.TYPE_SAFE, type("2024-5-4"));
		assertEquals(DayStatus.TYPE_NONE, type("2024-2-28"));
	}

	@Test
	public void ovulationIsFourteenDaysBeforeTheNextStartAmidFertileDays() {
		storeTwoPeriods();
		// Ovulation falls 14 days before each start, recorded or predicted; fertile days run from
		// five days before it to four after, and the days just outside that range are safe.
		assertEquals(DayStatus.TYPE_OVULATION, type("2024-4-16"));
		assertEquals(DayStatus.TYPE_OVULATION, type("2024-3-17"));
		assertEquals(DayStatus.TYPE_FERTILE, type("2024-4-11"));
		assertEquals(DayStatus.TYPE_FERTILE, type("2024-4-20"));
		assertEquals(DayStatus.TYPE_SAFE, type("2024-4-10"));
		assertEquals(DayStatus.TYPE_SAFE, type("2024-4-21"));
	}
}
