/*
 * Posted by dispatchResult for a SUCCESS result. It carries the parsed UpdateInfo to
 * processUpdateInfo, which saves the version and decides whether to prompt.
 */
package com.lenovo.lenovoabout.update;

import com.lenovo.lenovoabout.utils.UpdateInfo;

/**
 * 显示更新
 */
class ShowUpdateTask implements Runnable {
	/**
	 * 实例
	 */
	final UpdateInspector self;
	/**
	 * 更新信息
	 */
	final UpdateInfo info;
	
	/**
	 * @param self
	 *            请求更新
	 * @param info
	 *            这解析的结果            
	 */
	ShowUpdateTask(UpdateInspector self, UpdateInfo info) {
		this.self = self;
		this.info = info;
	}

	@Override
	public void run() {
		this.self.processUpdateInfo(info);
	}
}
