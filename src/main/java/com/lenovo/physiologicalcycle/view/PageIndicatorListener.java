/*
 * Highlights the indicator dot of the selected page: each ImageView child of the home view's
 * indicator layout gets the normal drawable, except the one whose index equals the page position.
 * Scroll callbacks are ignored.
 */
package com.lenovo.physiologicalcycle.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.jingqiriji.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final HomeView homeView;

	PageIndicatorListener(HomeView view) {
		this.homeView = view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

		for (int i = 0; i < this.homeView.indicatorLayout.getChildCount(); i++) {
			// The cast assumes every child of the indicator layout is an ImageView.
			ImageView view = (ImageView) this.homeView.indicatorLayout.getChildAt(i);
			if (view != null) {
				if (i == position) {
					view.setBackgroundResource(R.drawable.page_point_select);
				} else {
					view.setBackgroundResource(R.drawable.page_point_normal);
				}
			}
		}
	}

}
