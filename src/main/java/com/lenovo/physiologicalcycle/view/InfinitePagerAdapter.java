/*
 * Wraps another PagerAdapter, adding one padding position at each end so a pager can loop. Wrapper
 * positions map to inner ones through toRealPosition, except for fragment adapters, which receive
 * wrapper positions unchanged. In loop mode the pages at wrapper position 1 and at the last real
 * position are not destroyed but parked in pendingViews, then handed back by the next
 * instantiateItem for the same position. Every other call is forwarded to the inner adapter.
 */
package com.lenovo.physiologicalcycle.view;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;

public class InfinitePagerAdapter extends PagerAdapter {

	private PagerAdapter innerAdapter;
	private boolean infiniteLoop;
	private SparseArray pendingViews = new SparseArray();

	InfinitePagerAdapter(PagerAdapter innerAdapter) {
		this.innerAdapter = innerAdapter;
	}

	private int getFirstOffset() {
		return 1;
	}

	private int getLastOffset() {
		return getFirstOffset() + getRealCount() - 1;
	}

	@Override
	public int getCount() {
		// One padding page before and one after the real ones: 3 real pages give a count of 5.
		return innerAdapter.getCount() + 2;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		boolean fragmentAdapter = innerAdapter instanceof FragmentPagerAdapter
				|| innerAdapter instanceof FragmentStatePagerAdapter;
		int innerPosition = fragmentAdapter ? position : toRealPosition(position);

		if (infiniteLoop) {
			// Keyed by wrapper position, so only that same position can reclaim a parked page, and
			// it is removed once returned.
			CachedItem item = (CachedItem) pendingViews.get(position);
			if (item != null) {
				pendingViews.remove(position);
				return item.object;
			}
		}

		return innerAdapter.instantiateItem(container, innerPosition);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		innerAdapter.restoreState(state, loader);
	}

	@Override
	public void startUpdate(View container) {
		innerAdapter.startUpdate(container);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		int firstOffset = getFirstOffset();
		int lastOffset = getLastOffset();

		boolean fragmentAdapter = innerAdapter instanceof FragmentPagerAdapter
				|| innerAdapter instanceof FragmentStatePagerAdapter;
		int innerPosition = fragmentAdapter ? position : toRealPosition(position);

		// With 3 real pages firstOffset is 1 and lastOffset is 3, so only those two pages are
		// parked while looping.
		if (infiniteLoop && (position == firstOffset || position == lastOffset)) {
			pendingViews.put(position, new CachedItem(container, innerPosition, object));
		} else {
			innerAdapter.destroyItem(container, innerPosition, object);
		}

	}

	void setInfiniteLoop(boolean infiniteLoop) {
		this.infiniteLoop = infiniteLoop;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return innerAdapter.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return innerAdapter.saveState();
	}

	@Override
	public void finishUpdate(View container) {
		innerAdapter.finishUpdate(container);
	}

	public int getRealCount() {
		return innerAdapter.getCount();
	}

	int toRealPosition(int position) {
		int realCount = getRealCount();
		// Shifts past the leading padding page and wraps: with 3 real pages, positions 0 to 4 map
		// to 2, 0, 1, 2, 0. Java's % keeps the sign, so position 0 yields -1 and needs the fix-up
		// below. At least one real page is needed, since % by 0 throws ArithmeticException.
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0) {
			realPosition += realCount;
		}
		return realPosition;
	}

	public int toWrapperPosition(int realPosition) {
		// Inverse of toRealPosition for real indices: real 0 is wrapper 1.
		return realPosition + 1;
	}

	public PagerAdapter getInnerAdapter() {
		return innerAdapter;
	}
}
