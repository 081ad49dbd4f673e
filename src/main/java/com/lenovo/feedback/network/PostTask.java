/*
 * Runs one form-encoded HTTP POST off the main thread: a requester is taken from the singleton in
 * onPreExecute, the body is fetched in doInBackground, and onPostExecute delivers code, url and
 * response to the callback. Codes follow ResponseCallback: 0 success, -1 failure, -2 timeout, -3
 * cancelled.
 */
package com.lenovo.feedback.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.feedback.util.Logger;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

class PostTask extends AsyncTask<Integer, Integer, Integer> {

	final FeedbackHttp owner;
	ResponseCallback callback;
	String response = null;
	List<NameValuePair> params;
	private HttpRequester requester;
	private String url;

	public PostTask(FeedbackHttp http, List<NameValuePair> params, String url,
			ResponseCallback callback) {
		owner = http;
		this.callback = callback;
		this.params = params;
		this.url = url;
	}

	@Override
	protected Integer doInBackground(Integer... unused) {
		Integer result = null;
		try {
			// A requester already marked cancelled returns -3 before any logging or sending.
			if (requester.cancelled) {
				result = -3;
				return result;
			} else {
				Logger.debug(this.getClass(),"==================================================================");

				Logger.debug(this.getClass(),"【 url】:" + url );
				// Each parameter name and value is written to the debug log before sending.
				if (params != null && params.size() > 0) {
					Logger.debug(this.getClass(),"【 请求参数】:");
					for (NameValuePair nvp : params) {
						Logger.debug(this.getClass(),"          " + nvp.getName() + "："
								+ nvp.getValue());
					}
				}
				Logger.debug(this.getClass(),"==================================================================");

				response = requester.post(params, url);

				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(this.getClass(),"http request Exception!!!", e);
			// Cancellation is checked first, so an exception of any type raised while the flag is
			// set reports -3; for example a SocketTimeoutException with cancelled true still gives
			// -3, not -2.
			if (requester.cancelled || e instanceof CancelledException) {
				result = -3;
			} else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
				result = -2;
			} else {
				result = -1;
			}
			return result;
		}
		// A non-200 status makes post return null, which isEmpty turns into -1.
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
		Logger.debug(this.getClass(),"【 url】:" + url);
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
		requester = FeedbackHttp.instance.getRequester();
	}
}
