/*
 * Builds a backgrounded vertical panel with a title above a horizontal scroller, and puts a fresh
 * LineChartView into the scroller each time data is set. setData and setDataFloat turn raw integer
 * or float series into ChartPoint lists, tinted by a parallel list of colors. They then hand
 * labels and points to the chart, which sizes and animates itself. A column count set through
 * setShowNum beforehand is passed to each new chart; setting it later does not change a chart
 * already shown.
 */
package com.lenovo.physiologicalcycle.chart.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jingqiriji.R;

import java.util.ArrayList;
import java.util.List;

public class ChartHorizontalScrollView extends LinearLayout {

    private LineChartView chartView;
    private ScrollView scrollView;

    private LinearLayout contentLayout;
    private HorizontalScrollView scrollContainer;
    private TextView titleView;

    /**
     * Columns per screen for the next chart; 0 leaves the chart's own default.
     */
    private int showNum = 0;


    public ChartHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors build the same tree: this layout, with 12 dp side padding, holds
     * contentLayout, which stacks titleView above scrollContainer.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        setPadding(DensityUtils.dp2px(getContext(),12),0,DensityUtils.dp2px(getContext(),12),0);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.chart_data_bg);
        LinearLayout.LayoutParams contentParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentLayout, contentParams);

        titleView = new TextView(getContext());
        titleView.setTextColor(0xFFFB6DCB);
        titleView.setTextSize(16);
        LinearLayout.LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DensityUtils.dp2px(getContext(),0);
        titleParams.topMargin = DensityUtils.dp2px(getContext(),0);
        titleParams.bottomMargin = DensityUtils.dp2px(getContext(),20);
        contentLayout.addView(titleView, titleParams);

        scrollContainer = new HorizontalScrollView(getContext());
        scrollContainer.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(scrollContainer, scrollParams);
    }


    public void setChartTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Each varargs list is one line series, and labels supply one x-axis entry per column.
     */
    public void setData(List labels, List colors, List... series) {
        // The old chart is removed first, so empty or null input leaves the scroller blank instead
        // of showing stale data.
        scrollContainer.removeAllViews();
        if (labels == null || labels.size() == 0 || series == null) {
            return;
        }


        List<List<ChartPoint>> chartPoints = new ArrayList<List<ChartPoint>>();

        for (int i = 0; i < series.length; i ++) {
            int color = 0;
            try {
                // A missing or non-Integer color entry, such as a third series with only two
                // colors, is caught and leaves color at 0, so those points keep ChartPoint's
                // default color.
                color = (Integer) colors.get(i);
            }catch (Exception e) {
                e.printStackTrace();
            }
            List<ChartPoint> points = new ArrayList<ChartPoint>();

            for (Object point : series[i]) {
                // Elements must be Integer; the value widens to float in the ChartPoint
                // constructor.
                ChartPoint chartPoint = new ChartPoint((Integer) point);
                if (color != 0) {
                    chartPoint.setColor(color);
                }
                points.add(chartPoint);
            }

            chartPoints.add(points);
        }

        // showNum must reach the chart before its setData, because the chart computes its column
        // width there.
        chartView = new LineChartView(getContext());
        if (showNum > 0) {
            chartView.setShowNum(showNum);
        }
        scrollContainer.addView(chartView);
        chartView.setData(labels,chartPoints);
    }

    /**
     * Same as setData, except that series elements must be Float.
     */
    public void setDataFloat(List labels, List colors, List... series) {
        scrollContainer.removeAllViews();
        if (labels == null || labels.size() == 0 || series == null) {
            return;
        }


        List<List<ChartPoint>> chartPoints = new ArrayList<List<ChartPoint>>();

        for (int i = 0; i < series.length; i ++) {
            int color = 0;
            try {
                color = (Integer) colors.get(i);
            }catch (Exception e) {
                e.printStackTrace();
            }
            List<ChartPoint> points = new ArrayList<ChartPoint>();

            for (Object point : series[i]) {
                ChartPoint chartPoint = new ChartPoint((Float) point);
                if (color != 0) {
                    chartPoint.setColor(color);
                }
                points.add(chartPoint);
            }

            chartPoints.add(points);
        }

        chartView = new LineChartView(getContext());
        if (showNum > 0) {
            chartView.setShowNum(showNum);
        }
        scrollContainer.addView(chartView);
        chartView.setData(labels,chartPoints);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
    public void setShowNum(int showNum){
        this.showNum = showNum;
    }
}
