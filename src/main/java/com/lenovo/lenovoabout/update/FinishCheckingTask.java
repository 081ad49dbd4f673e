/*
 * Posted by finishCheckingUpdate after the state is idle; running it calls the onCheckFinished
 * hook.
 */
package com.lenovo.lenovoabout.update;

/**
 * 检测状态
 */
class FinishCheckingTask implements Runnable {
	/**
	 * 实例
	 */
	final UpdateInspector self;

	/**
	 * @param self
	 *            完成请求更新
	 */
	FinishCheckingTask(UpdateInspector self) {
		this.self = self;
	}

	@Override
	public void run() {
		this.self.onCheckFinished();
	}
}
