package com.lenovo.lenovoabout.update;

/**
 * 更新检测监听器
 */
public interface UpdateCheckListener {
	
	/**
	 * 设置是否忽略已提示的版本强制提示更新
	 * 
	 * @param force true 强制提示
	 */
	public void setForceUpdate(boolean force);
	
	/**
	 * 使用更新检测异步。
	 * 
	 * @param notify
	 *            告诉检测器如果更新可用通知用户在通知栏
	 * @param dialog
	 *            告诉检测器如果更新可用告诉用户在一个对话框
	 */
	public void checkUpdate(boolean notify, boolean dialog);

	/**
	 * 告诉检测器显示更新检查进度
	 */
	public void showProgress();

	/**
	 * 告诉检测器隐藏更新检查进度
	 */
	public void hideProgress();
	
	/**
	 * 返回检查更新检测器的应用程序信息
	 * 
	 * @return AppInfo 表示当前应用程序更新的信息
	 */
	public AppInfo getAppInfo();
}
