package com.lenovo.physiologicalcycle.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lenovo.physiologicalcycle.wheelview.WheelView;

/**
 * Confirm listener for a tenths wheel: N and the wheel index are both read as tenths of a unit.
 */
final class DecimalCycleClickListener implements View.OnClickListener {
    final WheelView wheelView;
    final int N;
    final TextView textView;
    final Dialog dialog;

    DecimalCycleClickListener(WheelView wheelView, int n, TextView textView,
            Dialog dialog) {
        this.wheelView = wheelView;
        N = n;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each part is divided separately as a double; e.g. N = 5, item 3 gives 0.5 + 0.3, which
        // may print as 0.8 or with floating-point noise.
        String currentCycle = (N * 1.0 / 10) + (wheelView.getCurrentItem() * 1.0 / 10) + "";
        Logger.log("select current cycle is ---->" + currentCycle);
        textView.setText(currentCycle);
        dialog.dismiss();
    }
}
