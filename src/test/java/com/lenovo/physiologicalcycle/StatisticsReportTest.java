package com.lenovo.physiologicalcycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The period report (MyYueJing) and the weight report (MyWeight), opened from the
 * calendar's grid over days saved through DayEditActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {

	static Calendar daysAgo(int days) {
		Calendar day = CalendarUtils.getToday();
		day.add(Calendar.DAY_OF_MONTH, -days);
		return day;
	}

	/** Opens a day as the calendar does, ticks the period row and/or picks a weight, and saves. */
	static void saveDay(Calendar day, boolean periodBox, int weightTenths) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayEditActivity.class).putExtra("current_date",
				day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
		DayEditActivity edit = Robolectric.buildActivity(DayEditActivity.class, intent).setup().get();
		if (periodBox) {
			edit.findViewById(R.id.yuejingiscome).performClick();
		}
		if (weightTenths > 0) {
			edit.findViewById(R.id.edit_layout9).performClick();
			Dialog wheel = ShadowDialog.getLatestDialog();
			((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(weightTenths - 300);
			wheel.findViewById(R.id.wheel_ok).performClick();
		}
		edit.findViewById(R.id.edit_save).performClick();
	}

	/** Periods of 4, 6 and 5 days starting 95, 65 and 37 days ago (the usual length is 5). */
	static void saveThreePeriods() {
		saveDay(daysAgo(95), true, 0);
		saveDay(daysAgo(92), true, 0);
		saveDay(daysAgo(65), true, 0);
		saveDay(daysAgo(60), true, 0);
		saveDay(daysAgo(37), true, 0);
	}

	/** Taps a grid entry of the calendar and starts the screen it opens, 300 ms on. */
	static Activity openFromGrid(int position) throws Exception {
		Activity main = AppStart.launch();
		GridView grid = (GridView) main.findViewById(R.id.main_grid);
		grid.performItemClick(null, position, position);
		Activity screen = AppStart.start(shadowOf(main).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return screen;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void periodReportShowsLengthsAndCycles() throws Exception {
		AppStartTest.storeFirstData();
		MyYueJing empty = (MyYueJing) openFromGrid(0);
		assertEquals("-", text(empty, R.id.pjjingqi));
		empty.findViewById(R.id.xiaotieshi).performClick();
		assertEquals(YueJingDetail.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

		saveThreePeriods();
		MyYueJing report = (MyYueJing) openFromGrid(0);
		assertEquals(Arrays.asList(4, 6, 5), report.periodDays);
		assertEquals("5", text(report, R.id.pjjingqi));
		assertEquals("6天", text(report, R.id.maxjingqi));
		assertEquals("4天", text(report, R.id.minjingqi));
		assertEquals("29", text(report, R.id.pjzhouqi));
		assertEquals("30天", text(report, R.id.maxzhouqi));
		assertEquals("28天", text(report, R.id.minzhouqi));
	}

	@Test
	public void weightReportListsWeightsInDateOrderWithDifferences() throws Exception {
		AppStartTest.storeFirstData();
		MyWeight empty = (MyWeight) openFromGrid(1);
		assertEquals(0, ((LinearLayout) empty.findViewById(R.id.all_data_linearlayout)).getChildCount());

		saveDay(daysAgo(5), false, 525);
		saveDay(daysAgo(20), false, 520);
		saveDay(daysAgo(10), false, 535);
		saveDay(daysAgo(15), false, 535);
		MyWeight report = (MyWeight) openFromGrid(1);
		assertEquals(Arrays.asList(52.0f, 53.5f, 53.5f, 52.5f), report.weightValues);
		LinearLayout rows = (LinearLayout) report.findViewById(R.id.all_data_linearlayout);
		String[] texts = {"当天52.0kg，", "当天53.5kg，比上次增加1.5kg", "当天53.5kg，", "当天52.5kg，比上次减少1.0kg"};
		int[] arrows = {R.drawable.weightsamesmall, R.drawable.weightupsmall, R.drawable.weightsamesmall,
				R.drawable.weightdownsmall};
		for (int i = 0; i < 4; i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			Calendar day = daysAgo(20 - 5 * i);
			assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH), ((TextView) row.getChildAt(1)).getText());
			assertEquals(texts[i], ((TextView) row.getChildAt(2)).getText().toString());
			assertEquals(arrows[i], shadowOf(row.getChildAt(0).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void periodsAtTheYearsEdgesAddNoFalseCycles() throws Exception {
		AppStartTest.storeFirstData();
		saveDay(daysAgo(0), true, 0);
		assertEquals("-", text(openFromGrid(0), R.id.pjzhouqi));

		saveDay(daysAgo(367), true, 0);
		saveDay(daysAgo(300), true, 0);
		MyYueJing report = (MyYueJing) openFromGrid(0);
		assertEquals("67天", text(report, R.id.minzhouqi));
		assertEquals("300天", text(report, R.id.maxzhouqi));
	}
}
