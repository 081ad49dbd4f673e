/*
 * Runs one update query per package through PromptControl and turns the answer into toasts, a
 * notification or an info activity. checkUpdate requires the shared per-package UpdateState to be
 * idle, marks it checking, registers this object as listener and starts the query.
 * onUpdateNotification wraps the answer, and dispatchResult posts one small task object to the
 * executor. finishCheckingUpdate then unregisters and returns the state to idle. Prompted version
 * codes, check times and cached info persist through UpdatePreferences, and the on* hooks are
 * empty or toast-only.
 */
package com.lenovo.lenovoabout.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.LenovoUpdateInfoActivity;
import com.lenovo.lenovoabout.UpdateAlarmReceiver;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.helper.NetworkChecker;
import com.lenovo.lenovoabout.helper.TaskExecutor;
import com.lenovo.lenovoabout.helper.Toaster;
import com.lenovo.lenovoabout.utils.UpdateInfo;
import com.lenovo.lps.sus.PromptControl;
import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.SusSwitches;
import com.lenovo.lps.sus.UpdateBase;

/**
 * 默认”检查更新“实现.
 */
public class UpdateInspector implements UpdateCheckListener, SusConfig {
	/**
	 * 上下文使用
	 */
	Context context;

	/**
	 * 更新通知
	 */
	UpdateNotifier notifier;

	/**
	 * 更新状态
	 */
	UpdateState updateState;

	/**
	 * 更新首选项
	 */
	UpdatePreferences prefs;

	/**
	 * 网络检测
	 */
	NetworkChecker networkChecker;

	/**
	 * 任务执行器
	 */
	TaskExecutor taskExecutor;

	/**
	 * 模块配置信息
	 */
	AboutConfig settings;

	/**
	 * 包名
	 */
	String packageName;

	/**
	 * 吐司,显示一个Toast通知用户。
	 */
	Toaster toaster;

	/** 应用信息 */
	AppInfo appInfo = null;

	/** 有通知 */
	boolean notifyEnabled = false;

	/** 是否显示对话框 */
	boolean dialogEnabled = false;

	/** 是否强制提示 */
	private boolean forceUpdate = false;

	/**
	 * 创建一个检查器检查更新应用程序为您当前应用程序
	 * 
	 * @param context
	 *            上下文使用
	 */
	public UpdateInspector(Context context) {
		// 获得当前应用
		this(context, context.getPackageName());
	}

	/**
	 * 创建一个检查器检查应用程序为应用程序更新指定的包名
	 * 
	 * @param context
	 *            上下文使用
	 * @param packageName
	 *            包名
	 */
	public UpdateInspector(Context context, String packageName) {
		// Only the application context is kept, so the inspector does not hold the caller's
		// activity.
		this.context = context.getApplicationContext();
		this.packageName = packageName;
		this.taskExecutor = new TaskExecutor();
		this.networkChecker = new NetworkChecker(this.context);
		this.toaster = new Toaster(this.context);
		this.prefs = new UpdatePreferences(this.context, packageName);
		this.notifier = new UpdateNotifier(this.context, packageName);
		// UpdateState is shared by package name, so a download in progress for this package also
		// blocks new checks.
		this.updateState = UpdateState.getInstance(packageName);
		this.settings = new AboutConfig(this.context);
	}

	/**
	 * 检测开始
	 */
	public void onCheckStarted() {
	}

	/**
	 * 检测结束
	 */
	public void onCheckFinished() {
	}

	/**
	 * 根据检测消息id操作处理结果
	 * 
	 * @param info
	 *            用于处理的结果
	 */
	void dispatchResult(UpdateInfo info) {
		// The query status arrives in the packageName field of UpdateInfo; any other value posts
		// nothing.
		if ("SUCCESS".equals(info.packageName)) {
			post(new ShowUpdateTask(this, info));
		} else if ("LATESTVERSION".equals(info.packageName)) {
			post(new LatestVersionTask(this));
		} else if ("NOTFOUND".equals(info.packageName)) {
			post(new NotFoundTask(this));
		} else if ("EXCEPTION".equals(info.packageName)) {
			post(new ErrorTask(this));
		}
	}

