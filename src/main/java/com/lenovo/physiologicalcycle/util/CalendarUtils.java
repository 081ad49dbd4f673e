package com.lenovo.physiologicalcycle.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.model.DayStatus;
import com.lenovo.physiologicalcycle.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Date helpers and the cycle rules. Times are local-midnight millis. Recorded periods are the
 * entries of the mark preferences (start millis as key, inclusive end millis as value). A cycle
 * lasts the average start-to-start gap of the recorded periods, or 28 days with fewer than two.
 * After the last recorded period, periods of the usual length are predicted every cycle. The
 * ovulation day is 14 days before a period starts; the fertile days run from 5 days before it to
 * 4 days after it; the other days after the first recorded start are safe.
 */
public class CalendarUtils {
	/** 1: weeks start on Sunday, 2: on Monday. */
	public static int firstDayOfWeek = 1;

	/**
	 * A fixed 24-hour day. It only divides millis already shifted to local wall time, so a 23- or
	 * 25-hour DST day still counts as one.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	static final int DEFAULT_CYCLE = 28;
	static final int DEFAULT_PERIOD_LENGTH = 5;

	/**
	 * Every stored time is compared in this form: local midnight with all time fields zero.
	 */
	public static Calendar getToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	/**
	 * Parses "y-m-d" (1-based month, padding optional) to that day's midnight.
	 */
	public static Calendar parseCalendar(String date) {
		// Fields start from today's midnight, so the time stays zeroed. Fewer than three parts
		// throws ArrayIndexOutOfBoundsException; a non-number throws NumberFormatException. The
		// Calendar is lenient, so month 13 rolls into the next year.
		String[] parts = date.trim().split("-");
		Calendar calendar = getToday();
		calendar.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1,
				Integer.parseInt(parts[2].trim()));
		return calendar;
	}

	/**
	 * 1 = Monday ... 7 = Sunday, the order of CalendarRes.getWeekName.
	 */
	public static int getWeekdayIndex(String date) {
		int dayOfWeek = parseCalendar(date).get(Calendar.DAY_OF_WEEK);
		// Calendar counts SUNDAY=1 ... SATURDAY=7, so Monday 2 becomes 1, Saturday 7 becomes 6,
		// and Sunday becomes 7.
		return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
	}

	/**
	 * Signed number of days from a to b, counted on the local calendar; inclusive adds the end day.
	 */
	public static long daysBetween(long a, long b, boolean inclusive) {
		// Counts local day numbers rather than (b - a) / DAY. Across a 23-hour DST day, midnight
		// to midnight is 23h: division gives 0 days, this gives 1.
		long days = localDay(b) - localDay(a);
		return inclusive ? days + 1 : days;
	}

	private static long localDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Adding the zone and DST offsets turns UTC millis into local wall time. Math.floor keeps
		// days before the epoch rounding down instead of towards zero.
		long local = millis + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		return (long) Math.floor(local / (double) DAY);
	}

	public static Map getAllMarks(Context context) {
		return AppConfig.getPreferences(context, AppConfig.markSettingName).getAll();
	}

	/**
	 * The recorded periods as Map.Entry (String start, Long end), earliest start first.
	 */
	public static List getMarkedEntries(Context context) {
		// Keys are millis stored as Strings, so they are sorted as numbers: as text, "999" would
		// sort after "1000". cycleStart, cycleLength and getDayStatus all rely on earliest-first
		// order.
		List entries = new ArrayList(getAllMarks(context).entrySet());
		Collections.sort(entries, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				// A key that is not a number throws NumberFormatException here.
				long k1 = Long.parseLong((String) ((Map.Entry) o1).getKey());
				long k2 = Long.parseLong((String) ((Map.Entry) o2).getKey());
				return k1 < k2 ? -1 : (k1 == k2 ? 0 : 1);
			}
		});
		return entries;
	}

	/**
	 * Inside a recorded period, both ends included.
	 */
	public static boolean isPeriodDay(Context context, long time) {
		List entries = getMarkedEntries(context);
		for (int i = 0; i < entries.size(); i++) {
			Map.Entry entry = (Map.Entry) entries.get(i);
			long start = Long.parseLong((String) entry.getKey());
			long end = ((Long) entry.getValue()).longValue();
			// Both ends count: the start day and the recorded end day are period days.
			if (daysBetween(start, time, false) >= 0 && daysBetween(time, end, false) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inside a period, recorded or predicted.
	 */
	public static boolean isPeriodOrPredictedDay(Context context, long time) {
		return getDayStatus(context, time).isPeriodDay();
	}

	/**
	 * Day of the cycle, 1 on the first day of a (recorded or predicted) period; -1 before any.
	 */
	public static int getCycleDayNumber(Context context, long time) {
		long start = cycleStart(getMarkedEntries(context), time);
		return start < 0 ? -1 : (int) daysBetween(start, time, false) + 1;
	}

	/**
	 * Days until the next (recorded or predicted) period starts; Integer.MAX_VALUE without data.
	 */
	public static int daysUntilNextPeriod(Context context, long time) {
		long next = nextStart(getMarkedEntries(context), time);
		return next < 0 ? Integer.MAX_VALUE : (int) daysBetween(time, next, false);
	}

	public static DayStatus getDayStatus(Context context, long time) {
		List entries = getMarkedEntries(context);
		// No records, or a day before the first recorded start, gets no status at all.
		if (entries.isEmpty() || daysBetween(startOf(entries, 0), time, false) < 0) {
			return new DayStatus(DayStatus.TYPE_NONE, false, false, false);
		}
		for (int i = 0; i < entries.size(); i++) {
			long start = startOf(entries, i);
			long end = ((Long) ((Map.Entry) entries.get(i)).getValue()).longValue();
			// A recorded period takes precedence over any prediction. The flags mark its first and
			// last day.
			if (daysBetween(start, time, false) >= 0 && daysBetween(time, end, false) >= 0) {
				return new DayStatus(DayStatus.TYPE_PERIOD, false, daysBetween(start, time, false) == 0,
						daysBetween(time, end, false) == 0);
			}
		}
		// cycleStart only passes the last recorded start when it has moved on to a predicted
		// cycle. The predicted period then covers cycle days 0 to length-1; with length 5, that is
		// the first five days.
		long start = cycleStart(entries, time);
		if (start > startOf(entries, entries.size() - 1)
				&& daysBetween(start, time, false) < usualPeriodLength(context)) {
			return new DayStatus(DayStatus.TYPE_PERIOD, true, false, false);
		}
		// Days until the ovulation day: 0 on it, positive before, negative after. With the next
		// start 19 days away the value is 5 (fertile); 20 gives 6 (safe); 10 gives -4 (fertile); 9
		// gives -5 (safe).
		long ovulation = daysBetween(time, nextStart(entries, time), false) - 14;
		if (ovulation == 0) {
			// The ovulation day is marked predicted when it falls in a predicted cycle.
			return new DayStatus(DayStatus.TYPE_OVULATION, start > startOf(entries, entries.size() - 1), false, false);
		}
		int type = ovulation <= 5 && ovulation >= -4 ? DayStatus.TYPE_FERTILE : DayStatus.TYPE_SAFE;
		return new DayStatus(type, false, false, false);
	}

	private static long startOf(List entries, int i) {
		return Long.parseLong((String) ((Map.Entry) entries.get(i)).getKey());
	}

	/**
	 * Average start-to-start gap of the recorded periods, or 28 days.
	 */
	static int cycleLength(List entries) {
		// One gap needs two starts, so with fewer the default applies.
		if (entries.size() < 2) {
			return DEFAULT_CYCLE;
		}
		// Span from first to last start divided by the number of gaps. Starts on days 0, 30 and 58
		// give 58 / 2 = 29. The floor of 1 keeps cycleStart from dividing by zero when two starts
		// share a day.
		long days = daysBetween(startOf(entries, 0), startOf(entries, entries.size() - 1), false);
		return (int) Math.max(1, Math.round(days / (double) (entries.size() - 1)));
	}

	private static int usualPeriodLength(Context context) {
		try {
			// The length is stored as a String. A missing value reads as "-1"; that, zero,
			// negatives and non-numbers all fall back to 5.
			int days = Integer.parseInt(AppConfig.getPreferences(context, AppConfig.infoSettingName)
					.getString(AppConfig.menstrualDaysKey, "-1"));
			return days > 0 ? days : DEFAULT_PERIOD_LENGTH;
		} catch (NumberFormatException e) {
			return DEFAULT_PERIOD_LENGTH;
		}
	}

	/**
	 * Start of the period that opens the cycle holding this day: the latest recorded start not
	 * after it, or a predicted start after the last recorded one; -1 before the first start.
	 */
	private static long cycleStart(List entries, long time) {
		long start = -1;
		// The list is sorted, so the loop stops at the first start after the day.
		for (int i = 0; i < entries.size() && daysBetween(startOf(entries, i), time, false) >= 0; i++) {
			start = startOf(entries, i);
		}
		// Predictions only run after the last recorded start, moving it forward by whole cycles.
		// Last start day 0, cycle 28, day 60: 60 / 28 = 2 cycles, so the start is day 56. Adding
		// calendar days keeps local midnight across DST.
		if (start >= 0 && start == startOf(entries, entries.size() - 1)) {
			int cycle = cycleLength(entries);
			Calendar predicted = Calendar.getInstance();
			predicted.setTimeInMillis(start);
			predicted.add(Calendar.DAY_OF_MONTH, (int) (daysBetween(start, time, false) / cycle) * cycle);
			start = predicted.getTimeInMillis();
		}
		return start;
	}

	/**
	 * Start of the first period after this day, recorded or predicted; -1 without data.
	 */
	private static long nextStart(List entries, long time) {
		// A later recorded start wins over any prediction.
		for (int i = 0; i < entries.size(); i++) {
			if (daysBetween(time, startOf(entries, i), false) > 0) {
				return startOf(entries, i);
			}
		}
		long start = cycleStart(entries, time);
		if (start < 0) {
			return -1;
		}
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(start);
		next.add(Calendar.DAY_OF_MONTH, cycleLength(entries));
		return next.getTimeInMillis();
	}

	/**
	 * A wheel of tenths from min to max (e.g. 300..1500 for 30.0 to 150.0 kg).
	 */
	public static void showCycleDialog(Activity activity, int min, int max, int current, TextView target) {
		// One label per tenth: min 300, max 1500 gives 1201 labels. Locale.US keeps the dot as
		// decimal separator. The label index is value - min.
		String[] labels = new String[max - min + 1];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format(Locale.US, "%.1f", (min + i) / 10.0);
		}
		// current - min is the wheel index; createWheelDialog clamps it into range.
		Dialog dialog = createWheelDialog(activity, labels, current - min, null);
		dialog.findViewById(R.id.wheel_ok).setOnClickListener(
				new DecimalCycleClickListener((WheelView) dialog.findViewById(R.id.wheel_view), min, target, dialog));
		dialog.show();
	}

	/**
	 * A wheel of whole numbers from min to max under the given title.
	 */
	public static void showCycleDialogWithTitle(Activity activity, int min, int max, int current, TextView target,
			String title) {
		String[] labels = new String[max - min + 1];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(min + i);
		}
		Dialog dialog = createWheelDialog(activity, labels, current - min, title);
		dialog.findViewById(R.id.wheel_ok).setOnClickListener(
				new IntCycleClickListener((WheelView) dialog.findViewById(R.id.wheel_view), min, target, dialog));
		dialog.show();
	}

	private static Dialog createWheelDialog(Activity activity, String[] labels, int currentItem, String title) {
		Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(R.layout.dialog_wheel);
		TextView titleView = (TextView) dialog.findViewById(R.id.wheel_title);
		// Without a title, the title view is removed from the layout.
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view);
		wheel.setLabels(labels);
		// An out-of-range current value lands on the nearest end.
		wheel.setCurrentItem(Math.max(0, Math.min(labels.length - 1, currentItem)));
		dialog.findViewById(R.id.wheel_cancel).setOnClickListener(new DismissClickListener(dialog));
		return dialog;
	}
}
