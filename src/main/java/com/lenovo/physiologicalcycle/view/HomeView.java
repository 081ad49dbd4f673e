/*
 * Guide screen: a full-size ViewPager fed by HomeViewPagerAdapter, with a row of page dots laid
 * over its bottom edge. There is one dot per adapter page, and the first dot starts selected.
 * PageIndicatorListener and the adapter are both given this view, so they can reach the
 * package-visible indicatorLayout and viewPager fields.
 */
package com.lenovo.physiologicalcycle.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jingqiriji.R;

/**
 * First-run guide: five pages with a row of page dots; the last page's start button opens
 * InformationActivity and finishes the given Activity.
 */
public class HomeView extends FrameLayout {
	LinearLayout indicatorLayout;
	ViewPager viewPager;

	public HomeView(Activity activity) {
		super(activity);
		HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(this, activity);
		viewPager = new ViewPager(activity);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorLayout = new LinearLayout(activity);
		indicatorLayout.setGravity(Gravity.CENTER);
		// Dots are 12 dp squares with half a dot of margin on each side, so neighbouring dots are
		// one dot-width apart.
		int dot = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView view = new ImageView(activity);
			view.setBackgroundResource(i == 0 ? R.drawable.page_point_select : R.drawable.page_point_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
			params.leftMargin = dot / 2;
			params.rightMargin = dot / 2;
			indicatorLayout.addView(view, params);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		// The dot row is lifted two dot-heights above the bottom of the pager.
		params.bottomMargin = dot * 2;
		addView(indicatorLayout, params);
	}
}
