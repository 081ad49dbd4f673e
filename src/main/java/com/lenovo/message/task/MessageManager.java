/*
 * Builds send, query and vote tasks from caller parameters and hands them to a shared TaskHandler
 * queue. All collaborators live in static fields that the constructor creates and
 * initialize(Context) prepares, so a MessageManager must be constructed and then initialized
 * before runTask or any static getter is used. Constructing a second instance replaces the shared
 * objects. runTask dispatches on TaskType: sendMessage fills a CommitMessageTask header from the
 * send mode, the attachment list and a device-based UserInfo; queryMessage copies filter options
 * into a QueryMessageTask; voteMessage wraps a message key in a VoteTask.
 */
package com.lenovo.message.task;

import android.content.Context;

import com.lenovo.feedback.config.LocalConfigManager;
import com.lenovo.a.a.config.ServerConfigManager;
import com.lenovo.a.a.message.Attachment;
import com.lenovo.a.a.message.MessageQuery;
import com.lenovo.a.a.message.UserInfo;
import com.lenovo.a.a.request.HardEnvironment;
import com.lenovo.a.a.request.QueryFilter;
import com.lenovo.a.a.request.QueryPayload;
import com.lenovo.a.a.request.Request;
import com.lenovo.a.a.request.RequestHeader;
import com.lenovo.a.a.request.RequestStatus;
import com.lenovo.a.a.request.SoftEnvironment;
import com.lenovo.feedback.listener.SendMessageListener;
import com.lenovo.message.util.MessageType;
import com.lenovo.message.util.StringUtil;
import com.lenovo.message.util.TaskType;

import java.io.File;
import java.util.List;

/**
 * 消息管理器
 * 
 */
public class MessageManager  
{

    /**
     * Static and shared by every instance; set only by the constructor, so a getter called before
     * any MessageManager exists returns null.
     */
    private static ServerConfigManager networkConfig;
    private static LocalConfigManager clientConfig;
    private static TaskHandler taskExecutor;
    private static HardEnvironment hardEnvironment;
    private static SoftEnvironment softEnvironment;
    /**
     * Assigned only by setMessageListener, so it stays null until a non-null listener is passed
     * there.
     */
    private static SendMessageListener messageListener;
    

    /**
     * 构造函数
     * <p>
     * 创建配置管理器、任务调度执行器及数据存储
     */
    public MessageManager() {
        // Each construction replaces the shared instances, dropping whatever state an earlier
        // initialize call gave them.
        clientConfig = new LocalConfigManager();
        networkConfig = new ServerConfigManager();
        taskExecutor = new TaskHandler();
        hardEnvironment = new HardEnvironment();
        softEnvironment = new SoftEnvironment();
    }

    public static SendMessageListener getMessageListener()
    {
    	return messageListener;
    }

    /**
     * Returns the request id of the queued task; with send mode ATTACH that is the caller's
     * subtitle, otherwise the id the task received in init.
     */
    private String sendMessage(MessageContent messageContent) {
        // 创建消息任务
        CommitMessageTask messageTask = new CommitMessageTask();
        messageTask.init();

        // The three branches are exclusive; a mode matching none of them leaves the header as init
        // produced it.
        RequestStatus mode = messageContent.getSendMode();
        RequestHeader header = messageTask.getFirstItem().getHeader();
        if(mode.equals(RequestStatus.NEW)){
        	// A new conversation uses its own request id as its token.
        	header.setToken(header.getRequestId());
        }
        else if(mode.equals(RequestStatus.REPLY)){
        	header.setChannel(messageContent.getSubtitle());
        }
        else if(mode.equals(RequestStatus.ATTACH)){
        	header.setRequestId(messageContent.getSubtitle());
        }
        // 仅第一次发送消息 ，需要把用户信息带过去。
        if(messageTask.getFirstItem().getUserInfo()==null){	
        	// Runs only when the task carries no UserInfo; one is built from the device's MAC
        	// address and device id (device id 42 gives name "DEVICE_42") and also stored through
        	// saveUserInfo.
        	UserInfo tmpUserInfo = new UserInfo();
        	tmpUserInfo.setEmail(getClientConfig().getMacAddress());
        	tmpUserInfo.setName("DEVICE_" + getClientConfig().getDeviceId());
        	
        	getClientConfig().saveUserInfo(tmpUserInfo);
        	messageTask.getFirstItem().setUserInfo(tmpUserInfo);
        }

        // 判断是否需要上传附件
        List<Attachment> attachments = messageContent.getAttachments();
        // Types and file names are collected as two parallel comma-terminated lists, one entry per
        // attachment, e.g. types A and B give "A,B,".
        StringBuilder builder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        //将带上附件，添加到Task中
        if (attachments != null && attachments.size() > 0) {
        	messageTask.setAttachments(attachments);
            for(int i=0,len=attachments.size();i<len;i++)
            {
            	builder.append(attachments.get(i).getType());
            	builder.append(",");
            	File image = new File(attachments.get(i).getPath());
            	// Only the final path component is used, passed through stripNonWordChars before
            	// it is joined.
            	nameBuilder.append(StringUtil.stripNonWordChars(image.getName()));
            	nameBuilder.append(",");
            }
        }   
        // Non-ATTACH sends end both lists with an entry for the text body: "A,B," becomes
        // "A,B,MSG" and the name list gains "null"; with no attachments the lists are just "MSG"
        // and "null".
        if( !mode.equals(RequestStatus.ATTACH))
        {
        	builder.append((MessageType.MSG).name()).toString();

            nameBuilder.append("null").toString();
        }else
        {
        	// ATTACH sends carry no text body, so only the trailing comma is cut: "A,B," becomes
        	// "A,B".
        	int typesEnd = builder.length() - 1;
        	builder = new StringBuilder(builder.toString().substring(0, typesEnd));
        	int namesEnd = nameBuilder.length() - 1;
        	nameBuilder = new StringBuilder(nameBuilder.toString().substring(0, namesEnd));

        }

        // The joined type list goes into the header's session id field and the joined name list
        // into its device id field.
        header.setSessionId(builder.toString());
        header.setDeviceId(nameBuilder.toString());
        // 构建消息头
        Request msgRequest = messageTask.getHeader();
        msgRequest.setStatus(mode);
        // Sends use sequence 1, queries use sequence 0.
        msgRequest.setSequence(1);

        // Text fields are copied only for non-ATTACH sends; an ATTACH request carries attachments
        // alone.
        if(!mode.equals(RequestStatus.ATTACH))
        {
        	// 构建消息体
            messageTask.setBody(messageContent.getTitle());
            messageTask.setLabel(messageContent.getBody());
            messageTask.setTitle(messageContent.getLabel());
        }

        // The task is queued, not executed here; its outcome arrives asynchronously.
        taskExecutor.addTask(TaskType.TASK_TYPE_MSG_SEND, messageTask);

        return header.getRequestId();
    }

