package com.lenovo.feedback.feedback;

import com.lenovo.feedback.remote.TopicQueryListener;
import com.lenovo.feedback.remote.TopicQueryResult;

/**
 * One query of own feedbacks: stores the page it gets (SaveFeedbacksTask) and hands the result to
 * the listener registered under key, if it is still there.
 */
class TopicQueryDelegate implements TopicQueryListener {

	/**
	 * The page asked for: the id the page starts after (empty for a refresh) and the key its
	 * refresh time is stored under.
	 */
	static class Query {
		String lastId;
		String refreshKey;
	}

	final FeedbackManager manager;
	final Query query = new Query();
	final String key;

	TopicQueryDelegate(FeedbackManager manager, String lastId, String refreshKey, String key) {
		this.manager = manager;
		this.query.lastId = lastId;
		this.query.refreshKey = refreshKey;
		this.key = key;
	}

	@Override
	public void onResult(TopicQueryResult result) {
		// running is lowered for every result, including null. For example, lastId "" with code 0
		// clears pending, while lastId "42" only lowers the count.
		manager.onQueryDone(result != null && result.code == 0 && (query.lastId == null || query.lastId.length() == 0));
		if (result != null && result.code == 0) {
			// Saved on a separate thread, so the listener gets the result without waiting for the
			// database and file writes.
			new Thread(new SaveFeedbacksTask(this, true, result)).start();
		}
		TopicQueryListener listener = (TopicQueryListener) manager.getListener(key);
		// One result per query; the key is removed whether or not a listener is still there.
		manager.unregisterKey(key);
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
