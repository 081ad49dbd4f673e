/* Stand-in for the pull-to-refresh library the feedback screens use (not served by any registry). */
package com.lenovo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one list: dragging down at the top of the list shows the header and
 * refreshes, dragging up at its end shows the footer and loads more. The header and footer are
 * plain text rows that stay hidden while nothing runs.
 */
public class PullToRefreshView extends LinearLayout {

    private static final String PULL = "Pull down to refresh";
    private static final String RELEASE = "Release to refresh";
    private static final String LOADING = "Loading...";
    private static final String LOAD_MORE = "Pull up to load more";

    private final TextView header;
    private final TextView footer;
    private PullRefreshListener headerListener;
    private PullLoadListener footerListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean footerHidden;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private String pullText, releaseText, loadingText, lastUpdated;
    private float downY;
    private int dragging; // 1 header, -1 footer, 0 none
    private final int slop;
    private final int threshold;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = row(context);
        footer = row(context);
        setDefaultHeaderTexts();
    }

    private static TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 16, 0, 16);
        row.setVisibility(GONE);
        return row;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(PullRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(PullLoadListener listener) {
        footerListener = listener;
    }

    public void startHeaderRefresh() {
        headerRefreshing = true;
        header.setText(withLastUpdated(loadingText));
        header.setVisibility(VISIBLE);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    public void startRefresh() {
        startHeaderRefresh();
    }

    private void startFooterRefresh() {
        footerRefreshing = true;
        footer.setText(LOADING);
        footer.setVisibility(VISIBLE);
        if (footerListener != null) {
            footerListener.onLoadMore(this);
        }
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footer.setVisibility(GONE);
    }

    public void onRefreshComplete() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void hideFooterView() {
        footerHidden = true;
        footer.setVisibility(GONE);
    }

    public void setDefaultHeaderTexts() {
        setHeaderTexts(PULL, RELEASE, LOADING, lastUpdated);
    }

    public void setHeaderTexts(String pull, String release, String loading, String lastUpdated) {
        pullText = pull;
        releaseText = release;
        loadingText = loading;
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    private String withLastUpdated(String text) {
        return lastUpdated == null ? text : text + "\n" + lastUpdated;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean atTop() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            return list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return content == null || content.getScrollY() == 0;
    }

    private boolean atEnd() {
        View content = content();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            int last = list.getChildCount() - 1;
            return list.getLastVisiblePosition() >= list.getCount() - 1
                    && (last < 0 || list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerRefreshing || footerRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > slop && pullRefreshEnabled && headerListener != null && atTop()) {
                dragging = 1;
            } else if (-dy > slop && pullLoadEnabled && !footerHidden && footerListener != null && atEnd()) {
                dragging = -1;
            }
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        boolean far = dragging * dy > threshold;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            TextView row = dragging == 1 ? header : footer;
            row.setText(dragging == 1 ? withLastUpdated(far ? releaseText : pullText) : LOAD_MORE);
            row.setVisibility(VISIBLE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int which = dragging;
            dragging = 0;
            if (far && ev.getAction() == MotionEvent.ACTION_UP) {
                if (which == 1) {
                    startHeaderRefresh();
                } else {
                    startFooterRefresh();
                }
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }
}
