/*
 * Process-wide holder of an enabled flag and a message, created on first getInstance. The message
 * starts empty and has only a getter.
 */
package com.lenovo.feedback.logcompress;

/**
 * 保存状态标志和消息的单例对象。
 * 
 */
public class StateHolder {
	private static StateHolder instance;
	
	private boolean enabled = false;
	private String message = "";
	
	public static StateHolder getInstance() {
		if (instance == null) {
			instance = new StateHolder();
		}
		return instance;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public String getMessage() {
		return this.message;
	}
}
