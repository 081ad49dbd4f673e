/*
 * Posts a message query as a multipart request and delivers either the parsed result or an error
 * code to a QueryResultListener. init() must run first: it creates the header and the query
 * payload, which callers fill through the getters. It also clears the callback, so setCallback()
 * has to come after it. doRequest() sends the header, both environment descriptions and the query
 * payload as UTF-8 text parts in one POST without retries. parseResponseResult() then turns a 200
 * response into onResult or onError, and without a callback both are dropped.
 */
package com.lenovo.message.task;

import com.lenovo.feedback.util.FeedbackLog;
import com.lenovo.a.a.message.Message;
import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.a.a.request.QueryPayload;
import com.lenovo.a.a.request.QueryResponse;
import com.lenovo.feedback.listener.QueryResultListener;
import com.lenovo.message.util.JsonUtil;
import com.lenovo.message.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class QueryMessageTask extends AbstractHttpRequestTask {

	long startTime = 0;
	long endTime = 0;
	private com.lenovo.a.a.request.Request header;
	private QueryPayload queryParam;
	private QueryResultListener callback;
	
	public void init() {
		Logger.info("QueryMessageTask", "init()");
		this.callback = null;
		header = new com.lenovo.a.a.request.Request(MessageManager.getClientConfig());
		queryParam = new QueryPayload();
	}

	public com.lenovo.a.a.request.Request getHeader() {
		return header;
	}

	public QueryPayload getQueryParam() {
		return queryParam;
	}

	/**
	 * Transport failures, non-200 statuses and encoding errors all arrive here, so they reach the
	 * listener only as onError codes.
	 */
	private void reportError(int errCode) {
		if (this.callback != null) {
			this.callback.onError(errCode);
		}
	}

	@Override
	protected void doRequest() {

		StringBuilder queryURL = new StringBuilder(MessageManager.getClientConfig()
				.getHostUrl());
		// Only the mode goes into the URL. For example, host H and status S give "H/query?mode=S",
		// with everything else sent in the parts.
		queryURL.append("/query?mode=").append(getHeader().getStatus());

		if (Logger.isEnabled()) {
			Logger.info("QueryMessageTask", "processHttpRequest: queryURL:" + queryURL);
		}

		if (Logger.isEnabled()) {
			Logger.info("QueryMessageTask", "header: " + JsonUtil.toJson(getHeader())
					+ " hardEnvironmentJson: " + JsonUtil.toJson(MessageManager.getHardEnvironment())
					+ " softEnvironmentJson: " + JsonUtil.toJson(MessageManager.getSoftEnvironment())
					+ " queryParamJson: " + getQueryParam().toJson());

		}
		MultipartEntity mpe = new MultipartEntity();

		try {
			mpe.addPart("Header",
					new StringBody(JsonUtil.toJson(getHeader()), Charset.forName("UTF-8")));
			mpe.addPart("HardEnvironment",
					new StringBody(JsonUtil.toJson(MessageManager.getHardEnvironment()), Charset.forName("UTF-8")));
			mpe.addPart("SoftEnvironment",
					new StringBody(JsonUtil.toJson(MessageManager.getSoftEnvironment()), Charset.forName("UTF-8")));

			mpe.addPart("QueryParam",
					new StringBody(getQueryParam().toJson(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger.warn("QueryMessageTask", "processHttpRequest:UnsupportedEncodingException body"
					+ e.getMessage());
			reportError(1231);
		}

		DefaultHttpRequestRetryHandler requestRetryHandler = new DefaultHttpRequestRetryHandler(
				0, false);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		HttpParams params = new BasicHttpParams();
		HttpPost hpst = new HttpPost(queryURL.toString());

		params.setParameter(
				org.apache.http.params.HttpConnectionParams.CONNECTION_TIMEOUT,
				MessageManager.getNetworkConfig().getHttpTimeout());
		// The read timeout is three times the connect timeout. For example, 10 gives 30.
		params.setParameter(
				org.apache.http.params.HttpConnectionParams.SO_TIMEOUT,
				MessageManager.getNetworkConfig().getHttpTimeout() * 3);

		hpst.setParams(params);

		hpst.setEntity(mpe);

		try {
			startTime = System.currentTimeMillis();
			HttpResponse httpRsp = httpClient.execute(hpst);
			endTime = System.currentTimeMillis();
			FeedbackLog.debug(QueryMessageTask.class, "visit the Avatar \uff0ctakes time\uff1a" + (endTime - startTime) + "ms");
			int statusCode = httpRsp.getStatusLine().getStatusCode();
			// A non-200 status is reported as its own number, e.g. 404.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpRsp.getEntity();
				String response = EntityUtils.toString(responseEntity);
				if (Logger.isEnabled()) {
					Logger.info("QueryMessageTask", "Entity:" + response);
				}
				parseResponseResult(response);
				responseEntity.consumeContent();
			} else {
				reportError(statusCode);
			}
		} catch (ClientProtocolException e) {
			Logger.error("QueryMessageTask", "ClientProtocolException: ", e);
			reportError(1200);
		} catch (ParseException e) {
			Logger.error("QueryMessageTask", "ParseException:", e);
			reportError(1230);
		} catch (Exception e) {
			Logger.error("QueryMessageTask", "Exception:", e);
			reportError(1220);
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

	}

	protected void parseResponseResult(String result) {
		QueryResponse queryResp = (QueryResponse) JsonUtil.fromJson(result, QueryResponse.class);

		if (this.callback != null) {
			if (queryResp.isSuccess()) {
				QueryMessageResult queryResult = queryResp.getResult();
				// A missing message array is replaced with an empty one so the listener can
				// iterate it. A null result is still passed to onResult as null.
				if (queryResult != null && queryResult.getMessages() == null) {
					queryResult.setMessages(new Message[0]);
				}
				if (queryResult != null) {
					FeedbackLog.debug(getClass(), "======>LeftCount:"
							+ queryResult.getLeftCount() + ",TotalCount:"
							+ queryResult.getTotalCount());
					FeedbackLog.debug(getClass(), "======>parseResponseResult:"
							+ queryResult.toString());
				}
				this.callback.onResult(queryResult);
			} else {
				// On failure the server's own code is forwarded.
				int ecode = queryResp.getCode();
				this.callback.onError(ecode);
			}
		}

	}

	/**
	 * Null is ignored, so once a callback is set only init() clears it.
	 */
	public void setCallback(QueryResultListener callback) {
		if (callback != null) this.callback = callback;
	}
}
