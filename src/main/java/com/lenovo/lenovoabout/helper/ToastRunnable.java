package com.lenovo.lenovoabout.helper;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final SettingsStore owner;
    final int messageResId;
    ToastRunnable(SettingsStore aboutSettingsStore, int resId) {
        owner = aboutSettingsStore;
        messageResId = resId;
    }
    @Override
    public void run() {
        // This runs on the main thread through TaskExecutor.
        Toast.makeText(owner.context, messageResId, Toast.LENGTH_SHORT).show();
    }
}
