/*
 * Runs as a started service that owns one ScreenActionReceiver. onCreate creates the receiver and
 * registers it with the service, and onDestroy unregisters it, so the receiver lives exactly as
 * long as the service.
 */
package com.lenovo.physiologicalcycle.specialdayalarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 后台服务，接收锁屏亮屏广播
 */
public class BootServices extends Service {
    private String tag = "BootServices";
    private ScreenActionReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(tag, "BootServices onCreat");
        // 注册锁屏广播
        screenReceiver = new ScreenActionReceiver();
        screenReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(tag, "BootServices onDestroy");
        screenReceiver.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT asks the system to recreate the service after it is killed and
        // hand back the last intent, which registers the receiver again.
        return Service.START_REDELIVER_INTENT;
    }
}