	/**
	 * 当检测状态改变时运行它
	 * 
	 * @param resultCode
	 *            检测删除状态
	 * @param msg
	 *            检测消息
	 * @param obj
	 *            实例
	 * @param msgId
	 *            消息id
	 */
	@Override
	public void onUpdateNotification(ResultCode resultCode, String msg, Object obj, long msgId) {
		// Only SUS_QUERY_RESP is handled, but finishCheckingUpdate runs after every callback, so
		// any result code ends the check.
		switch (resultCode) {
		case SUS_QUERY_RESP:
			Log.d("SusUpdateInspector", "onUpdateNotification: " + msg);
			UpdateInfo info = new UpdateInfo((UpdateBase) obj);
			dispatchResult(info);
			break;
		}
		this.finishCheckingUpdate();
	}

	/**
	 * 提交一个任务执行
	 * 
	 * @param task
	 *            任务可运行执行
	 */
	void post(Runnable task) {
		taskExecutor.execute(task);
	}

	/**
	 * 重写这个方法通知检测发生错误
	 * 
	 * @param msg
	 *            检测信息
	 */
	public void onError(String msg) {
		Log.d("UpdateInspectorImpl", "onError: " + msg);
		toaster.showToast(R.string.SUS_MSG_UPDATE_EXCEPTION);
	}

	/*
	 * @param force 是否忽略已提示的版本强制提示更新
	 */
	@Override
	public void setForceUpdate(boolean force) {
		this.forceUpdate = force;
	}

	/**
	 * 启动更新检测
	 * 
	 * @param notify
	 *            告诉用户在通知栏中的更新
	 * @param dialog
	 *            告诉用户在一个对话框更新
	 */
	@Override
	public void checkUpdate(boolean notify, boolean dialog) {
		// A check while checking or downloading, or without network, is only logged; the hooks do
		// not run and the flags keep their old values.
		if (!this.updateState.isIdle()) {
			Log.e("UpdateInspectorImpl", "checkUpdate: checking update.");
		} else {
			// check network available
			if (!this.networkChecker.isNetworkAvailable()) {
				Log.e("UpdateInspectorImpl", "checkUpdate: No available network.");
			} else {
				// State and listener are set before startQuery so the answer reaches this
				// instance. The notify and dialog flags are stored for processUpdateInfo to read
				// later.
				startCheckingUpdate();
				this.notifyEnabled = notify;
				this.dialogEnabled = dialog;
				AppInfo appInfo = getAppInfo();
				SusSwitches.setCustomUi(true);
				PromptControl.setQueryPromptDisabled(true);
				PromptControl.setForceQuery(true);
				PromptControl.startQuery(this.context, appInfo.packageName, appInfo.versionCode, appInfo.channel);
			}
		}
	}

	/**
	 * 重写这个方法通知更新是可用的
	 * 
	 * @param info
	 *            用于检索数据更新
	 */
	public void onUpdateAvailable(UpdateInfo info) {
		Log.d("UpdateInspectorImpl", "onUpdate");
	}

	/**
	 * 处理一个更新
	 * 
	 * @param info
	 *            更新的信息
	 */
	void processUpdateInfo(UpdateInfo info) {
		// The received version code is saved before the prompt decision, whether or not anything
		// is shown.
		int vcode = info.getVersionCodeInt();
		// save new version code
		this.prefs.setVersionCode(vcode);
		int promptCode = this.prefs.getPromptCode();
		// Example: the stored prompt code is 120, the received code is 121 and prompting is
		// enabled, so it prompts and stores 121. A later 121 result shows nothing unless
		// forceUpdate is set. With both flags true, both the notification and the activity appear.
		if ((this.prefs.isNewVersionPrompt() && vcode > promptCode) || this.forceUpdate) {
			if (this.notifyEnabled) {
				showNotification(info);
				// save prompted version code
				this.prefs.setPromptCode(vcode);
			}
			if (this.dialogEnabled) {
				showDialog(info);
				// save prompted version code
				this.prefs.setPromptCode(vcode);
			}
		}
		// save cached info
		this.prefs.cacheUpdateInfo(info);
		// save last info fetch time
		this.prefs.setLastInfoFetchTime(System.currentTimeMillis());
		// let the user override this method
		onUpdateAvailable(info);
	}

	/**
	 * 显示检测进度
	 */
	@Override
	public void showProgress() {
		toaster.showProgress(true);
	}

