/*
 * Runnable that stores a fetched page of feedback topics, both in FeedbackManager and in the
 * ".fb_message.json" cache file.
 */
package com.lenovo.feedback.feedback;

import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.feedback.remote.TopicQueryResult;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;

import java.util.ArrayList;

/**
 * 保存已反馈列表
 */
class SaveFeedbacksTask implements Runnable {
	final TopicQueryResult messages;
	final boolean belong;
	
	final TopicQueryDelegate owner;
	
	SaveFeedbacksTask(TopicQueryDelegate owner, boolean belong, TopicQueryResult result){
		this.owner = owner;
		this.belong = belong;
		this.messages = result;
	}
	
	public void run() {
		// 刷新，清除之前的id
		if (TextUtils.isEmpty(owner.query.lastId) == true) {
			owner.manager.saveRefreshTime(System.currentTimeMillis(), owner.query.refreshKey);
			owner.manager.clearFeedbacks(belong);
			CacheUtils.delete(".fb_message.json");

			if(belong)
				owner.manager.setHasMore(false);

		}

		owner.manager.updateFeedbacks(messages.topics, belong);
		// 保存到缓存文件
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				// The cache read comes after the refresh deletion, so a refreshed page is not
				// appended to topics saved before it; failures here are only logged.
				ArrayList list = owner.manager.readFeedbacks(
						".fb_message.json");
				if (messages.topics != null
						&& messages.topics.size() > 0) {
					list.addAll(messages.topics);
				}
				CacheUtils.save(
						owner.manager.changeFeedbacksToJson(list),
						".fb_message.json");
				
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(getClass(), "changeFeedbacksToJson()", e);
			}
		}
	}
}
