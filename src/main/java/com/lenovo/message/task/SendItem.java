package com.lenovo.message.task;

import com.lenovo.feedback.listener.UploadListener;

/**
 * Plain key and listener pair with getters only.
 */
public class SendItem {
	private String key;
	
	private UploadListener file;

	public String getKey() {
		return key;
	}

	public UploadListener getFile() {
		return file;
	}

}
