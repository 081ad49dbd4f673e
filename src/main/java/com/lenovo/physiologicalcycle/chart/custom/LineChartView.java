/*
 * Draws animated line series over a labelled x-axis. setData sizes the view from the column count,
 * scales all values against the largest so they fit a 200 dp plot area, and gives each point an
 * AnimatedPoint that rises from the baseline to its value height. AnimationRunner steps those
 * points and triggers redraws, and onDraw reads their current positions, so lines, icons and value
 * text move together.
 */
package com.lenovo.physiologicalcycle.chart.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jingqiriji.R;

import java.util.List;

public class LineChartView extends View {


    private List labels;
    /**
     * One List<ChartPoint> per series; it is package-visible so AnimationRunner can walk it.
     */
    List series;
    //内容宽度
    private float contentWidth;
    //显示区高度
    private float chartHeight;
    //单个刻度宽度
    private float itemWidth;
    private float maxValue;
    private float scale;

    private Context context;
    private float leftPadding;
    private float topPadding;
    private float rightPadding;
    private float bottomPadding;

    private Bitmap iconBitmap;
    private int currentIndex;

    /**
     * Columns that fit one view width; itemWidth is DensityUtils.screenWidth less 24 dp, divided
     * by this.
     */
    private int showNum;
    Runnable animator = new AnimationRunner(this);

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public LineChartView(Context context) {
        super(context);
        this.context = context;
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private static float computeMaxValue(List series) {
        float max = 0;
        if (series == null || series.size() <= 0) {
            return 0;
        }

        for (List<ChartPoint> points : (List<List<ChartPoint>>) series) {
            for (ChartPoint point : points) {
                if (point.value > max) {
                    max = point.value;
                }
            }
        }
        return max;
    }

    /**
     * Must run after showNum is non-zero. For example, a 1080 px width less 72 px of margins over
     * 7 columns gives 144 px per column.
     */
    private void initSizes() {
        chartHeight = SizeUtils.dipToPx(context,200);
        itemWidth = (DensityUtils.screenWidth- SizeUtils.dipToPx(context,12)*2)/showNum;
        topPadding = SizeUtils.dipToPx(context,30);
        bottomPadding = SizeUtils.dipToPx(context,30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (series == null || series.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.newuser_textcolor));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setTextSize(SizeUtils.spToPx(context, 12));

        // The baseline spans all labels, or showNum columns when there are fewer labels, so a
        // short series still gets a full-width axis.
        canvas.drawLine(0, topPadding+chartHeight, labels.size()>showNum?labels.size()*itemWidth:showNum*itemWidth, topPadding+chartHeight, paint);

        for (int i = 0 ; i < labels.size(); i++) {
            paint.setColor(getResources().getColor(R.color.textcolor));
            Rect bounds = new Rect();
            paint.getTextBounds((String) labels.get(i), 0, ((String) labels.get(i)).length(), bounds);
            // Labels are centred on column centres, using the same x formula that setData uses for
            // points, 15 sp below the baseline.
            canvas.drawText((String) labels.get(i), i * itemWidth + itemWidth / 2 + leftPadding - bounds.width() / 2, chartHeight + topPadding + SizeUtils.spToPx(context, 15), paint);
        }

        int halfIconWidth = iconBitmap.getWidth()/2;
        int halfIconHeight = iconBitmap.getHeight()/2;

        for (int i = 0; i < series.size(); i ++) {
            List<ChartPoint> points = (List<ChartPoint>) series.get(i);
            for (int u = 0; u < points.size();u++) {
                ChartPoint cPoint = points.get(u);
                paint.setStrokeWidth(3);
                paint.setColor(cPoint.color);
                AnimatedPoint point = cPoint.point;
                // Each point is joined to the next one in its series, so the last point draws only
                // its icon and text.
                if ((u+1) != points.size()) {
                    AnimatedPoint next = points.get(u+1).point;
                    canvas.drawLine(point.x,point.y,next.x,next.y,paint);
                }

                canvas.drawBitmap(iconBitmap,point.x-halfIconWidth,point.y-halfIconHeight,paint);

                Rect bounds = new Rect();
                paint.getTextBounds(String.valueOf(cPoint.value), 0, String.valueOf(cPoint.value).length(), bounds);

                paint.setColor(cPoint.textColor);
                String text = String.valueOf(cPoint.value);
                // Whole values print without the trailing .0, so 5.0 shows as 5 while 5.5 stays as
                // it is.
                if (!TextUtils.isEmpty(text) && text.contains(".")) {
                    if (text.endsWith(".0")) {
                        text = text.replace(".0", "");
                    }
                }
                canvas.drawText(text, point.x - bounds.width() / 2, point.y - halfIconHeight * 2, paint);

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the larger of the content width and the screen width less 24 dp, so a few columns
        // fill the scroller and many columns overflow it and scroll.
        int minWidth = DensityUtils.screenWidth - SizeUtils.dipToPx(context, 12) * 2;
        int width = (int) (contentWidth + leftPadding + rightPadding) >= minWidth?(int) (contentWidth + leftPadding + rightPadding):minWidth;
        setMeasuredDimension(width, (int)(chartHeight + topPadding + bottomPadding));
    }

    public void setData(List labels, List mSeries) {
        // Defaults to the label count, at least 1 and capped at 7, e.g. 10 labels show 7 per
        // screen and scroll the rest.
        if(showNum == 0){
            if(labels.size() < 7){
                showNum = Math.max(labels.size(), 1);
            }else{
                showNum = 7;
            }
        }
        initSizes();
        this.labels = labels;
        this.series = mSeries;

        // When every value is 0 or below, max stays 0 and scale stays 0, which puts every point on
        // the baseline.
        float max = computeMaxValue(mSeries);
        this.maxValue = max;
        this.contentWidth = this.labels.size() * itemWidth;
        float scale = 0.0F;
        if (max > 0) {
            scale = this.chartHeight / max;
        }
        this.scale = scale;

        for (int index = 0; index < mSeries.size(); index++) {
            List<ChartPoint> points = (List<ChartPoint>) mSeries.get(index);
            for (int j = 0; j < points.size(); j++) {
                float value = points.get(j).value;
                // Screen y grows downward, so the scaled value is subtracted from the baseline.
                // With max 50 and a 600 px plot, scale is 12, and a value of 25 sits 300 px above
                // the baseline.
                int pointy = (int) (chartHeight + topPadding - value * scale);
                int pointx = (int) (j * itemWidth + itemWidth / 2 + leftPadding);

                // Starts on the baseline directly below its target, so the animation moves only
                // vertically.
                AnimatedPoint startPoint = new AnimatedPoint(pointx, (int) (chartHeight + topPadding), pointx, pointy);
                // The step is a thirtieth of the plot height, so the tallest point arrives in
                // about 30 frames.
                startPoint.speed = (int) (chartHeight/30);
                points.get(j).point = startPoint;
            }
        }

        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circle);
        // Queues AnimationRunner's first step on the view's message queue; it then reposts itself
        // until every point has arrived.
        post(animator);
    }

    public void setShowNum(int showNum){
        this.showNum = showNum;
    }
}
