/*
 * On click, finishes the head view's host activity, but only while its back button is visible; the
 * context must be an Activity.
 */
package com.lenovo.physiologicalcycle.view;

import android.app.Activity;
import android.view.View;

class HeadBackListener implements View.OnClickListener {
	final HeadView headView;

	HeadBackListener(HeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		if (headView.backButton.getVisibility() == View.VISIBLE) {
			((Activity) headView.context).finish();
		}

	}

}
