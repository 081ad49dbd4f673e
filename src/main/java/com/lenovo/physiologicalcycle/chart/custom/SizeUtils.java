/*
 * Converts density-independent and scale-independent sizes to pixels using the display metrics of
 * the given context. dipToPx truncates toward zero, and spToPx keeps the fraction.
 */
package com.lenovo.physiologicalcycle.chart.custom;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dip and sp sizes to pixels for the chart.
 */
public class SizeUtils {

    public static int dipToPx(Context context, int dip) {
        // Example: 10 dip at density 1.5 gives 15.0, which the cast makes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
