/*
 * Holds a key and an upload listener; this class offers getters only, no setters.
 */
package com.lenovo.message.task;

import com.lenovo.feedback.listener.UploadListener;

public class SendItem {
	private String key;
	
	private UploadListener listener;

	public String getKey() {
		return key;
	}

	public UploadListener getListener() {
		return listener;
	}

}
