/*
 * Converts the client's topic-list answer into a TopicQueryResult for the querier's listener.
 * Errors carry only their code, while success carries code 0, a hasMore flag and one FeedbackItem
 * per message. Each item is built from the message body, ids, times, user info, label fields,
 * picture attachments and a JSON device description. Nothing is built when the querier has no
 * listener.
 */
package com.lenovo.feedback.remote;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.a.a.message.AttachmentType;
import com.lenovo.a.a.message.Message;
import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.feedback.api2.TopicApi;
import com.lenovo.feedback.api2.TopicListListener;
import com.lenovo.feedback.util.Logger;

/**
 * 
 * TopicQueryCallback
 * 
 * 
 */
class TopicQueryCallback implements TopicListListener {

	final TopicQuerier querier;

	TopicQueryCallback(TopicQuerier querier) {
		this.querier = querier;
	}

	@Override
	public void onError(int errorCode) {
		if (querier.listener != null) {
			com.lenovo.feedback.remote.TopicQueryResult result = new com.lenovo.feedback.remote.TopicQueryResult();
			result.code = errorCode;
			Logger.debug(TopicQuerier.class.getName(), "onQueryTopicFail:"
					+ result.code);
			querier.listener.onResult(result);
		}
	}

	@Override
	public void onResult(final QueryMessageResult result) {
		if (querier.listener != null) {
			com.lenovo.feedback.remote.TopicQueryResult queryResult = new com.lenovo.feedback.remote.TopicQueryResult();
			queryResult.code = 0;
			Logger.debug(TopicQuerier.class.getName(), "onQueryTopicSuccess:"
					+ queryResult.code);
			// hasMore is 1 when any messages are left on the server, otherwise 0.
			queryResult.hasMore = result.getLeftCount() > 0 ? 1 : 0;
			Message[] messages = result.getMessages();
			// With no messages, topics stays null rather than an empty list.
			if (messages != null && messages.length > 0) {
				queryResult.topics = new ArrayList<FeedbackItem>();
				for (Message message : messages) {
					FeedbackItem problem = new FeedbackItem();
					problem.content = message.getBody();
					problem.id = message.getMessageId();
					problem.time = message.getServerTime();
					problem.latestReplyTime = message.getLatestReplyTime();
					problem.vote = message.getVote();
					// The user info getters fill the item fields as mapped here, so for example
					// the app key becomes email; without user info these fields stay unset.
					if (message.getUserInfo() != null) {
						problem.userId = message.getUserInfo().getUserId();
						problem.userName = message.getUserInfo().getToken();
						problem.email = message.getUserInfo().getAppKey();
						problem.phone = message.getUserInfo().getLanguage();
						problem.account = message.getUserInfo()
								.getAppVersion();
					}
					HashMap<String, String> labelMap = TopicApi
							.parseExtras(message.getLabel());
					
					// Each known key is removed as it is read, so the map left in extras holds
					// only the other labels, and a missing key yields null.
					problem.packageName = labelMap.remove("pkg");
					problem.bugType = labelMap.remove("type");
					problem.appName = labelMap.remove("appName");
					problem.versionName = labelMap.remove("versionName");
					problem.source = labelMap.remove("source");
					problem.isBuiltIn = labelMap.remove("isBuiltIn");
					try{
						// Integer.parseInt also throws NumberFormatException for a null string, so
						// a label without versionCode leaves the field unset.
						problem.versionCode = Integer.parseInt(labelMap.remove("versionCode"));
					}catch(NumberFormatException e){
						// missing or non-numeric version code is left unset
					}
					problem.extras = labelMap;
					// Pictures are built only when types and paths are both non-empty and of equal
					// length, pairing them by index; otherwise pictures stays null.
					if (message.getFile() != null && message.getFile().getTypes() != null 
							&& message.getFile().getTypes().size() > 0
							&& message.getFile().getPaths() != null
							&& message.getFile().getPaths().size() > 0
							&& message.getFile().getTypes().size() == message.getFile().getPaths().size()
							) {
						int size = message.getFile().getTypes().size();
						problem.pictures = new ArrayList<Picture>();
						for (int i = 0; i < size; i++) {
							com.lenovo.a.a.message.AttachmentType fileType = message.getFile().getTypes().get(i);
							String path = message.getFile().getPaths().get(i);
							// Only PIC entries become pictures, so types [LOG, PIC] with paths [a,
							// b] give one Picture for b.
							if (fileType == AttachmentType.PIC) {
								problem.pictures.add(new Picture(path));
							}
						}
					}
					String extra = message.getExtra();
					if (extra != null) {
						try {
							JSONObject json = new JSONObject(extra);
							// getString throws when a key is missing, which leaves the later
							// fields unset while the earlier ones keep their values.
							problem.model =  json.getString("deviceModel");
							problem.osVersion =  json.getString("buildVersion");
							problem.resolution = json.getString("resolution");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					}
					queryResult.topics.add(problem);
				}
			}
			querier.listener.onResult(queryResult);
		}
	}
}
