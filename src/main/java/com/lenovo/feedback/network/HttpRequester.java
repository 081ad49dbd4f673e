/*
 * Sends a single GET or form POST through a supplied HttpClient and returns the body as a UTF-8
 * string for status 200, or null for any other status. Both methods check the public cancelled
 * flag before executing and between buffer reads, throwing CancelledException to stop. The last
 * request and response are kept in fields, and closeQuietly releases the streams in finally
 * whether or not the read completes.
 */
package com.lenovo.feedback.network;

import com.lenovo.feedback.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * http请求发送者
 */
public class HttpRequester {

	private HttpClient client;
	private HttpPost postRequest;
	private HttpGet getRequest;
	private HttpResponse response;

	/**
	 * Public so callers can stop an in-flight request; read before execute and after each chunk.
	 */
	public boolean cancelled = false;

	private boolean aborted = false;

	public HttpRequester(HttpClient client) {
		this.client = client;
	}

	/**
	 * Either stream may be null when an exception or non-200 status skipped its creation; close
	 * failures are only printed so they cannot replace the original result or exception.
	 */
	private void closeQuietly(InputStream input, ByteArrayOutputStream output) {
		if (input != null) {
			try {
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get方式发送请求
	 * 
	 * @param url
	 *            url地址
	 * @return url的响应内容
	 * @throws Exception
	 */
	public String get(String url) throws Exception {

		InputStream input = null;
		ByteArrayOutputStream output = null;

		try {

			getRequest = new HttpGet(url);

			// Checked after building the request but before any network I/O, so a cancelled
			// requester never contacts the server.
			if (cancelled) {
				throw new CancelledException();
			}

			response = client.execute(getRequest);
			int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				HttpEntity entity = response.getEntity();
				input = entity.getContent();
				output = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// The loop ends when read returns a non-positive count at end of stream; chunks of
				// up to 8192 bytes are appended, so the whole body is held in memory.
				for (int len = 0; (len = input.read(buffer)) > 0;) {
					if (cancelled) {
						throw new CancelledException();
					}
					output.write(buffer, 0, len);
					output.flush();
				}
				return output.toString("utf-8");
			} else {
				Logger.debug(this.getClass(),"【 StatusCode 】:" + response.getStatusLine().getStatusCode());
				// The unread body is consumed so the connection goes back to the shared pool.
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			}
		} finally {
			closeQuietly(input, output);
		}
		// Reached only for non-200 statuses; the tasks treat this null as failure.
		return null;
	}


	/**
	 * Post方式发送请求
	 * 
	 * @param nvps
	 *            请求参数
	 * @param url
	 *            url地址
	 * @return url的响应内容
	 * @throws Exception
	 */
	public synchronized String post(List<NameValuePair> nvps, String url) throws Exception {
		InputStream input = null;
		ByteArrayOutputStream output = null;
		UrlEncodedFormEntity entity = null;

		try {

			postRequest = new HttpPost(url);

			// A null parameter list becomes an empty one, so the POST goes out with an empty form
			// body.
			if (null == nvps) {
				nvps = new ArrayList<NameValuePair>();
			}
			entity = new UrlEncodedFormEntity(nvps, "utf-8");
			postRequest.setEntity(entity);

			if (cancelled) {
				throw new CancelledException();
			}

			response = client.execute(postRequest);

			int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == code) {
				HttpEntity resposeEntity = response.getEntity();
				input = resposeEntity.getContent();
				output = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int len = 0; (len = input.read(buffer)) > 0;) {
					if (cancelled) {
						throw new CancelledException();
					}
					output.write(buffer, 0, len);
					output.flush();
				}
				return output.toString("utf-8");
			} else {
				Logger.debug(this.getClass(),"【 StatusCode 】:" + response.getStatusLine().getStatusCode());
				// The unread body is consumed so the connection goes back to the shared pool.
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			}
		} finally {
			closeQuietly(input, output);
		}
		return null;
	}
}
