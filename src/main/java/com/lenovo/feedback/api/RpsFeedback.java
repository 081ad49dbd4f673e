/*
 * Static entry point for sending feedback messages, replying to topics and querying topics or
 * replies. Each public send, query or listener call first checks its own arguments, then lazily
 * runs initSdk, packs the request into a MessageContent or MessageTaskParams, and hands it to the
 * one shared MessageManager under a send or query task type. The static initialized flag, stored
 * context, manager and network receiver are shared by all callers. Bad arguments raise an
 * Exception whose message is an error code. Failures after that point are only logged, so sends
 * then return an empty id and queries report nothing through this class.
 */
package com.lenovo.feedback.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lenovo.a.a.message.Attachment;
import com.lenovo.a.a.message.MessageQuery;
import com.lenovo.a.a.message.UserInfo;
import com.lenovo.a.a.request.RequestStatus;
import com.lenovo.a.a.request.TargetType;
import com.lenovo.feedback.listener.QueryResultListener;
import com.lenovo.feedback.listener.SendMessageListener;
import com.lenovo.message.task.MessageContent;
import com.lenovo.message.task.MessageManager;
import com.lenovo.message.task.MessageScope;
import com.lenovo.message.task.MessageTaskParams;
import com.lenovo.message.util.Logger;
import com.lenovo.message.util.NetworkUtils;
import com.lenovo.message.util.TaskType;
import com.lenovo.message.util.WifiHelper;

import java.util.Iterator;
import java.util.List;

/**
 * SDK related interface functions
 */
public final class RpsFeedback
{
	private static boolean enabled = true;
	
	/**
	 * Becomes true only when initSdk completes every step without throwing, so a failed setup
	 * leaves it false and the next public call tries again.
	 */
	private static boolean initialized = false;

	/**
	 * Set to the context passed to the first initSdk attempt; registerNetworkListener registers
	 * the receiver on its application context.
	 */
	protected static Context appContext;
	
	/**
	 * One manager serves every send and query, so a listener set through setOnSendMessageListener
	 * applies to all later sends.
	 */
	private static MessageManager taskManager = new MessageManager();
	
	/**
	 * Stays non-null after the first registration attempt, which keeps the receiver from being
	 * registered twice.
	 */
	private static BroadcastReceiver networkReceiver = null;
	
	/**
	 * Optional explicit setup; the send, query and listener methods run the same lazy
	 * initialization themselves.
	 */
	public static void initialize(Context ctx){
		if(!initialized)
			initSdk(ctx);
	}
	
	//send message
	/**
	 * 发送消息（不带附件）
	 */
	public static String sendNewMessage(Context ctx,String l_country,String l_title,String l_body) throws Exception{
		Logger.info("RPSFeedback", "sendMessage a new message without attachment");
		String messageId = "";
		// Only the title and context are required; an empty body or country passes. The check runs
		// before initialization, so invalid input never starts the SDK.
		if (TextUtils.isEmpty(l_title)||ctx==null) {
			Logger.warn("RPSFeedback", "sendMessage a new message: body is null");
			throw new Exception("InvalidParameters");

		}
		try {
			if (!initialized) {
				initSdk(ctx);
			}
			MessageContent messageContent = new MessageContent();
			messageContent.setTitle(l_title);
			messageContent.setBody(l_body);
			messageContent.setLabel(l_country);
			messageContent.setSendMode(RequestStatus.NEW);
			// The id comes from the manager; if anything in this block throws, the caught
			// exception leaves the empty string as the result.
			messageId = taskManager.runTask(TaskType.TASK_TYPE_MSG_SEND, messageContent);

		} catch (Exception e) {
			Logger.error("RPSFeedback","sendMessage a new message without attachment", e);

		}
		return messageId;
	}
	/**
	 * 回复消息（不带附件）
	 */
	public static String replyMessage(Context appContext,String l_id,String l_country,String l_title,String l_body) throws Exception{
		Logger.info("RPSFeedback", "reply message without attachment");
		String messageId = "";
		if (TextUtils.isEmpty(l_title)||appContext==null) {
			Logger.warn("RPSFeedback", "reply message without attachment: body is null or context is null");
			throw new Exception("InvalidParameters");
		}
		try {
			if (!initialized) {
				initSdk(appContext);
			}
			MessageContent messageContent = new MessageContent();
			messageContent.setTitle(l_title);
			messageContent.setBody(l_body);
			messageContent.setLabel(l_country);
			messageContent.setSendMode(RequestStatus.REPLY);
			// The subtitle carries the id of the topic being replied to; that id itself is not
			// checked for emptiness.
			messageContent.setSubtitle(l_id);
			messageId = taskManager.runTask(
					TaskType.TASK_TYPE_MSG_SEND, messageContent);
		} catch (Exception e) {
			Logger.error("RPSFeedback","reply message without attachment", e);
		}
		return messageId;
	}
	/**
	 * 回复消息（带附件）
	 */
	public static String replyMessageWithAttachment(Context appContext,String l_id,String l_country,String l_title,String l_body,List l_attachments) throws Exception{
		Logger.info("RPSFeedback", "sendMessage: reply with attachment");

		if (TextUtils.isEmpty(l_title) || appContext == null) {
			Logger.warn("RPSFeedback","sendMessage: reply message with attachment: body is null or context is null");
			throw new Exception("InvalidParameters");

		}
		// The list must be non-null, since it is iterated outside the try block, and each element
		// must be an Attachment; an empty list passes. Existence is checked before size, and the
		// first failing file stops the call with that error code before any initialization.
		for (Iterator iterator = l_attachments.iterator(); iterator.hasNext();) {
			Attachment attachment = (Attachment) iterator.next();
			if (!attachment.exists()) {
				Logger.warn("RPSFeedback", "filePath is null");
				throw new Exception("AttachFileNotFound");
			}
			if (!attachment.isUnderSizeLimit()) {
				Logger.warn("RPSFeedback", "the file size is larger than 30M");
				throw new Exception("AttachFileTooLarger");
			}
		}
		String messageId = "";
		try {
			if (!initialized) {
				initSdk(appContext);
			}
			MessageContent messageContent = new MessageContent();
			messageContent.setTitle(l_title);
			messageContent.setBody(l_body);
			messageContent.setLabel(l_country);
			messageContent.setSendMode(RequestStatus.REPLY);
			messageContent.setSubtitle(l_id);
			// Attachments are attached only after every one has passed the checks above.
			messageContent.setAttachments(l_attachments);
			messageId = taskManager.runTask(
					TaskType.TASK_TYPE_MSG_SEND, messageContent);
		} catch (Exception e) {
			Logger.error("RPSFeedback","reply message without attachment", e);
		}
		return messageId;
	}
	

