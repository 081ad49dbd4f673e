/*
 * Shows short toasts built from string resources. Both show(context) and showNoNetwork end in
 * show(context, resId) with the no-network text, and showToast is another name for that call.
 */
package com.lenovo.feedback.util;

import android.content.Context;
import android.widget.Toast;

import com.jingqiriji.R;

/**
 * Short toasts of the feedback screens.
 */
public class ToastUtils {

    /**
     * The "no network" toast.
     */
    public static void show(Context context) {
        showNoNetwork(context);
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetwork(Context context) {
        show(context, R.string.fb_no_network);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