	/**
	 * 隐藏检测进度
	 */
	@Override
	public void hideProgress() {
		toaster.showProgress(false);
	}

	/**
	 * 重写这个方法通知更新可用 显示一个更新的提示通知在通知栏.
	 * 
	 * @param info
	 *            用于检索更新信息
	 */
	protected void showNotification(UpdateInfo info) {
		Log.d("UpdateInspectorImpl", "showNotification");
		AppInfo appInfo = getAppInfo();
		notifier.showUpdateNotification(appInfo, info);
	}

	/**
	 * 标记更新检查
	 */
	void startCheckingUpdate() {
		Log.d("UpdateInspectorImpl", "startCheckingUpdate");
		// StartCheckingTask records the check time on the executor, and the next automatic check
		// is scheduled right away rather than when the answer arrives.
		PromptControl.setListener(this);
		updateState.setChecking();
		post(new StartCheckingTask(this));
		scheduleNextCheck();
	}

	/**
	 * 在检测间隔之后再自动检测一次 (UpdateAlarmReceiver), 只针对当前应用, 且只在允许自动检测时
	 */
	void scheduleNextCheck() {
		long interval = this.settings.getCheckUpdateInterval();
		// Skipped for a non-positive interval, when auto checking is off, or when inspecting
		// another package, so alarms only re-check the app itself.
		if (interval <= 0 || !this.settings.isAutoCheckEnabled() || !context.getPackageName().equals(packageName)) {
			return;
		}
		Intent intent = new Intent(context, UpdateAlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so each
		// call replaces the previously set alarm.
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm does not wake the device; it is delivered at the next wake after the
		// interval.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + interval, alarm);
	}

	/**
	 * 以对话框告诉用户更新可用
	 * 
	 * @param info
	 *            更新信息用于提示对话框
	 */
	protected void showDialog(UpdateInfo info) {
		Log.d("UpdateInspectorImpl", "showDialog");
		// show activity
		try {
			// start an activity via intent
			Intent i = new Intent(context, LenovoUpdateInfoActivity.class);
			// NEW_TASK is required because the context is the application context, not an
			// activity. The package extra tells the activity which update to show.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			i.putExtra("package_name", packageName);
			context.startActivity(i);
		} catch (Exception exception) {
			// activity is not available
		}
	}

	/** 检测完成一个更新 */
	void finishCheckingUpdate() {
		Log.d("UpdateInspectorImpl", "finishCheckingUpdate");
		// Clearing the listener stops later SDK callbacks reaching this instance; the state is
		// idle before FinishCheckingTask runs.
		PromptControl.setListener(null);
		updateState.setIdle();
		post(new FinishCheckingTask(this));
	}
	
	/**
	 * 告诉检查程序是否重新检测更新
	 * @return true 告诉该检测程序检测需要检查更新 ,false 告诉该检测程序的检测更新不需要重新检测更新
	 */
	public boolean shouldCheckUpdate() {
		long lastCheckTime = this.prefs.getLastCheckTime();
		long interval = this.settings.getCheckUpdateInterval();
		// True when never checked (stored default -1), when the interval is negative, or when more
		// time than the interval has passed. For example, an interval of 3600000 ms with the last
		// check 90 minutes ago gives true.
		return lastCheckTime < 0 || interval < 0 || System.currentTimeMillis() - lastCheckTime > interval;
	}

	/**
	 * 重写这个方法通知当前版本是最新的
	 */
	public void onLatestVersion() {
		Log.d("UpdateInspectorImpl", "onLatesVersion");
		toaster.showToast(R.string.SUS_MSG_LATESTVERSION);
	}

	/**
	 * 重写这个方法来通知包名无效
	 */
	public void onNotFound() {
		Log.d("UpdateInspectorImpl", "onNotFound");
		toaster.showToast(R.string.SUS_MSG_NOTFOUND);
	}

	/**
	 * 返回检测更新应用信息 据说这个包名
	 * 
	 * @return AppInfo应用信息
	 */
	@Override
	public AppInfo getAppInfo() {
		// Built on first use and reused, so package info is read once per inspector.
		if (appInfo == null) {
			appInfo = new AppInfo(this.context, this.packageName);
		}
		return appInfo;
	}
}
