/* Stand-in for the pull-to-refresh library the feedback screens use (not served by any registry). */
package com.lenovo.pulltorefresh;

/** Told when the header is pulled (or started by code) to refresh. */
public interface PullRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}