	/**
	 * 发送消息（带附件）
	 */
	public static String sendNewMessageWithAttachment(Context ctx, String l_country, String l_title, String l_body, List l_attachments)
			throws Exception
	{
		Logger.info("RPSFeedback", "sendMessage a new message with attachment");
		if (TextUtils.isEmpty(l_title)||ctx==null) {
			Logger.warn("RPSFeedback", "sendMessage a new message with attachment: body is null");
			throw new Exception("InvalidParameters");

		}
		// Same rules as the reply variant: a non-null list of existing Attachment objects within
		// the size limit, checked before initialization.
		for (Iterator iterator = l_attachments.iterator(); iterator.hasNext();) {
			Attachment attachment = (Attachment) iterator.next();
			if (!attachment.exists()) {
				Logger.warn("RPSFeedback", "filePath is null");
				throw new Exception("AttachFileNotFound");
			}
			if (!attachment.isUnderSizeLimit()) {
				Logger.warn("RPSFeedback", "the file size is larger than 30M");
				throw new Exception("AttachFileTooLarger");
			}
		}
		
		String messageId = "";
		try {
			if (!initialized)
				initSdk(ctx);
			MessageContent messageContent = new MessageContent();
			messageContent.setTitle(l_title);
			messageContent.setBody(l_body);
			messageContent.setLabel(l_country);
			messageContent.setSendMode(RequestStatus.NEW);
			messageContent.setAttachments(l_attachments);
			messageId = taskManager.runTask(TaskType.TASK_TYPE_MSG_SEND, messageContent);

		} catch (Exception e) {
			Logger.error("RPSFeedback","sendMessage a new message without attachment", e);
		}
		return messageId;
	}
	/**
	 * 查询自己或设备所在的主题
	 * @param ctx               context of current application
	 * @param queryList        query conditions
	 * @param iQueryResult    query result callback
	 * @throws Exception 
	 */
	public static void queryMyTopics(Context ctx,MessageQuery queryList,QueryResultListener iQueryResult) throws Exception
	{
		Logger.info("RPSFeedback", "query user own or device topic");
		// Only a null context is rejected; a null query or listener is passed on, and errors
		// inside queryTopic never reach the caller.
		if (ctx==null) {
			Logger.warn("RPSFeedback", "query user own or device topic: context is null");
			throw new Exception("InvalidParameters");

		}
		try {
			queryTopic(ctx, queryList, iQueryResult, TargetType.TOPIC,
					MessageScope.OWN, null);
		} catch (Exception e) {
			Logger.error("RPSFeedback","queryMyTopic", e);
		}

	}

	/**
	 * 查询所有主题
	 * @param ctx               context of current application
	 * @param queryList        query conditions
	 * @param iQueryResult    query result callback
	 * @throws Exception 
	 */
	public static void queryAllTopics(Context ctx,MessageQuery queryList,QueryResultListener iQueryResult) throws Exception
	{
		Logger.info("RPSFeedback", "query all topic");
		if (ctx==null) {
			Logger.warn("RPSFeedback", "query all topic: context is null");
			throw new Exception("InvalidParameters");

		}
		try {
			queryTopic(ctx, queryList, iQueryResult, TargetType.TOPIC,
					MessageScope.ALL, null);
		} catch (Exception e) {
			Logger.error("RPSFeedback","queryAllTopic", e);
		}	
	}
	//query reply
	/**
	 * 查询指定主题的回复
	 * @param ctx               context of current application
	 * @param peculiarTopicId   the id of the topic to query
	 * @param mQuerylist        query conditions
	 * @param qiCallBack        query result callback
	 * @throws Exception 
	 */
	public static void queryTopicReply(Context ctx,
			String peculiarTopicId, MessageQuery mQuerylist, QueryResultListener qiCallBack) throws Exception

