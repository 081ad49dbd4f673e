package com.lenovo.physiologicalcycle.specialdayalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * 时间改变重新注册提醒的
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(SpecialDayAlarmManager.tag, "time is change,so reset alarm");
        // Rebuilding the alarm re-anchors the daily trigger to the reminder hour in the new clock
        // or time zone.
        SpecialDayAlarmManager.registerAlarm(context);
        // Also declared for BOOT_COMPLETED: the service that shows deferred reminders starts here.
        context.startService(new Intent(context, BootServices.class));
    }

}
