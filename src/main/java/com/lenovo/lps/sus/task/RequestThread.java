/*
 * Sends one request to the given URL on its own thread and ignores the reply.
 */
package com.lenovo.lps.sus.task;

import com.lenovo.lps.sus.util.RequestBuilder;

public class RequestThread extends Thread{
	private String url = null;
	
	public RequestThread(String url){
	    this.url = url;
	}

	@Override
	public void run(){
		if((this.url != null) && (this.url.length() > 0)){
			RequestBuilder.sendRequest(this.url, false, 5000);
		}
	}
}