	{
		Logger.info("RPSFeedback", "query reply of the specified topic");
		if (ctx==null) {
			Logger.warn("RPSFeedback", "query reply of the specified topic: context is null");
			throw new Exception("InvalidParameters");
		}
		// A reply query needs a topic id, since queryTopic sends it in place of a scope.
		if (TextUtils.isEmpty(peculiarTopicId)) {
			Logger.warn("RPSFeedback", "query reply of the specified topic: topicID is null");
			throw new Exception("InvalidParameters");
		}
		try {
			// The scope is null here because reply queries set only the message id.
			queryTopic(ctx, mQuerylist, qiCallBack, TargetType.REPLY, null,
					peculiarTopicId);
		} catch (Exception e) {
			Logger.error("RPSFeedback","queryTopicReply", e);
		}
	}

	//query topic
	private static void queryTopic(Context context, MessageQuery queryList,
			QueryResultListener iQueryResult,TargetType qTargetType,MessageScope qMsgScope,String messageId) {
		// Shared by the three query methods; the result arrives through the listener, and the
		// value returned by runTask is ignored.
		try {
			if (!initialized) {
				initSdk(context);
			}

			MessageTaskParams msgTask = new MessageTaskParams();
			// A null query list leaves the options unset rather than passing null.
			if (queryList != null) {
				msgTask.setOptions(queryList);
			} 
			
			msgTask.setSendMode(RequestStatus.QUERY);
			msgTask.setFilter(qTargetType);
			msgTask.setCallback(iQueryResult);

			// replies are queried by topic id, topics by scope
			if(qTargetType.equals(TargetType.REPLY)){
				msgTask.setMessageId(messageId);
			}else {
				msgTask.setScope(qMsgScope);
			}
			taskManager.runTask(TaskType.TASK_TYPE_MSG_QUERY, msgTask);

		} catch (Exception e) {
			Logger.error("RPSFeedback","queryTopic", e);
		}
	}
	
	/**
	 * @return  whether the SDK is enabled
	 */
	public static boolean isEnabled() {
		return enabled;
	}


	/**
	 * 设置发送消息监听器
	 */
	public static boolean setOnSendMessageListener(Context context, SendMessageListener l_SMessageListener)
	{

		// Returns false only for a null context; after that it returns true even when
		// initialization fails or the listener is null.
		if(context==null){
			Logger.warn("RPSFeedback","setOnSendMessageListener: context is null");
			return false;
		}
		try {
			if(!initialized)
				initSdk(context);
			// A null listener leaves any previously set listener in place.
			if(l_SMessageListener!=null)
				taskManager.setMessageListener(l_SMessageListener);
		}catch (Exception e){
			Logger.error("RPSFeedback","setOnSendMessageListener", e);
		}	
		return true;	
	}


	//set own user information
	/**
	 * 设置自己的用户信息
	 */
	public static boolean setUserInfo(UserInfo userInfo)
	{
		boolean result = false;
		// Both an email and a name are required; otherwise false is returned without touching the
		// config.
		if ((userInfo == null)
				|| TextUtils.isEmpty(userInfo.getEmail())
				|| TextUtils.isEmpty(userInfo.getName())) {
			return result;
		}
		try {
			// Does not run initSdk first; any exception from the config lookup or save is logged
			// and yields false.
			result = MessageManager.getClientConfig().saveUserInfo(userInfo);
		} catch (Exception e) {
			Logger.error("RPSFeedback","setUserInfo", e);
		}
			
	
		return result;
	}


	/**
	 * Being synchronized, with an inner re-check of initialized, means two threads entering at
	 * once run setup only once. Order matters: network state is read before the manager starts,
	 * and the flag is set last. It returns true in every case, so callers cannot see a failure
	 * from the result.
	 */
	private static synchronized boolean initSdk(Context ctx)
	{
		if (!initialized)
		{
			try {
				appContext = ctx;
				NetworkUtils.updateNetwork(ctx);
				taskManager.initialize(ctx);
				// registerNetworkListener catches its own exceptions, so a failed registration
				// does not keep initialized false.
				registerNetworkListener();
				initialized = true;
			} catch (Exception e) {
				Logger.error("RPSFeedback", "initialize", e);
			}
		}
		return true;
	}

	private static void registerNetworkListener() {
		Logger.verbose("RPSFeedback", "Setting On Network Listener...");
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			if (networkReceiver == null) {
				networkReceiver = new NetworkChangeReceiver();
				// Registering on the application context ties the receiver to the application
				// rather than to the caller's component. The field is assigned before this call,
				// so a registration that throws is not retried.
				appContext.getApplicationContext().registerReceiver(networkReceiver, filter);
				WifiHelper.refresh();
			}

		} catch (Exception e) {
			Logger.error("RPSFeedback", "setOnNetworkListener", e);
		}
	}
}
