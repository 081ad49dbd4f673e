/*
 * Builds and posts a multipart upload of a feedback message and its attachments, then reports the
 * outcome to the message listener held by MessageManager. init() must run before doRequest(),
 * getFirstItem() or reportError(), since it creates the header and the single package whose
 * request ID names the message throughout. The setters fill the title, body, label and attachment
 * list that doRequest() turns into content parts. doRequest() sends one POST without retries and
 * hands a 200 response to parseResponseResult(). Caught failures are passed to the listener as
 * numeric codes through onProgress rather than thrown.
 */
package com.lenovo.message.task;

import com.lenovo.feedback.util.FeedbackLog;
import com.lenovo.a.a.message.Attachment;
import com.lenovo.a.a.request.Request;
import com.lenovo.a.a.request.RequestPackage;
import com.lenovo.a.a.request.SendResponse;
import com.lenovo.message.util.JsonUtil;
import com.lenovo.message.util.Logger;
import com.lenovo.message.util.MessageType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommitMessageTask extends AbstractHttpRequestTask {

	private String title;
	private String body;
	private String label;
	private Request header;
	private RequestPackage[] items;
	private List attachments;
	/**
	 * startTime and endTime only measure how long execute() takes, for the timing log.
	 */
	long startTime = 0;
	long endTime = 0;

	public void setLabel(String content) {
		label = content;
	}

	public void setBody(String content) {
		body = content;
	}

	public Request getHeader() {
		return header;
	}

	/**
	 * items is created in init(), so calling this earlier throws NullPointerException.
	 */
	public RequestPackage getFirstItem() {
		return items[0];
	}

	public void init() {
		Logger.info("CommitMessageTask", "init()");
		header = new Request(MessageManager.getClientConfig());
		items = new RequestPackage[1];
		items[0] = new RequestPackage(MessageManager.getClientConfig());
	}

	/**
	 * The error is tied to the first package's request ID, so this needs init() to have run. With
	 * no listener registered the code is dropped.
	 */
	private void reportError(int errCode) {
		if (MessageManager.getMessageListener() != null) {
			// get first message id
			String messageId = items[0].getHeader().getRequestId();
			MessageManager.getMessageListener().onProgress(messageId, errCode);
		}
	}

	@Override
	protected void doRequest() {

		StringBuilder uploadContentIndex = new StringBuilder();
		StringBuilder uploadURL = new StringBuilder(MessageManager.getClientConfig().getHostUrl());
		// For example, host H, status S, app ID A and request ID R give
		// "H/upload?mode=S&appKey=A&messageID=R".
		uploadURL.append("/upload?mode=").append(header.getStatus())
				.append("&appKey=").append(MessageManager.getClientConfig().getAppId())
				.append("&messageID=").append(items[0].getHeader().getRequestId());
		if (Logger.isEnabled()) {
			Logger.info("CommitMessageTask", "processHttpRequest uploadURL:" + uploadURL);
		}

		// A JSONException here is logged and reported as 1250, but the request still goes on with
		// whatever fields were put.
		JSONObject contentBody = new JSONObject();

		try {
			contentBody.put("title", title);
			contentBody.put("body", body);
			contentBody.put("label", label);

		} catch (JSONException e) {
			Logger.warn("CommitMessageTask", "JSONException: " + e.getMessage());
			reportError(1250);
		}

		StringBuilder uploadParamsJson = new StringBuilder();
		// Only the first package is serialized, so the server receives a one-element JSON array.
		uploadParamsJson.append("[").append(items[0].toJson()).append("]");
		if (Logger.isEnabled()) {
			Logger.info("CommitMessageTask", "header: " + JsonUtil.toJson(header)
					+ " hardEnvironmentJson: " + JsonUtil.toJson(MessageManager.getHardEnvironment())
					+ " softEnvironmentJson: " + JsonUtil.toJson(MessageManager.getSoftEnvironment())
					+ " uploadParamsJson: " + uploadParamsJson.toString()
					+ " msg: " + contentBody.toString());

		}
		MultipartEntity mpe = new MultipartEntity();

		try {
			mpe.addPart("Header",
					new StringBody(JsonUtil.toJson(header), Charset.forName("UTF-8")));
			mpe.addPart("HardEnvironment",
					new StringBody(JsonUtil.toJson(MessageManager.getHardEnvironment()), Charset.forName("UTF-8")));
			mpe.addPart("SoftEnvironment",
					new StringBody(JsonUtil.toJson(MessageManager.getSoftEnvironment()), Charset.forName("UTF-8")));

			mpe.addPart("UploadParam",
					new StringBody(uploadParamsJson.toString(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger.warn("CommitMessageTask", "processHttpRequest:UnsupportedEncodingException body"
					+ e.getMessage());
			reportError(1231);
		}

		// The header's sequence value is used as the package count, and items[i] is read for each
		// index below it.
		final int PackageCount = header.getSequence();

		for (int i = 0; i < PackageCount; i++) {
			// Here, loop the package
			String[] contentTypeItem = items[i].getHeader().getSessionId().split(",");
			String[] contentLabelItem = items[i].getHeader().getDeviceId().split(",");

			int contentTypeSize = contentTypeItem.length;

			for (int j = 0; j < contentTypeSize; j++) {
				// The builder is cleared so it can be reused for each part name. For example,
				// package 1 with session ID "MSG,IMG" yields parts "Content:1-1:MSG" and
				// "Content:1-2:IMG".
				uploadContentIndex.delete(0, uploadContentIndex.length());
				uploadContentIndex.append("Content:").append((i + 1)).append("-").append((j + 1)).append(":").append(contentTypeItem[j]);
				if (Logger.isEnabled()) {
					Logger.info("CommitMessageTask", uploadContentIndex.toString());
				}
				// Only an entry equal to the MSG constant's name carries the JSON of title, body
				// and label. Every other type is read from a file.
				if (contentTypeItem[j].equals(MessageType.MSG.name())) {
					try {
						mpe.addPart(uploadContentIndex.toString(), new StringBody(contentBody.toString(), Charset.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						Logger.warn("CommitMessageTask", "processHttpRequest:UnsupportedEncodingException contentbody" + e.getMessage());
						reportError(1231);
					}
				} else {
					try {
						String fileName = contentLabelItem[j];
						// The j-th entry of the attachment list supplies the file path for the
						// j-th content entry. The stream is read when the entity is written during
						// execute().
						InputStreamBody fattachbody = new InputStreamBody(
								new FileInputStream(
										((Attachment) attachments.get(j)).getPath()),
								fileName);
						mpe.addPart(uploadContentIndex.toString(), fattachbody);
					} catch (FileNotFoundException e) {
						Logger.warn("CommitMessageTask", "Attachment file not found:" + e.getMessage());
						// A missing file is reported as 1240 and its part is left out, but the
						// upload still goes ahead.
						reportError(1240);
					}
				}
			}
		}
		// A retry count of 0 with no retry of already-sent requests means exactly one attempt.
		DefaultHttpRequestRetryHandler requestRetryHandler = new DefaultHttpRequestRetryHandler(
				0, false);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		HttpPost hpst = new HttpPost(uploadURL.toString());
		org.apache.http.params.HttpParams params = new BasicHttpParams();
		// The connect timeout is the configured value and the read timeout is 500 times it. For
		// example, 10 gives a 5000 read timeout.
		params.setParameter(
				org.apache.http.params.HttpConnectionParams.CONNECTION_TIMEOUT,
				MessageManager.getNetworkConfig().getHttpTimeout());
		params.setParameter(
				org.apache.http.params.HttpConnectionParams.SO_TIMEOUT,
				MessageManager.getNetworkConfig().getHttpTimeout() * 500);

		hpst.setParams(params);
		hpst.setEntity(mpe);
		try {
			startTime = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(hpst);
			endTime = System.currentTimeMillis();
			FeedbackLog.debug(CommitMessageTask.class, "visit the Avatar \uff0ctakes time\uff1a" + (endTime - startTime) + "ms");
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			// Any other status is passed on as the error code itself. For example, a 503 response
			// reports 503.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity responseEntity = httpResponse.getEntity();
				String response = EntityUtils.toString(responseEntity);
				if (Logger.isEnabled()) {
					FeedbackLog.debug("CommitMessageTask", "Entity:" + response);
				}
				// The body is read and parsed before the entity is consumed. A ParseException from
				// reading it reports 1230, and any other exception reports 1210.
				parseResponseResult(response, items[0].getHeader()
						.getRequestId());
				responseEntity.consumeContent();

			} else {
				reportError(statusCode);
			}
		} catch (ClientProtocolException e) {
			FeedbackLog.error("CommitMessageTask", "ClientProtocolException: " + e.getMessage());
			reportError(1200);

		} catch (ParseException e) {
			FeedbackLog.error("CommitMessageTask", "ParseException:" + e.getMessage());
			reportError(1230);
		} catch (Exception e) {
			FeedbackLog.error("CommitMessageTask", "Exception:" + e.getMessage());
			reportError(1210);
		} finally {
			// The connection manager is shut down on every path, so each task uses and discards
			// its own client.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * On success the listener gets onSuccess and then onProgress with the server's code. On
	 * failure it gets only onProgress with that code. Without a listener the result is only
	 * logged.
	 */
	protected void parseResponseResult(String result, String messageId) {

		if (Logger.isEnabled()) {
			Logger.info("CommitMessageTask", "parseResponseResult:" + result
					+ " messageID:" + messageId);
		}
		SendResponse sendResponse = (SendResponse) JsonUtil.fromJson(result, SendResponse.class);
		boolean isSuccess = sendResponse.isSuccess();

		if (MessageManager.getMessageListener() != null) {
			if (isSuccess) {
				FeedbackLog.debug(getClass(), "onSuccess");
				MessageManager.getMessageListener().onSuccess(messageId);
			} else {
				FeedbackLog.debug(getClass(), "onFail,  ErrorCode:" + sendResponse.getCode());
			}
			MessageManager.getMessageListener().onProgress(messageId, sendResponse.getCode());
		}

	}

	public void setAttachments(List attachments) {
		this.attachments = attachments;

	}

	public void setTitle(String content) {
		title = content;
	}

}