    /**
     * Returns nothing; results reach the caller through the callback taken from params.
     */
    private void queryMessage(MessageTaskParams params) {
        QueryMessageTask queryTask = new QueryMessageTask();
        queryTask.init();
        queryTask.setCallback(params.getCallback());

        Request msgRequest = queryTask.getHeader();
        msgRequest.setSequence(0);
        msgRequest.setStatus(params.getSendMode());

        QueryPayload queryPayload = queryTask.getQueryParam();
        QueryFilter fetchFilter = queryPayload.getFetchFilter();
        // Scope name, message id and filter map onto the fetch filter's reply-to id, topic id and
        // target type.
        fetchFilter.setReplyToId(params.getScopeName());
        fetchFilter.setTopicId(params.getMessageId());
        fetchFilter.setTargetType(params.getFilter());

        MessageQuery msgQuery = params.getOptions();
        // Options may be absent; when null, the filter keeps only the three fields set above.
        if (msgQuery != null) {
            fetchFilter.setKeyword(msgQuery.getKeyword());
            fetchFilter.setPageSize(msgQuery.getPageSize());
            fetchFilter.setInfoTypes(msgQuery.getInfoTypes());
            fetchFilter.setSortField(msgQuery.getSortField());
            fetchFilter.setUserId(msgQuery.getUserId());
            fetchFilter.setEndTime(msgQuery.getEndTime());
            fetchFilter.setStartTime(msgQuery.getStartTime());
        }

        queryPayload.setFetchFilter(fetchFilter);
       
        // For OWN scope a stored UserInfo must exist, so one is created from device data as in
        // sendMessage when missing, and it is then attached; every other scope sends null user
        // info.
        if (params.getScopeName().equals(String.valueOf(MessageScope.OWN)))
        {
        	if(getClientConfig().getUserInfo() == null)
        	{        		
        		UserInfo tmpUserInfo = new UserInfo();
        		tmpUserInfo.setEmail(getClientConfig().getMacAddress());
            	tmpUserInfo.setName("DEVICE_" + getClientConfig().getDeviceId());
            	getClientConfig().saveUserInfo(tmpUserInfo);
        	}
        }
        if (params.getScopeName().equals(String.valueOf(MessageScope.OWN)))
        {
             queryPayload.setUserInfo(MessageManager.getClientConfig().getUserInfo());
        }
        else
        {
        	queryPayload.setUserInfo(null);
        }

        taskExecutor.addTask(TaskType.TASK_TYPE_MSG_QUERY, queryTask);
    }

    /**
     * The item's key becomes the message id and its listener the progress listener.
     */
    private void voteMessage(SendItem item) {
        // Unlike a send, no init or header setup happens here; the task builds its own URL from
        // the key.
        VoteTask task = new VoteTask();
        task.setMessageId(item.getKey());
        task.setListener(item.getListener());
        taskExecutor.addTask(TaskType.TASK_TYPE_MSG_VOTE, task);
    }

    public static LocalConfigManager getClientConfig() {
        return clientConfig;
    }

    public static ServerConfigManager getNetworkConfig() {
        return networkConfig;
    }

    public static HardEnvironment getHardEnvironment() {
        return hardEnvironment;
    }
    
    public static SoftEnvironment getSoftEnvironment() {
        return softEnvironment;
    }

    /**
     * Returns the request id only for sends; queries and votes return null, and TASK_TYPE_CONFIG
     * matches no case and does nothing. params must be the type that matches taskType, or the cast
     * throws ClassCastException.
     */
    public String runTask(TaskType taskType, Object params) {
        String taskId = null;

        switch (taskType) {
        case TASK_TYPE_MSG_SEND:
            taskId = sendMessage((MessageContent) params);
            break;
        case TASK_TYPE_MSG_QUERY:
            queryMessage((MessageTaskParams) params);
            break;
        case TASK_TYPE_MSG_VOTE:
            voteMessage((SendItem) params);
            break;
        }

        return taskId;
    }

    public void initialize(Context context) {
        // Local config is initialized first because both environments initialize from it.
        clientConfig.initialize(context);
        networkConfig.init(context);
        getHardEnvironment().init(clientConfig);
        getSoftEnvironment().init(clientConfig);
    }

    /**
     * 设置发送消息监听器
     * 
     * @param listener
     */
    public void setMessageListener(SendMessageListener listener) {
        // A null argument is ignored, so an existing listener cannot be cleared through this
        // method.
        if (null != listener) {
            messageListener = listener;
        }
    }
}
