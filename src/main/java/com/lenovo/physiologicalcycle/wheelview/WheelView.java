package com.lenovo.physiologicalcycle.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The wheel picker: a NumberPicker over a list of labels, whose current item is the index of the
 * chosen label.
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The picker's inner text field cannot take focus, so the soft keyboard stays closed.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void setLabels(String[] labels) {
		// Labels are cleared before the range changes, so an old, shorter array is never indexed
		// past its end.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(labels.length - 1);
		setDisplayedValues(labels);
		// Scrolling stops at the first and last label instead of wrapping around.
		setWrapSelectorWheel(false);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
