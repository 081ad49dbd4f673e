/*
 * Converts the client's reply-list answer into a ProblemQueryResult: errors carry only their code,
 * while success carries code 0, a hasMore flag and one ReplyInfo per returned message.
 */
package com.lenovo.feedback.remote;

import java.util.ArrayList;

import com.lenovo.a.a.message.Message;
import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.feedback.api2.ReplyListListener;

/**
 * 
 * ProblemQueryCallback
 * 
 */
class ProblemQueryCallback implements ReplyListListener {

	final ProblemQuerier querier;

	ProblemQueryCallback(ProblemQuerier querier) {
		this.querier = querier;
	}

	@Override
	public void onError(int errorCode) {
		if (querier.listener != null) {
			ProblemQueryResult result = new ProblemQueryResult();
			result.code = errorCode;
			querier.listener.onResult(result);
		}
	}

	@Override
	public void onResult(QueryMessageResult result) {
		if (querier.listener != null) {
			ProblemQueryResult queryResult = new ProblemQueryResult();
			queryResult.code = 0;
			// hasMore is 1 when the server reports any messages left, so a left count of 3 gives 1
			// and a count of 0 gives 0.
			queryResult.hasMore = result.getLeftCount() > 0 ? 1 : 0;
			Message[] messages = result.getMessages();
			// With no messages, problems stays null rather than an empty list.
			if (messages != null && messages.length > 0) {
				queryResult.problems = new ArrayList<ReplyInfo>();
				for (Message message : messages) {
					ReplyInfo problem = new ReplyInfo();
					problem.content = message.getBody();
					problem.replyId = message.getMessageId();
					problem.time = message.getServerTime();
					// User fields are copied only when the message has user info, and role is
					// taken from its app version.
					if (message.getUserInfo() != null) {
						problem.userId = message.getUserInfo().getUserId();
						problem.userName = message.getUserInfo().getToken();
						problem.appKey = message.getUserInfo().getAppKey();
						problem.language = message.getUserInfo().getLanguage();
						problem.role = message.getUserInfo()
								.getAppVersion();
					}
					queryResult.problems.add(problem);
				}
			}

			querier.listener.onResult(queryResult);
		}
	}
}
