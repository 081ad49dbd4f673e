/*
 * Posts update-available notifications for one package; a click opens LenovoUpdateInfoActivity for
 * that package. Both ids come from the process-wide NotificationIds table at construction, so
 * every notifier for the same package reuses one pair and replaces its own earlier notifications.
 */
package com.lenovo.lenovoabout.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.LenovoUpdateInfoActivity;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.notification.NotificationBuilder;
import com.lenovo.lenovoabout.utils.UpdateInfo;

/**
 * 在通知栏显示更新通知
 */
public class UpdateNotifier {
	/** 上下文 */
	Context context;

	/** 通知管理器 */
	NotificationManager notificationManager;

	/** 模块配置信息 */
	AboutConfig settings;

	/** Id管理*/
	NotificationIds notificationIds = NotificationIds.getInstance();

	/** id */
	int notifyId;

	/** 包名 */
	String packageName;
	
	/** 下载更新通知进度id */
	int progressNotifyId;

	/**
	 *@param context 上下文
	 *@param packageName 应用程序的包名
	 */
	public UpdateNotifier(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		settings = new AboutConfig(context);
		notifyId = notificationIds.getId(packageName);
		// Ids come in pairs. On a fresh table, the first package gets 7800 with progress id 7801,
		// and the next gets 7802 and 7803.
		progressNotifyId = notificationIds.getProgressId(packageName);
	}

	/**
	 * get string
	 * 
	 * @param resid
	 *            The resource ID
	 * @return The string
	 */
	String getString(int resid) {
		return context.getString(resid);
	}

	/**
	 * cancel 进度通知
	 */
	public void cancelProgress() {		
		// Removes only the progress notification; the one under notifyId stays.
		notificationManager.cancel(this.progressNotifyId);
	}

	/**
	 * post 通知
	 * 
	 * @param notifyId
	 *            通知id
	 * @param notification
	 *            通知
	 */
	public void postNotification(int notifyId, Notification notification) {
		// Posting with an id already shown replaces that notification rather than adding another.
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * post app 下载进度通知 
	 * 
	 * @param notification
	 *            通知
	 */
	public void postProgressNotification(Notification notification) {
		postNotification(this.progressNotifyId, notification);
	}

	/**
	 * show 更新通知
	 * 
	 */
	public void showUpdateNotification(AppInfo appInfo, UpdateInfo info) {
		// The ticker and the body share one string: the app label, a space, then the new-version
		// text.
		String tickerText = appInfo.label + " " + getString(R.string.SUS_FIND_NEW_VERSION);
		String contentTitle = getString(R.string.SUS_NEW_VERSION) + ":" + info.getVersionBaseName();
		NotificationBuilder notificationBuilder = new NotificationBuilder(context);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(settings.getNotificationIcon());
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setTicker(tickerText);
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText(tickerText);
		// Defaults of 0 turn off the default sound, vibration and lights.
		notificationBuilder.setDefaults(0);
		// clicking this notification opens the update info activity
		Intent intent = new Intent(context, LenovoUpdateInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra("package_name", packageName);
		// Using notifyId as the request code keeps the PendingIntents of different packages apart.
		// Their intents differ only in extras, which do not distinguish PendingIntents.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, 0);
		notificationBuilder.setContentIntent(pendingIntent);
		postNotification(notifyId, notificationBuilder.build());
	}
}
