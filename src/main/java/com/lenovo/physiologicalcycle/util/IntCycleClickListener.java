package com.lenovo.physiologicalcycle.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lenovo.physiologicalcycle.wheelview.WheelView;

/**
 * Confirm listener for an integer wheel: the shown value is the wheel index offset by min, written
 * into the text view, then the dialog closes.
 */
final class IntCycleClickListener implements View.OnClickListener {
    final WheelView wheelView;
    final int min;
    final TextView textView;
    final Dialog dialog;

    IntCycleClickListener(WheelView wheelView, int min, TextView textView,
            Dialog dialog) {
        this.wheelView = wheelView;
        this.min = min;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Index 0 maps to min; e.g. with min = 20, item 8 shows "28".
        String currentCycle = (wheelView.getCurrentItem() + min) + "";
        Logger.log("select current cycle is ---->" + currentCycle);
        textView.setText(currentCycle);
        dialog.dismiss();
    }
}
