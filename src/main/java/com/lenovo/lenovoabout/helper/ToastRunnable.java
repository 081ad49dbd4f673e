package com.lenovo.lenovoabout.helper;

import android.widget.Toast;

/**
 * Holds a Toaster and a string resource id; when run, it shows that text as a short toast through
 * the Toaster's context.
 */
class ToastRunnable implements Runnable {
    final Toaster owner;
    final int messageResId;
    ToastRunnable(Toaster toaster, int resId) {
        owner = toaster;
        messageResId = resId;
    }
    @Override
    public void run() {
        // This runs on the main thread through TaskExecutor.
        Toast.makeText(owner.context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
