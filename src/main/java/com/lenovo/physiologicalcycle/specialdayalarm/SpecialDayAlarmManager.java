/*
 * Schedules a wake-up alarm for SpecialDayAlarmReceiver at the user's reminder hour, and builds
 * the period reminder notification that the receiver asks for. registerAlarm first cancels the
 * previous alarm, then reads the hour from the "remindtime" preference into the shared static
 * remindHour, and lets computeAlarmTime pick the next such moment. notifyIfNeeded later checks the
 * locale, the "remind" switch, today's cycle state and the current hour before posting.
 * saveShowFlag and isShowFlagSet keep a boolean in a private preferences file for reminders that
 * are held back.
 */
package com.lenovo.physiologicalcycle.specialdayalarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.MainActivity;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.SharedPrefs;

import java.util.Locale;

/**
 * 
 * 提醒日历内容管理类
 */
public class SpecialDayAlarmManager {
    // 提醒开关未开则不提醒

    protected static String tag = "SpecailDayAlarmManager";
    /**
     * Private preferences file and key for the held-back reminder flag; saveShowFlag and
     * isShowFlagSet both use this same pair.
     */
    private static String prefsName = "SpecialDayShowmName";
    private static String showKey = "isShow";
    /**
     * Static and shared: registerAlarm and notifyIfNeeded each overwrite it from the "remindtime"
     * preference before use, so 8 only holds until one of them runs.
     */
    private static int remindHour = 8;

    /**
     * Parses the string form of the SDK level; a value that is not a number leaves 0, which sends
     * registerAlarm down the setRepeating path.
     */
    private static int getSdkVersion() {
        int sdkVersion = 0;

        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.e(tag, "sdk version is ---->" + sdkVersion);

        return sdkVersion;
    }

    /**
     * Returns today at remindHour:00:00 local time, or, if that moment has already passed, the
     * same moment plus a fixed 86,400,000 ms. Example: with remindHour 8, a call at 09:30 gives
     * 08:00 the next day and a call at 07:00 gives 08:00 today.
     */
    private static long computeAlarmTime(int year, int month, int day) {
        Time t = new Time();
        // Time.set takes second, minute, hour, monthDay, month, year, with the zero-based month
        // exactly as Time reports it.
        t.set(0, 0, remindHour, day, month, year);

        long alarmTime = t.toMillis(true);

        if (alarmTime < System.currentTimeMillis()) {
            alarmTime = alarmTime + 24 * 3600 * 1000;
        }

        Time alarm = new Time();
        alarm.set(alarmTime);

        Log.e(tag, "register time is ---->" + alarm.year + "---->" + (alarm.month + 1) + "----->" + alarm.monthDay + "----->"
                + alarm.hour);

        return alarmTime;
    }

    public static void registerAlarm(Context context) {
        // Cancelling first matches the alarm set below, because both build the same Intent with
        // request code 0; re-registering after a time or setting change therefore leaves one
        // alarm, not two.
        cancelAlarm(context);

        Log.e(tag, "registerAlarm ---->");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 设置定时 每天在提醒时间触发
        Time now = new Time();
        now.setToNow();

        // Refreshes the shared hour before computeAlarmTime reads it; a stored value that is not a
        // whole number makes parseInt throw NumberFormatException.
        remindHour = Integer.parseInt(SharedPrefs.getString(context, "remindtime", "8"));
        long when = computeAlarmTime(now.year, now.month, now.monthDay);

        // 每天都闹钟
        Intent intent = new Intent(context, SpecialDayAlarmReceiver.class);
        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for this receiver and request code
        // 0 rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            // Repeating alarms are inexact from API 19 on, so the exact one is set and the
            // receiver sets the next day's when it fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, when, pendingIntent);
            return;
        }
        // Below KITKAT one alarm repeating every INTERVAL_DAY from the first trigger is used; the
        // receiver still calls registerAlarm on each firing, which cancels it and sets it again.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    protected static boolean saveShowFlag(Context context, boolean isShow) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(showKey, isShow);

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    protected static boolean isShowFlagSet(Context context) {
        // Reads false until saveShowFlag has stored true.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(showKey, false);
    }

    private static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SpecialDayAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Removes any alarm whose PendingIntent matches this Intent and request code; if none is
        // set, nothing changes.
        alarmManager.cancel(pendingIntent);

