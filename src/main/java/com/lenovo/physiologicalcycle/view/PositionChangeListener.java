package com.lenovo.physiologicalcycle.view;

import android.view.View;

/**
 * Told when a SwitcherView moves to another item; view is null when the selection was clamped.
 */
public interface PositionChangeListener {
	void onPositionChanged(View view, boolean byUser, int position);
}
