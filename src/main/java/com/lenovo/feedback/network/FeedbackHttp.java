/*
 * Singleton front end that starts background GET and POST tasks; each task later reads the static
 * instance to get a requester, so getInstance must have run before any task executes.
 */
package com.lenovo.feedback.network;

import java.util.List;

import org.apache.http.NameValuePair;

public class FeedbackHttp {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
	 */
	volatile static FeedbackHttp instance;
	private RequestFactory clientFactory = null;

	private FeedbackHttp() {
		clientFactory = new RequestFactory();
	}

	public static FeedbackHttp getInstance() {
		if (instance == null) {
			synchronized (FeedbackHttp.class) {
				if (instance == null) {
					instance = new FeedbackHttp();
				}
			}
		}
		return instance;
	}
	
	final HttpRequester getRequester() {
		return clientFactory.createRequester(1);
	}

	
	public void get(String url, ResponseCallback callback) {
		new GetTask(this, url, callback).execute();
	}	

	public synchronized void post(List<NameValuePair> nvps, String url,
			ResponseCallback callback) {
		new PostTask(this, nvps, url, callback).execute();
	}
}
