/*
 * Posted for a NOTFOUND result; running it calls onNotFound, which shows a toast.
 */
package com.lenovo.lenovoabout.update;

/**
 * 找不到更新信息
 */
class NotFoundTask implements Runnable {
	/** 实例 */
	final UpdateInspector self;

	/** 请求更新	 */
	NotFoundTask(UpdateInspector self) {
		this.self = self;
	}

	@Override
	public void run() {
		this.self.onNotFound();
	}
}
