package com.lenovo.lenovoabout.helper;

import android.os.Handler;

/**
 * Runs a task on the Handler of the thread that created the timer, first after intervalMillis and
 * then every intervalMillis while running. start does nothing when the timer is already running,
 * and stop clears the flag and removes the pending tick, so a task that calls stop ends the cycle.
 */
public class RepeatingTimer {
    boolean running = false;
    Runnable task;
    long intervalMillis;
    Handler handler = new Handler();
    Runnable tickRunnable = new RepeatingTaskRunner(this);
    
    public RepeatingTimer(Runnable task, long intervalMillis) {
        this.task = task;
        this.intervalMillis = intervalMillis;
    }
    
    public void start() {
        if(!running) {
            running = true;
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, intervalMillis);
        }
    }
    
    public void stop() {
        running = false;
        handler.removeCallbacks(tickRunnable);
    }
}
