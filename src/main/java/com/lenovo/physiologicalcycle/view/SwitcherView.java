/*
 * A vertical adapter view driven by drags and flings that settles one item at the centre. Each
 * layout pass discards all children and rebuilds from the selected position, then children are
 * added as scrolling opens space above or below and recycled once fully off-screen. Scrolling
 * moves the children with offsetTopAndBottom instead of scrolling the view itself, and
 * firstPosition keeps the adapter position of child 0. A Scroller animates each settle,
 * computeScroll applies its progress frame by frame, and touch input is ignored while that runs.
 * Selection changes go to PositionChangeListener.
 */
package com.lenovo.physiologicalcycle.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.lenovo.physiologicalcycle.util.Logger;

public class SwitcherView extends AdapterView {

	/**
	 * Shared by all instances; shapes the 500 ms settle animation.
	 */
	private static final Interpolator interpolator = new SmoothInterpolator();

	private BaseAdapter adapter = null;
	/**
	 * The parent's specs, saved in onMeasure and reused to measure children added later while
	 * scrolling.
	 */
	private int heightMeasureSpec;
	private View selectedView;
	private int selectedPosition = 0;
	/**
	 * Takes views that leave the screen and offers them back to adapter.getView as convertView.
	 */
	protected ViewRecycler recycler = new ViewRecycler(this);
	/**
	 * The Scroller Y already applied; computeScroll moves children only by the change from this
	 * value.
	 */
	private int scrollOffset = 0;
	/**
	 * 0 when idle and 2 once a drag has started; no other value is ever set.
	 */
	private int touchState = 0;

	private float touchDownY;
	private float lastTouchY;
	private Scroller scroller;
	private int touchSlop;
	private int widthMeasureSpec;

	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;

	/**
	 * Adapter position of child 0; child i shows position firstPosition + i.
	 */
	private int firstPosition;
	private PositionChangeListener listener = null;

