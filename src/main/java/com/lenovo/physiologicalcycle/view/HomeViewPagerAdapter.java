/*
 * Supplies a fixed five-page intro pager: four text views that show only a background drawable,
 * and a final inflated start page whose start_use_id text leaves the intro through
 * StartUseClickListener. The pages are built once in the constructor, then added to the pager on
 * demand, and destroyItem never removes them.
 */
package com.lenovo.physiologicalcycle.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jingqiriji.R;

import java.util.ArrayList;
import java.util.List;

class HomeViewPagerAdapter extends PagerAdapter {

	private Context context;
	final HomeView homeView;
	private List pages = new ArrayList();

	public HomeViewPagerAdapter(HomeView homeView,Context context) {
		this.homeView=homeView;
		this.context = context;
		final TextView pageOne = new TextView(context);
		pageOne.setBackgroundResource(R.drawable.page_one);

		final TextView pageThree = new TextView(context);
		pageThree.setBackgroundResource(R.drawable.page_three);

		final TextView pageFour = new TextView(context);
		pageFour.setBackgroundResource(R.drawable.page_four);

		final TextView pageFive = new TextView(context);
		pageFive.setBackgroundResource(R.drawable.page_five);

		// Requires the context to be an Activity; any other Context fails this cast.
		final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		final View startPage = inflater.inflate(R.layout.cmcc_select_layout_item3, null);
		final TextView useText = (TextView) startPage.findViewById(R.id.start_use_id);
		useText.setOnClickListener(new StartUseClickListener(this,homeView,context));

		// List order is page order, so position 4 is the start page.
		pages.add(pageOne);
		pages.add(pageThree);
		pages.add(pageFour);
		pages.add(pageFive);
		pages.add(startPage);
	}

	@Override
	public int getCount() {

		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// addView throws if the page already has a parent, as when a page is instantiated again
		// after destroyItem left it attached; the exception is printed and the same page object is
		// still returned.
		try {
			((ViewPager) container).addView((View) pages.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key, so an identity check matches the object that instantiateItem
		// returned.
		return view == object;
	}

}
