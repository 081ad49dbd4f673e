/*
 * Builds requesters that share one lazily created HttpClient backed by a thread-safe connection
 * pool, so concurrent tasks reuse its connections.
 */
package com.lenovo.feedback.network;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * http请求工厂
 */
public class RequestFactory {

	private HttpClient client;

	private HttpRequester requester = null;

	private HttpClient getClient() {
		// Builds the client when none exists yet or it has no connection manager.
		if (client == null || client.getConnectionManager() == null) {
			SchemeRegistry schemeReg = new SchemeRegistry();
			// Only plain http on port 80 is registered.
			schemeReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			
			HttpParams conParams = new BasicHttpParams();
			
			ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(conParams, schemeReg);
			client = new DefaultHttpClient(threadSafeClientConnManager, conParams);
		    if(client != null){
		    	// Connect timeout 10 s and read timeout 60 s, in milliseconds; exceeding them
		    	// raises the exceptions the tasks map to -2.
		    	client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		    	client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		    }
		}
		return client;
	}

	/**
	 * Type 1 returns a new requester over the shared client; any other type returns null, and each
	 * call replaces the stored field.
	 */
	public HttpRequester createRequester(int requesterType) {
		switch (requesterType) {
		case 1:
			requester = new HttpRequester(getClient());
			break;
		default:
			requester = null;
			break;
		}
		return requester;
	}
}
