/*
 * A key listener for the update dialog. It consumes every back key event with a repeat count of
 * zero, which keeps that back press from reaching the dialog's own handling.
 */
package com.lenovo.lenovoabout;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LenovoUpdateInfoActivity activity;

    BackKeyListener(LenovoUpdateInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0);
    }
}
