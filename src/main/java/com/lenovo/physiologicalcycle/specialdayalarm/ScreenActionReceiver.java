package com.lenovo.physiologicalcycle.specialdayalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registered at run time by BootServices: when the screen comes on, a reminder that the alarm
 * deferred while the screen was off is shown, and the flag is cleared.
 */
public class ScreenActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen-on does nothing unless a reminder was deferred.
        if (SpecialDayAlarmManager.isShowFlagSet(context)) {
            SpecialDayAlarmManager.notifyIfNeeded(context);
            // Cleared after showing, so the next screen-on or unlock does not repeat it.
            SpecialDayAlarmManager.saveShowFlag(context, false);
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Unlock fires as well, so whichever comes first shows the reminder, and the cleared flag
        // keeps the second one quiet.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        // Needs an earlier register on the same context, or Android throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
