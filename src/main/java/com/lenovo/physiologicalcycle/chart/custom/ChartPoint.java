/*
 * One chart value, with its line and text colors and the animated screen position that
 * LineChartView assigns.
 */
package com.lenovo.physiologicalcycle.chart.custom;

public class ChartPoint {
    public float value;
    public int color = 0xFF964697;
    public int textColor = 0xFF964697;
    public AnimatedPoint point;

    public ChartPoint(float value){
        this.value = value;
    }
    public ChartPoint setColor(int color){
        this.color = color;
        return this;
    }
}