	public SwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, interpolator);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// 150 dp converted to pixels and rounded: density 2.0 gives 300 px/s.
		minFlingVelocity = (int) (getResources().getDisplayMetrics().density * 150 + 0.5f);
	}

	/**
	 * flow true lays the child downward from y and appends it; false lays it upward to end at y
	 * and inserts it as child 0.
	 */
	private View makeAndAddView(int position, int y, boolean flow) {

		View child = recycler.getRecycledView(position);
		child = adapter.getView(position, child, this);

		addAndMeasureChild(child, y, flow);

		return child;
	}

	private void handleTouchUp(MotionEvent e) {

		VelocityTracker tracker = this.velocityTracker;
		// Units of 1000 give pixels per second, the same unit as minFlingVelocity.
		tracker.computeCurrentVelocity(1000);
		int yVelocity = (int) tracker.getYVelocity();
		Log.d("SwitcherView", "onUp velocityY:" + yVelocity);
		// A fast upward fling (negative velocity) moves to the next item and a fast downward one
		// to the previous item. selectedPosition changes only when the target child is laid out
		// and the scroll starts.
		if (yVelocity < -this.minFlingVelocity && selectedPosition < adapter.getCount() - 1) {
			if (scrollToChild(true, selectedPosition + 1)) {
				selectedPosition++;
			}
		} else if (yVelocity > minFlingVelocity && selectedPosition > 0) {
			if (scrollToChild(true, selectedPosition - 1)) {
				selectedPosition--;
			}
		} else {
			// Slow release: settle on the child nearest the centre, which may be the current one,
			// and then no listener call is made.
			int i = findCenterChildIndex();
			// A child index plus firstPosition gives the adapter position.
			int position = i + firstPosition;
			if (scrollToChild(true, position))
				selectedPosition = position;
		}

		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
		touchState = 0;
	}

	private void addAndMeasureChild(View child, int y, boolean flow) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
		}

		// -1 appends after the last child and 0 inserts before child 0, which keeps children in
		// top-to-bottom order so index i matches firstPosition + i.
		int index = flow ? -1 : 0;
		addViewInLayout(child, index, params);

		// Padding 0: children are measured against the full saved parent specs.
		int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
		int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, params.width);

		child.measure(widthSpec, heightSpec);

		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		// Every child is left-aligned at x 0 and keeps its measured width.
		int left = 0;
		int right = left + w;
		int top;
		int bottom;
		if (flow) {
			top = y;
			bottom = top + h;
		} else {
			// Laid upward to end at y: y 0 and height 120 give top -120 and bottom 0.
			top = y - h;
			bottom = top + h;
		}
		child.layout(left, top, right, bottom);

	}

	/**
	 * Recycle all views that have passed beyond the top or bottom edge of the
	 * container.
	 */
	private void recycleOffscreenChildren(boolean fromTop) {

		int n = getChildCount();
		int childStartPosition = firstPosition;
		int offsetChildren = 0;
		int startDetaching = 0;

		// Scans from the top while children end above 0, or from the bottom while they start below
		// the height, and stops at the first visible child, so only a contiguous run at one end is
		// removed.
		if (fromTop) {
			for (int i = 0; i < n; i++) {
				View child = getChildAt(i);
				if (child.getBottom() < 0) {
					recycler.recycleView(childStartPosition + i, child);
					offsetChildren++;
				} else {
					break;
				}
			}
		} else {
			int h = getHeight();
			for (int i = n - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getTop() > h) {
					recycler.recycleView(childStartPosition + i, child);
					// Ends on the lowest recycled index, which is where the run to detach starts.
					startDetaching = i;
					offsetChildren++;
				} else {
					break;
				}
			}
		}
		// If nothing is off-screen the count is 0 and nothing is detached.
		detachViewsFromParent(startDetaching, offsetChildren);
		if (fromTop) {

			// Removing children from the top makes a later position child 0; removing them from
			// the bottom leaves firstPosition as it was.
			firstPosition += offsetChildren;
		}
	}

	private boolean scrollToChild(boolean byUser, int aimCellIndex) {
		Log.d("SwitcherView", "scrollToChild: " + aimCellIndex + ", mFirstPosition=" + firstPosition + ", getChildCount=" + getChildCount());
		// Only a child already laid out can be a target; otherwise false is returned and callers
		// leave selectedPosition unchanged.
		View view = this.getChildAt(aimCellIndex - firstPosition);
		if (view != null) {
			selectedView = view;
			int screenCenter = getHeight() / 2;
			int cellCenter = view.getTop() + view.getHeight() / 2;
			// Distance that centres the child: a height of 800 and a child spanning 500 to 700
			// give 400 - 600 = -200.
			int offset = screenCenter - cellCenter;
			// Reset because startScroll begins at Y 0, so computeScroll's first step is measured
			// from 0.
			scrollOffset = 0;

			this.scroller.startScroll(0, 0, 0, offset, 500);
			this.invalidate();
			// Runs before callers update selectedPosition, so the comparison uses the old
			// selection; settling back on the current item fires nothing.
			if (listener != null && selectedPosition != aimCellIndex) {
				listener.onPositionChanged(view, byUser, aimCellIndex);
			}
			return true;
		}
		Log.d("SwitcherView", "scrollToChild some error happened");
		return false;
	}

	/**
	 * Offset the vertical location of all children of this view by the
	 * specified number of pixels.
	 * 
	 * @param offset
	 *            Pixels to offset
	 */
	private void offsetAndFill(int offset) {

		int n = this.getChildCount();
		for (int i = 0; i < n; i++) {
			getChildAt(i).offsetTopAndBottom(offset);
		}
		// A negative offset moves content up, so children that leave through the top are recycled
		// and the gap at the bottom is filled; a positive one does the reverse. Zero takes the
		// positive branch.
		recycleOffscreenChildren(offset < 0);
		if (offset < 0) {
			fillBelow();
		} else {
			fillAbove();
		}
		invalidate();
	}

	private void recordTouchDown(MotionEvent ev) {
		this.touchDownY = ev.getY();
		this.touchState = scroller.isFinished() ? 0 : 2;
		this.lastTouchY = touchDownY;
	}

	/**
	 * Scrolls to the child at the given index, not triggered by the user.
	 * 
	 * @param index
	 * @return
	 */
	private boolean scrollToChildDirect(int index) {
		return scrollToChild(false, index);
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		this.lastTouchY = ev.getY();
		int touchY = (int) lastTouchY;
		// A drag starts only once the finger is more than touchSlop from the down point: with slop
		// 8 and a down at 100, any y from 92 to 108 still counts as a tap. The y is truncated to
		// int first.
		boolean moved = touchY < touchDownY - touchSlop || touchY > touchDownY + touchSlop;

		if (moved) {
			touchState = 2;
			return true;
		}
		return false;
	}

	private void fillAbove() {
		int fillStart = 0;
		int nextTop = fillStart;
		int pos;

		// First, we need to determine where to start drawing, as well as the
		// position
		// from which to start filling.
		View topChild = getChildAt(0);
		// With children present, filling goes upward from the top edge of child 0, starting at the
		// position before it.
		if (topChild != null) {
			pos = firstPosition - 1;
			nextTop = topChild.getTop();
		} else {// Empty list (or detached)
			// With no children only position 0 is added, its bottom at this view's bottom, since
			// pos then drops to -1.
			nextTop = getBottom() - getTop() - fillStart;
			pos = 0;
		}

		// Fill the gap above the top child
		while (nextTop > 0 && pos >= 0) {
			// Make a view for the current position
			topChild = makeAndAddView(pos, nextTop, false);

			// Each new view is inserted as child 0, so firstPosition must follow it to keep child
			// i at firstPosition + i.
			firstPosition = pos;

			// Move the next view upwards
			nextTop = topChild.getTop();
			pos--;
		}
	}

	private void fillBelow() {
		// This view's height in its own coordinates; children are added until one reaches it.
		int end = getBottom() - getTop(); // start offset
		int pos;
		int nextBottom;

		int childCount = getChildCount();
		int calendarSize = adapter.getCount();

		View bottomChild = getChildAt(childCount - 1);
		if (bottomChild != null) {
			// The position after the last child, laid from that child's bottom edge.
			pos = firstPosition + childCount;
			nextBottom = bottomChild.getBottom();
		} else {
			nextBottom = 0;
			// With no children filling starts at the last adapter position from the top edge, so
			// that single item is the only one added.
			firstPosition = calendarSize - 1;
			pos = firstPosition;
		}

		// Fill the gap below the bottom child
		while (nextBottom < end && pos < calendarSize) {
			// Make a view for the current position
			bottomChild = makeAndAddView(pos, nextBottom, true);
			nextBottom = bottomChild.getBottom();
			pos++;
		}
	}

	private void layoutSelectedChild() {

		int count = adapter.getCount();
		// An empty adapter has no item to lay out.
		if (count == 0) {
			return;
		}

		// Clamp the selection to the last item if it is out of range
		if (selectedPosition >= count && selectedPosition > 0) {
			selectedPosition = count - 1;
			// Reported with a null view and byUser false, because no child exists yet.
			if (listener != null)
				listener.onPositionChanged(null, false, selectedPosition);
		}

		firstPosition = selectedPosition;
		// Only the selected item is placed, its top at 0; neighbours come later through fillAbove
		// and fillBelow as scrolling opens space.
		selectedView = makeAndAddView(selectedPosition, 0, true);
	}

	private int findCenterChildIndex() {
		// Child edges are local to this view, so the centre is taken in the same coordinates, as
		// scrollToChild does.
		int screenCenter = getHeight() / 2;
		int minDistance = Integer.MAX_VALUE;
		int minIndex = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View view = this.getChildAt(i);
			int top = view.getTop();
			int bottom = view.getBottom();

			// A child that spans the centre wins at once. Otherwise the child whose nearer edge is
			// closest to the centre is kept, the first one on a tie because of the strict <. With
			// no children the result is 0.
			if (top < screenCenter && bottom > screenCenter) {
				minIndex = i;
				break;
			} else {
				int distance = Math.min(Math.abs(top - screenCenter), Math.abs(bottom - screenCenter));
				if (distance < minDistance) {
					minDistance = distance;
					minIndex = i;
				}
			}
		}
		return minIndex;
	}

	private void recycleAllChildren() {
		int childCount = getChildCount();

		// Each child goes to the recycler under its adapter position without being detached;
		// onLayout detaches them next.
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			recycler.recycleView(firstPosition + i, v);
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void moveToPosition(int position) {
		// Ignored while a settle animation runs.
		if (this.scroller.isFinished()) {
			// Neighbouring positions animate. Any other valid position, the current one included,
			// jumps through a full relayout without animation, and out-of-range positions are
			// ignored.
			if (position == this.selectedPosition - 1) {
				scrollToPrevious();
				return;
			} else if (position == this.selectedPosition + 1) {
				scrollToNext();
				return;
			} else if (position >= 0 && position < adapter.getCount()) {
				selectedPosition = position;
				requestLayout();
			}
		}
	}

	public BaseAdapter getBaseAdapter() {
		return adapter;
	}

	public void scrollToNext() {
		if ((this.scroller.isFinished()) && selectedPosition >= 0 && selectedPosition < adapter.getCount() - 1) {

			if (this.scrollToChildDirect(selectedPosition + 1)) {
				selectedPosition++;
			} else {
				// If the next item has no child yet, it is built with its top at this view's
				// bottom edge and then scrolled to.
				makeAndAddView(selectedPosition + 1, getHeight(), true);
				if (this.scrollToChildDirect(selectedPosition + 1)) {
					this.selectedPosition++;
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {

			int scrollTo = this.scroller.getCurrY();
			// The Scroller reports the total distance so far, so only the change since the last
			// frame is applied: Y values 0, 40 and 90 move children by 40, then by 50.
			int diffTo = scrollTo - this.scrollOffset;

			this.offsetAndFill(diffTo);

			this.scrollOffset = scrollTo;
			// Asks for another frame, so the animation goes on until computeScrollOffset returns
			// false.
			this.postInvalidate();
		}
	}

	public void scrollToPrevious() {
		if ((this.scroller.isFinished()) && selectedPosition > 0 && selectedPosition < adapter.getCount()) {
			if (this.scrollToChildDirect(selectedPosition - 1)) {
				selectedPosition--;
			} else {
				// The previous item is built to end at y 0, just above the view, and inserted as
				// child 0, so firstPosition moves back to match before scrolling.
				makeAndAddView(selectedPosition - 1, 0, false);
				firstPosition = selectedPosition - 1;
				if (this.scrollToChildDirect(selectedPosition - 1)) {
					selectedPosition--;
				}
			}
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public Adapter getAdapter() {
		return getBaseAdapter();
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public View getSelectedView() {
		return selectedView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a scroll animation is running, all touch events are intercepted
		boolean intercept = true;
		if (this.scroller.isFinished()) {
			switch (ev.getAction()) {
			// The down point is only recorded, so a later move can be measured against it; the
			// child keeps the gesture until movement passes touchSlop.
			case MotionEvent.ACTION_DOWN:
				this.recordTouchDown(ev);
				intercept = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true takes over the gesture, so the following moves reach onTouchEvent
				// already in drag state 2.
				intercept = this.startDragIfMoved(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				this.touchState = 0;
				intercept = false;
				break;
			default:
				intercept = false;
				break;
			}
		}
		return intercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout pass rebuilds, whether or not changed is set, so child offsets left by a
		// drag are discarded.
		if (adapter != null) {
			// Remove all children and rebuild
			recycleAllChildren();
			detachAllViewsFromParent();
			layoutSelectedChild();

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;

		Logger.log("onMeasure");

	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While animating, events are consumed and ignored, so a settle cannot be interrupted by a
		// new drag.
		if (!this.scroller.isFinished()) {
			return true;
		}
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		// Every event feeds the tracker, so handleTouchUp measures velocity over the whole
		// gesture, and it then recycles the tracker.
		this.velocityTracker.addMovement(ev);
		int action = ev.getAction();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			recordTouchDown(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.touchState == 0) {
				startDragIfMoved(ev);
			} else if (this.touchState == 2) {
				// Follows the finger: moving down 15 px offsets children by +15 and fills from
				// above.
				int deltaY = (int) (y - lastTouchY);
				this.lastTouchY = y;
				offsetAndFill(deltaY);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A tap that never passed touchSlop leaves the view unchanged and keeps the tracker
			// for the next gesture.
			if (this.touchState == 2) {
				handleTouchUp(ev);
			}
			break;
		}

		// Always claims the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter((BaseAdapter) adapter);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Old children are dropped without recycling. selectedPosition is not reset; the next
		// layout clamps it to the new count in layoutSelectedChild.
		removeAllViewsInLayout();
		requestLayout();
	}

	public void setOnPositionChangeListen(PositionChangeListener l) {
		listener = l;
	}

	@Override
	public void setSelection(int position) {

	}

}
