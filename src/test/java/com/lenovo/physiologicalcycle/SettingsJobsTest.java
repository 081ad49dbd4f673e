/*
 * Exercises the settings reached from the calendar: the daily reminder, the password lock,
 * clearing, backup and restore. Most tests store first data, launch MainActivity and open
 * SettingsActivity through its grid. The reminder tests set the framework clock and a zh-CN locale
 * through atHourInChina and restore the locale in finally. remindWith runs SpecialDayAlarmReceiver
 * on periods written by storePeriods and returns the ticker it posted, if any.
 */
package com.lenovo.physiologicalcycle;

import static com.lenovo.physiologicalcycle.StatisticsReportTest.daysAgo;
import static com.lenovo.physiologicalcycle.StatisticsReportTest.saveDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.common.AppState;
import com.lenovo.physiologicalcycle.database.DayInfoCache;
import com.lenovo.physiologicalcycle.specialdayalarm.BootServices;
import com.lenovo.physiologicalcycle.specialdayalarm.SpecialDayAlarmReceiver;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.SharedPrefs;
import com.lenovo.physiologicalcycle.view.CheckImageView;
import com.lenovo.physiologicalcycle.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The settings' jobs from the app's start: the daily reminder, the password lock,
 * clearing the records, backup and restore.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens Settings from the calendar's grid. */
	static ActivityController<SettingsActivity> openSettings(MainActivity main) {
		((GridView) main.findViewById(R.id.main_grid)).performItemClick(null, 2, 2);
		// Position 2 of the grid opens Settings; setup runs create, start and resume, and the
		// controller is returned so a test can pause it before reading the alarm or the saved
		// hour.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	static void type(CheckPasswordActivity screen, String digits) {
		// Row 0 of the keypad is skipped; for each typed digit, every button in the other rows
		// whose text equals it is clicked.
		ViewGroup keypad = (ViewGroup) screen.findViewById(R.id.password_view);
		for (char digit : digits.toCharArray()) {
			for (int row = 1; row < keypad.getChildCount(); row++) {
				ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
				for (int i = 0; i < keys.getChildCount(); i++) {
					if (((Button) keys.getChildAt(i)).getText().toString().equals(String.valueOf(digit))) {
						keys.getChildAt(i).performClick();
					}
				}
			}
		}
	}

	static void clearRecords(SettingsActivity settings) {
		settings.findViewById(R.id.clear_record_layout).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the confirm button posted to the main looper before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shownAsPeriod(MainActivity main, Calendar day) {
		// Throws NullPointerException if the day has no cell in the shown grid.
		return AppStartTest.dayItem(main, AppStartTest.key(day)).getDayInfo().isPeriod();
	}

	@Test
	public void reminderAtNineIsArmedAndPostsInThreeDays() throws Exception {
		// the framework's clock starts in 1970 under Robolectric: set it to today, as on a device
		SystemClock.setCurrentTimeMillis(CalendarUtils.getToday().getTimeInMillis());
		AppStartTest.storeFirstData();
		// Starts 53 and 25 days ago give a 28-day cycle, so the next predicted start is 3 days
		// ahead, which the ticker below reports.
		saveDay(daysAgo(53), true, 0);
		saveDay(daysAgo(25), true, 0);
		ActivityController<SettingsActivity> controller = openSettings((MainActivity) AppStart.launch());
		SettingsActivity settings = controller.get();
		CheckImageView remind = (CheckImageView) settings.findViewById(R.id.check_img);
		// The reminder starts switched on: the first click turns it off and the second turns it
		// back on.
		settings.findViewById(R.id.startreminder).performClick();
		assertFalse(remind.isChecked());
		settings.findViewById(R.id.startreminder).performClick();
		assertTrue(remind.isChecked());
		settings.findViewById(R.id.timereminder).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		WheelView hours = (WheelView) wheel.findViewById(R.id.wheel_view);
		assertEquals(23, hours.getMaxValue());
		hours.setCurrentItem(9);
		wheel.findViewById(R.id.wheel_ok).performClick();
		controller.pause();

		AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());

		// The alarm fires with the clock at 9 o'clock today and a zh-CN locale; the old locale
		// comes back in finally even if sending fails.
		Locale locale = atHourInChina(9);
		try {
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("大姨妈还有3天就要来了", postedTicker());
		// Firing the alarm leaves the next one armed, again at 9 o'clock.
		at.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void passwordSetInSettingsIsAskedAtTheNextStart() throws Exception {
		// The static flag outlives each test; false means this run has not yet passed the lock.
		AppState.passwordChecked = false;
		AppStartTest.storeFirstData();
		SettingsActivity settings = openSettings((MainActivity) AppStart.launch()).get();
		settings.findViewById(R.id.secret_layout).performClick();
		CheckPasswordActivity set = AppStart.start(shadowOf(settings).getNextStartedActivity());
		type(set, "1234");
		// The code is typed twice, to enter and then to confirm, after which the screen closes.
		type(set, "1234");
		assertTrue(set.isFinishing());

		// The password_checked extra alone does not get past the lock: MainActivity finishes at
		// once and starts the check screen.
		MainActivity main = AppStart.start(AppStart.launchIntent().putExtra("password_checked", true));
		assertTrue(main.isFinishing());
		CheckPasswordActivity check = AppStart.start(shadowOf(main).getNextStartedActivity());
		type(check, "4321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong code shows a toast, keeps the screen open and starts nothing.
		assertFalse(check.isFinishing());
		assertNull(shadowOf(check).getNextStartedActivity());
		type(check, "1234");
		MainActivity opened = AppStart.start(shadowOf(check).getNextStartedActivity());
		assertFalse(opened.isFinishing());
		assertTrue(opened.findViewById(R.id.main_switcher).getVisibility() == View.VISIBLE);
	}

	@Test
	public void storedPasswordIsCheckedBeforeItIsCleared() throws Exception {
		AppStartTest.storeFirstData();
		AppConfig.getPreferences(app(), AppConfig.passwordSettingName).edit()
				.putString(AppConfig.passwordSettingKey, "1234").commit();
		// true lets this launch reach the calendar despite the stored code; the lock is then
		// opened from Settings.
		AppState.passwordChecked = true;
		SettingsActivity settings = openSettings((MainActivity) AppStart.launch()).get();
		settings.findViewById(R.id.secret_layout).performClick();
		CheckPasswordActivity check = AppStart.start(shadowOf(settings).getNextStartedActivity());
		type(check, "0000");
		// After a wrong code the actions stay hidden; only after the right one is password_clear
		// clicked.
		assertEquals(View.GONE, check.findViewById(R.id.password_actions).getVisibility());
		type(check, "1234");
		check.findViewById(R.id.password_clear).performClick();
		assertTrue(check.isFinishing());
		AppState.passwordChecked = false;
		// With the flag false again, the launch is not sent to the lock, so the code is gone.
		assertFalse(AppStart.launch().isFinishing());
	}

	@Test
	public void restoreAfterClearingBringsTheBackupBack() throws Exception {
		// AsyncTasks of backup and restore run at once on the calling thread instead of on a
		// background pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppStartTest.storeFirstData();
		Calendar today = CalendarUtils.getToday();
		saveDay(today, true, 525);
		SharedPrefs.putString(app(), "remindtime", "9");
		MainActivity main = (MainActivity) AppStart.launch();
		ActivityController<SettingsActivity> controller = openSettings(main);
		SettingsActivity settings = controller.get();
		settings.findViewById(R.id.backup_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("备份成功"));
		clearRecords(settings);
		assertFalse(shownAsPeriod(main, today));
		assertNull(DayInfoCache.getRecord(AppStartTest.key(today)));
		assertTrue(CalendarUtils.getMarkedEntries(app()).isEmpty());
		// Changing the reminder after the backup, to off and hour 20, checks that restore brings
		// back the saved on state and hour 9.
		settings.findViewById(R.id.startreminder).performClick();
		settings.findViewById(R.id.timereminder).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.wheel_view)).setCurrentItem(20);
		wheel.findViewById(R.id.wheel_ok).performClick();

		settings.findViewById(R.id.restore_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shownAsPeriod(main, today));
		assertEquals("52.5", DayInfoCache.getRecord(AppStartTest.key(today)).getWeight());
		assertTrue(((CheckImageView) settings.findViewById(R.id.check_img)).isChecked());
		controller.pause();
		// The hour is read after pause, once Settings has stored it.
		assertEquals("9", SharedPrefs.getString(app(), "remindtime", null));
	}

	/** Today at that hour, in a zh-CN locale. */
	static Locale atHourInChina(int hour) {
		// Moves the framework clock to today at the given hour and switches the default locale;
		// the caller restores the returned old locale.
		Calendar time = CalendarUtils.getToday();
		time.set(Calendar.HOUR_OF_DAY, hour);
		SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		return locale;
	}

	/** Stores 5-day periods that started so many days ago. */
	static void storePeriods(int... startsAgo) {
		// Clearing first makes each call replace the stored periods; each runs from its start to
		// four days later, five days inclusive.
		AppConfig.getPreferences(app(), AppConfig.markSettingName).edit().clear().commit();
		for (int ago : startsAgo) {
			DayEditTest.storeMark(daysAgo(ago).getTimeInMillis(), daysAgo(ago - 4).getTimeInMillis());
		}
	}

	static String postedTicker() {
		List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// The first posted notification's ticker, or null when none was posted.
		return posted.isEmpty() ? null : posted.get(0).tickerText.toString();
	}

	static String remindWith(int... startsAgo) {
		storePeriods(startsAgo);
		((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		new SpecialDayAlarmReceiver().onReceive(app(), new Intent());
		return postedTicker();
	}

	@Test
	public void reminderTellsDayOneAndUpToFiveDaysAhead() {
		AppStartTest.storeFirstData();
		Locale locale = atHourInChina(8);
		try {
			// Each pair of starts is 28 days apart, putting the next start 28 days after the later
			// one: 56 and 28 give today, 57 and 29 give yesterday, 51 and 23 give 5 days ahead, 50
			// and 22 give 6, and no periods give nothing.
			assertEquals("大姨妈今天来了", remindWith(56, 28));
			assertNull(remindWith(57, 29));
			assertEquals("大姨妈还有5天就要来了", remindWith(51, 23));
			assertNull(remindWith(50, 22));
			assertNull(remindWith());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aReminderDeferredWhileTheScreenIsOffShowsWhenItComesOn() throws Exception {
		AppStartTest.storeFirstData();
		Locale locale = atHourInChina(8);
		try {
			storePeriods(51, 23);
			AppStart.launch();
			// Launching starts BootServices; creating it from the recorded intent sets up what
			// reacts to the screen coming on.
			Robolectric.buildService(BootServices.class, shadowOf((Application) app()).getNextStartedService()).create();
			PowerManager power = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
			shadowOf(power).setIsScreenOn(false);
			// With the screen off the receiver posts nothing; the reminder appears only after
			// ACTION_SCREEN_ON is broadcast and the looper runs.
			new SpecialDayAlarmReceiver().onReceive(app(), new Intent());
			assertNull(postedTicker());

			shadowOf(power).setIsScreenOn(true);
			app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("大姨妈还有5天就要来了", postedTicker());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
