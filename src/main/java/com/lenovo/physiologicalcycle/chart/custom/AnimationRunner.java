/*
 * Frame loop for a LineChartView: each run advances every series point one step, reposts itself 10
 * ms later while any point is still short of its target, and always requests a redraw.
 */
package com.lenovo.physiologicalcycle.chart.custom;

import java.util.List;

class AnimationRunner implements Runnable {
    final LineChartView chart;

    AnimationRunner(LineChartView chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        boolean ongoingAnimation = false;

        for (int i = 0; i < chart.series.size(); i++) {
            List<ChartPoint> points = (List<ChartPoint>) chart.series.get(i);
            for (int j = 0; j < points.size(); j++) {
                AnimatedPoint point = points.get(j).point;
                point.advance();

                if (!point.isAtTarget())
                    ongoingAnimation = true;
            }
        }
        if (ongoingAnimation)
            chart.postDelayed(this, 10);
        chart.invalidate();
    }
}
