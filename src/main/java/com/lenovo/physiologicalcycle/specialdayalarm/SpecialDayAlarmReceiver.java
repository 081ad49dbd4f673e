/*
 * Handles the reminder alarm by scheduling the next one through registerAlarm before anything
 * else. If the screen is on it then posts through notifyIfNeeded; if not, it stores the show flag
 * with saveShowFlag so the reminder can be shown later.
 */
package com.lenovo.physiologicalcycle.specialdayalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * 
 * 特殊日提醒定时接收器
 */
public class SpecialDayAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exact alarm fires once: the next day's is set first.
        SpecialDayAlarmManager.registerAlarm(context);
        boolean isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        if (isScreenOn) {
            SpecialDayAlarmManager.notifyIfNeeded(context);
        } else {
            SpecialDayAlarmManager.saveShowFlag(context, true);
            Log.e(SpecialDayAlarmManager.tag, "screen is off now,show notify delay");
        }

    }
}
