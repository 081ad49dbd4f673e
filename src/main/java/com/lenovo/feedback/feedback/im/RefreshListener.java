/*
 * Turns a pull on the reply list's header into the fragment's loadMoreData call, which fetches
 * replies starting from lastMessageId.
 */
package com.lenovo.feedback.feedback.im;

import com.lenovo.pulltorefresh.PullRefreshListener;
import com.lenovo.pulltorefresh.PullToRefreshView;

class RefreshListener implements PullRefreshListener {
	final FeedbackIMFragment fragment;

	RefreshListener(FeedbackIMFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.fragment.loadMoreData();
	}
}
