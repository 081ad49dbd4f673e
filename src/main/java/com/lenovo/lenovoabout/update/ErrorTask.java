/*
 * Posted for an EXCEPTION query result; running it calls onError, which logs and shows an error
 * toast.
 */
package com.lenovo.lenovoabout.update;

/**
 * 显示一个更新异常.
 */
class ErrorTask implements Runnable {
	/**
	 * 实例
	 */
	final UpdateInspector self;

	/**
	 * @param self
	 *            请求更新
	 */
	ErrorTask(UpdateInspector self) {
		this.self = self;
	}

	/**
	 * 检测结果为EXCEPTION时通知错误
	 */
	@Override
	public void run() {
		this.self.onError("resultion is EXCEPTION.");
	}
}
