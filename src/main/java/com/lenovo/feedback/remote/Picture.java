package com.lenovo.feedback.remote;

import java.io.Serializable;

public class Picture implements Serializable {
	public String path;
	public String thumbnail;
	/**
	 * Defaults to 0 when not set.
	 */
	public int sortOrder = 0;
	
	public Picture() {
		
	}
	
	public Picture(String path) {
		this.path = path;
	}
}
