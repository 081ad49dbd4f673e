/*
 * Posted for a LATESTVERSION result; running it calls onLatestVersion, which shows a toast.
 */
package com.lenovo.lenovoabout.update;

/**
 * 最新版本	
 */
class LatestVersionTask implements Runnable {
	/**
	 * 实例
	 */
	final UpdateInspector self;

	/**
	 * @param self
	 *            请求更新
	 */
	LatestVersionTask(UpdateInspector self) {
		this.self = self;
	}

	@Override
	public void run() {
		this.self.onLatestVersion();
	}
}
