package com.lenovo.physiologicalcycle.chart.custom;

import android.content.Context;

/**
 * Screen density helpers; dp2px also records the screen width that LineChartView sizes its items
 * from, so it is filled before any chart measures.
 */
public class DensityUtils {
    public static int screenWidth;

    public static int dp2px(Context context, int dp) {
        // Refreshed on every call, so the width follows a rotation at the next conversion.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // + 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
