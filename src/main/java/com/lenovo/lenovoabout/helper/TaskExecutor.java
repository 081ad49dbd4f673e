package com.lenovo.lenovoabout.helper;

import android.os.Handler;
import android.os.Looper;

public class TaskExecutor {
    
    Handler mainHandler;
    
    public TaskExecutor() {
        // Uses the main looper whatever thread builds it, so posting works from background
        // threads.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    
    // Runs the task on the main thread.
    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
