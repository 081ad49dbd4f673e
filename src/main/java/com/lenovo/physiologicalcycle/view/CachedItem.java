/*
 * Groups a container view, a position and a page object so a pager page can be parked and handed
 * back later.
 */
package com.lenovo.physiologicalcycle.view;

import android.view.View;

class CachedItem {
	View view;
	Object object;
	int position;

	public CachedItem(View view, int position, Object object) {
		this.view = view;
		this.position = position;
		this.object = object;
	}
}
