package com.lenovo.physiologicalcycle.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lenovo.physiologicalcycle.wheelview.WheelView;

/**
 * Confirm listener for a tenths wheel: min and the wheel index are both read as tenths of a unit.
 */
final class DecimalCycleClickListener implements View.OnClickListener {
    final WheelView wheelView;
    final int min;
    final TextView textView;
    final Dialog dialog;

    DecimalCycleClickListener(WheelView wheelView, int min, TextView textView,
            Dialog dialog) {
        this.wheelView = wheelView;
        this.min = min;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The tenths are added before the one division; e.g. min = 5, item 3 gives 8 / 10.0, which
        // prints as 0.8.
        String currentCycle = (min + wheelView.getCurrentItem()) / 10.0 + "";
        Logger.log("select current cycle is ---->" + currentCycle);
        textView.setText(currentCycle);
        dialog.dismiss();
    }
}
