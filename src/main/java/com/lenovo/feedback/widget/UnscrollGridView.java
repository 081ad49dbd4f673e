package com.lenovo.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid view meant to sit inside a scrolling parent, showing all of its rows at once.
 */
public class UnscrollGridView extends GridView {

    public UnscrollGridView(Context context) {
        super(context);
    }
    
    public UnscrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public UnscrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every row is laid out and the grid never scrolls itself
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));
    }
}
