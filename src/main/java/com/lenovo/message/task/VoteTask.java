/*
 * Posts a vote for one message id to the host from local config and reports the outcome to an
 * UploadListener. doRequest builds the URL and sends an empty multipart POST with no retries. On
 * HTTP 200 it passes the body to parseResponse, which calls onSuccess or onProgress with the
 * server's code. Any other status or exception goes through notifyError, which also uses
 * onProgress. setMessageId is expected before the task runs, and the listener is optional.
 */
package com.lenovo.message.task;

import com.lenovo.a.a.request.Response;
import com.lenovo.feedback.listener.UploadListener;
import com.lenovo.message.util.JsonUtil;
import com.lenovo.message.util.Logger;

import org.apache.http.entity.mime.MultipartEntity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 投票任务
 * 
 */
public class VoteTask extends AbstractHttpRequestTask{
    private String messageId;
    private UploadListener listener;
   
    /**
     * 报错函数
     * @param errorCode
     */
    private void notifyError(int errorCode)
    {
    	// Failures share onProgress with non-success server replies, so the listener tells them
    	// apart only by code; without a listener, failures are only logged.
    	if(null != listener)
    	{
    		listener.onProgress(messageId, errorCode);
    		
    	}
    }
    /**
     * 处理请求函数
     */
    @Override
    protected void doRequest()
    {
		StringBuilder voteURL = new StringBuilder(MessageManager.getClientConfig().getHostUrl());
        // For example, host "h" and id 7 give "h/vote?messageID=7"; the id is appended without
        // encoding.
        voteURL.append("/vote?messageID=").append(messageId);

        if (Logger.isEnabled()) {
            Logger.info("VoteTask", "processHttpRequest voteURL:" + voteURL);
        }
        
           
        int statusCode;
        MultipartEntity manualEntity = new MultipartEntity();

        // Zero retries, so a failed attempt is reported at once.
        DefaultHttpRequestRetryHandler handler = new DefaultHttpRequestRetryHandler(0, false);
        
        DefaultHttpClient client = new DefaultHttpClient();

        client.setHttpRequestRetryHandler(handler);

        HttpPost voteHttpPost = new HttpPost(voteURL.toString());

        HttpParams httpParameters = new BasicHttpParams();
        httpParameters.setParameter("http.connection.timeout", MessageManager
                .getNetworkConfig().getHttpTimeout());
        // The socket timeout is the configured timeout times 500 (10 becomes 5000), while the
        // connection timeout uses the value unscaled.
        httpParameters.setParameter("http.socket.timeout", MessageManager.getNetworkConfig()
                .getHttpTimeout() * 500);
        
        voteHttpPost.setParams(httpParameters);
        voteHttpPost.setEntity(manualEntity);

        try {
        	HttpResponse httpResponse = client
                    .execute(voteHttpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
            	HttpEntity resEntity = httpResponse.getEntity();
                String jsonResponse = EntityUtils.toString(resEntity);
            	if (Logger.isEnabled()) {
                    Logger.info("VoteTask", "Entity:" + jsonResponse);
                }
            	// The body was already read into a string, so it is parsed first and the entity is
            	// consumed afterwards.
            	parseResponse(jsonResponse,messageId);
                resEntity.consumeContent();
        	}
        	else
        	{
	        	notifyError(statusCode);
	        }
        } catch (ClientProtocolException e) {
        	// Each failure kind maps to its own fixed code for onProgress; ParseException is
        	// caught before the general clause, which also catches anything thrown by
        	// parseResponse or the listener.
        	Logger.warn("VoteTask", "ClientProtocolException: " + e.getMessage());
        	notifyError(1200);
        } catch (ParseException e) {
        	Logger.warn("VoteTask", "ParseException:" + e.getMessage());
        	notifyError(1230);
        } catch (Exception e){     	
        	Logger.warn("VoteTask", "Exception:" + e.getMessage());
        	notifyError(1210);
        }finally
        {
        	if (null != client) {
        		// A new client is created per request, so its connection manager is shut down on
        		// every path.
        		client.getConnectionManager().shutdown();
    		}
        }
    }
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setMessageId(String messageId)
    {
    	this.messageId = messageId;
    }

    protected void parseResponse(String response ,String messageID) {
    	if (Logger.isEnabled()) {
            Logger.info("VoteTask", "parseResponseResult: messageID:" + messageID);
        }
    	// With Response.class, fromJson always returns the Response it filled, even for unparsable
    	// text, so res is not null here.
    	Response res = (Response) JsonUtil.fromJson(response, Response.class);
        if(null != listener)
        {
        	if(res.isSuccess() == true)
        	{
        		listener.onSuccess(messageID);
        	}
        	else
        	{
        		listener.onProgress(messageID, res.getCode());
        	}	
        }
    }
}
