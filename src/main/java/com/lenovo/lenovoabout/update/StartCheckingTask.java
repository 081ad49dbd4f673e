/*
 * Posted by startCheckingUpdate. It stores the current time as the last check time, which
 * shouldCheckUpdate compares against, then calls onCheckStarted.
 */
package com.lenovo.lenovoabout.update;

/**
 * 更新请求状态
 */
class StartCheckingTask implements Runnable {
	/**
	 * 实例
	 */
	final UpdateInspector self;

	/**
	 * @param self
	 *            请求更新
	 */
	StartCheckingTask(UpdateInspector self) {
		this.self = self;
	}

	@Override
	public void run() {
		this.self.prefs.setLastCheckTime(System.currentTimeMillis());
		this.self.onCheckStarted();
	}
}