        Log.e(tag, "stop specialday alra");
    }

    /**
     * Picks the text from today's cycle state and posts only when the current hour equals the
     * reminder hour. Example: on a day that is not a period day, where daysUntilNextPeriod gives
     * 3, the ticker reads ticker_1 + "3" + ticker_2. A result of 6 or more, or a period day past
     * day one, returns with nothing posted.
     */
    protected static void notifyIfNeeded(Context context) {
        // 本地使用语言为中文且提醒开关打开时才提醒
        if (!isChineseLocale()) {
            Log.e(tag, "only support zh");

            return;
        }

        // true is passed as the default for the "remind" switch.
        if (!SharedPrefs.getBoolean(context, "remind", true)) {
            Log.e(tag, "only support zh");

            return;
        }

        // 是否显示来了的提醒
        String tickerText = "";
        String infoText = "";
        // Day one of a cycle that is also a period day gets the "has arrived" text.
        if (CalendarUtils.isPeriodOrPredictedDay(context, CalendarUtils.getToday().getTimeInMillis())
                && CalendarUtils.getCycleDayNumber(context, CalendarUtils.getToday().getTimeInMillis()) == 1) {
            // 今天是周期第一天
            tickerText = context.getString(R.string.string_dayima_come_notify_ticker);
            infoText = context.getString(R.string.string_dayima_come_notify_title);
        } else if (CalendarUtils.isPeriodOrPredictedDay(context, CalendarUtils.getToday().getTimeInMillis())
                || CalendarUtils.daysUntilNextPeriod(context, CalendarUtils.getToday().getTimeInMillis()) > 5) {
            // Reached on a period or predicted day that is not day one of the cycle, or when the
            // next period is more than five days away.
            Log.e(tag, "Invalid alert");
            // 不在提醒范围内
            return;
        } else {
            // daysUntilNextPeriod is at most 5 here, because larger values returned above.
            tickerText = context.getString(R.string.string_dayima_no_come_notify_ticker_1)
                    + CalendarUtils.daysUntilNextPeriod(context, CalendarUtils.getToday().getTimeInMillis())
                    + context.getString(R.string.string_dayima_no_come_notify_ticker_2);
            infoText = context.getString(R.string.string_dayima_no_come_notify_title);
        }

        Time t = new Time();
        t.setToNow();

        // Time.month is zero-based, so this log shows one less than the calendar month; the
        // notification text below adds 1.
        Log.e(tag, "notify time is ---->" + t.year + "---->" + t.month + "----->" + t.monthDay);
        remindHour = Integer.parseInt(SharedPrefs.getString(context, "remindtime", "8"));
        // The alarm fires at remindHour:00, so the alarm's own call passes this check; any call
        // made in another hour posts nothing.
        if (remindHour == t.hour) {
            Log.e(tag, "need alarm");
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent startMainActivity = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // reuses an existing MainActivity instead of stacking another on top.
            startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent startMainActivityPI = PendingIntent.getActivity(context, 0, startMainActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.girl_note_icon);
            // 3 is DEFAULT_SOUND | DEFAULT_VIBRATE.
            builder.setDefaults(3);
            builder.setTicker(tickerText);
            builder.setContentTitle(infoText);
            // The text is the one-based month and the day with their unit strings, then two tabs,
            // then the weekday name from DateUtils.
            builder.setContentText(
                    (t.month + 1) + context.getString(R.string.string_month) + t.monthDay
                            + context.getString(R.string.string_day) + "\t\t"
                            + DateUtils.formatDateTime(context, t.toMillis(true), DateUtils.FORMAT_SHOW_WEEKDAY));

            builder.setContentIntent(startMainActivityPI);

            Notification notification = builder.getNotification();

            // The fixed tag and id 0 make each new reminder replace the previous one instead of
            // adding another.
            manager.notify(tag, 0, notification);
        }
    }

    private static boolean isChineseLocale() {
        String localeTag;

        localeTag = getLocaleTag();

        // Only mainland and Hong Kong Chinese pass; zh-TW and every other language return false.
        return localeTag != null
                && (localeTag.trim().equals("zh-CN") || localeTag.trim().equals("zh-HK"));
    }

    /**
     * Returns "zh-CN", "zh-TW" or "zh-HK" for Chinese with those countries, comparing the country
     * after lowercasing it. Otherwise it returns the bare language code, for example "en", or "zh"
     * for other Chinese regions.
     */
    private static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        String tag = lang;

        if ("zh".equals(lang)) {
            if ("cn".equals(country)) {
                tag = "zh-CN";
            } else if ("tw".equals(country)) {
                tag = "zh-TW";
            } else if ("hk".equals(country)) {
                tag = "zh-HK";
            }
        }

        return tag;
    }
}
