/* Stand-in for the pull-to-refresh library the feedback screens use (not served by any registry). */
package com.lenovo.pulltorefresh;

/** Told when the footer is pulled up to load the next page. */
public interface PullLoadListener {
    void onLoadMore(PullToRefreshView view);
}
