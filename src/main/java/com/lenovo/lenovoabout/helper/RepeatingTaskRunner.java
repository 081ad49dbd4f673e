package com.lenovo.lenovoabout.helper;

class RepeatingTaskRunner implements Runnable {
    final RepeatingTimer owner;
    
    RepeatingTaskRunner(RepeatingTimer repeatingTimer) {
        owner = repeatingTimer;
    }
    
    // Runs the task once, then schedules the next tick unless the task stopped the timer.
    @Override
    public void run() {
        owner.task.run();
        if (!owner.running) {
            return;
        }
        // Removing first keeps a single tick pending. The interval counts from the end of the
        // task.
        owner.handler.removeCallbacks(owner.tickRunnable);
        owner.handler.postDelayed(owner.tickRunnable, owner.intervalMillis);
    }
}
