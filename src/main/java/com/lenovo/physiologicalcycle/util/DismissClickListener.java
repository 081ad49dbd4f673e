/*
 * Closes its dialog on any click and does nothing else, as a cancel or close handler.
 */
package com.lenovo.physiologicalcycle.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
