package com.lenovo.lenovoabout.update;

import java.util.HashMap;

/**
 * 更新状态管理
 */
public class UpdateState {
	/** 状态空意味着没有更新,没有下载*/
	public static final int IDLE = 1;
	
	/** 状态检测意味着当前正在更新检测  */
	public static final int UPDATE_CHECKING = 2;
	
	/** 状态下载意味着当前正在更新下载  */
	public static final int DOWNLOADING = 3;
	
	/**
	 * 更新实例,包名根据索引
	 */
	static HashMap instances = new HashMap();

	/**
	 * 当前状态
	 */
	int state;

	/**
	 * 构造函数
	 */
	private UpdateState() {
		this.state = IDLE;
	}

	/**
	 * 返回UpdateState根据包名
	 * 
	 * @param packageName
	 *            请求更新应用程序的包名
	 * @return UpdateState 更新状态
	 */
	public static UpdateState getInstance(String packageName) {
		UpdateState state = (UpdateState) instances.get(packageName);
		if (state == null) {
			state = new UpdateState();
			instances.put(packageName, state);
		}
		return state;
	}

	/**
	 * 查阅是否闲置,返回true 更新状态
	 * 
	 * @return boolean 是否是空闲的
	 */
	public boolean isIdle() {
		return this.state == IDLE;
	}

	/**
	 * 设置检测状态
	 */
	public void setChecking() {
		this.state = UPDATE_CHECKING;
	}

	/**
	 * 设置空闲状态
	 */
	public void setIdle() {
		this.state = IDLE;
	}

	/**
	 * 设置下载状态
	 */
	public void setDownloading() {
		this.state = DOWNLOADING;
	}
	
	/**
	 * 更新状态重置为空闲状态
	 */
	public void reset() {
		// Same effect as setIdle; used by the download paths.
		this.state = IDLE;
	}
	
	/**
	 * 获取状态
	 * return int 当前状态
	 */
	public int getState() {
		return this.state;
	}
}
