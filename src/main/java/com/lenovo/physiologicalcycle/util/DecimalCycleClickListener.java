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
        // The tenths are added before the one division; e.g. N = 5, item 3 gives 8 / 10.0, which
        // prints as 0.8.
        String currentCycle = (N + wheelView.getCurrentItem()) / 10.0 + "";
        Logger.log("select current cycle is ---->" + currentCycle);
        textView.setText(currentCycle);
        dialog.dismiss();
    }
}
