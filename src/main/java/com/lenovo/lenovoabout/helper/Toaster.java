package com.lenovo.lenovoabout.helper;

import android.content.Context;

/**
 * Shows short toasts from string resources by posting them to the main thread. showToast obeys the
 * enabled flag that showProgress sets, while showMessage always posts.
 */
public class Toaster {
    Context context;
    TaskExecutor poster = new TaskExecutor();
    boolean enabled = true;
    public Toaster(Context context) {
        this.context = context;
    }
    public void showToast(int textId) {
        if(this.enabled) {
            showMessage(textId);
        }
    }

    /**
     * Shows the toast even while quiet.
     */
    public void showMessage(int textId) {
        poster.execute(new ToastRunnable(this, textId));
    }
    public void showProgress(boolean enabled) {
        this.enabled = enabled;
    }
}
