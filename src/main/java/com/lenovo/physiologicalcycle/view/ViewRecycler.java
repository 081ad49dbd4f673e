package com.lenovo.physiologicalcycle.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps the views a SwitcherView scrolled away, by adapter position, to hand them back for reuse.
 */
public class ViewRecycler {
	final SwitcherView switcherView;
	private SparseArray views = new SparseArray();

	public ViewRecycler(SwitcherView switcherView) {
		this.switcherView = switcherView;
	}

	public View getRecycledView(int position) {
		// A kept view is handed out once; without one for this position, the result is null.
		View view = (View) views.get(position);
		views.remove(position);
		return view;
	}

	public void recycleView(int position, View view) {
		// A view already kept for the position is replaced.
		views.put(position, view);
	}
}
