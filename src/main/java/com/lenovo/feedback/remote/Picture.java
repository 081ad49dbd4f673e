package com.lenovo.feedback.remote;

import java.io.Serializable;

public class Picture implements Serializable {
	public String path;
	public String thumbnail;
	/**
	 * 0 until fetched, 1 while downloading, 2 when cached, 3 when the download failed.
	 */
	public int downloadState = 0;
	
	public Picture() {
		
	}
	
	public Picture(String path) {
		this.path = path;
	}
}
