/*
 * Runs one HTTP GET off the main thread and maps its outcome to the codes documented on
 * ResponseCallback. onPreExecute takes a requester from the singleton, doInBackground fills the
 * response field, and onPostExecute hands code, url and response to the callback on the main
 * thread.
 */
package com.lenovo.feedback.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.feedback.util.Logger;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class GetTask extends AsyncTask<Integer, Integer, Integer> {

	final FeedbackHttp owner;
	ResponseCallback callback;
	String response = null;
	private HttpRequester requester;
	private String url;

	public GetTask(FeedbackHttp http, String url,
			ResponseCallback callback) {
		owner = http;
		this.callback = callback;
	    this.url = url;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		Integer result = null;
		try {
			// A requester already flagged as cancelled yields -3 without sending anything.
			if (requester.cancelled) {
				result = -3;
				return result;
			} else {
				Logger.debug(this.getClass(),"【 url】:" + url);
			    response = requester.get(url);
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(this.getClass(),"http request Exception!!!", e);
			// Cancellation wins over other failures; connect or read timeouts give -2, every other
			// exception -1.
			if (requester.cancelled || e instanceof CancelledException) {
				result = -3;
			} else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				result = -2;
			} else {
				result = -1;
			}
			return result;
		}
		// A null or empty body, as returned for a non-200 status, counts as failure (-1).
		if (TextUtils.isEmpty(response)) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (response != null) {
			Logger.debug(this.getClass(), "【result】:" + result + "【response】:"
					 + response);
		} else {
			Logger.debug(this.getClass(),"【result】:" + result);
		}
		callback.onResult(result, url, response);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so requester is set when the background
		// step reads it.
		requester = FeedbackHttp.instance.getRequester();
	}
}
