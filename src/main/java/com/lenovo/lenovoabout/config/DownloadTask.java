package com.lenovo.lenovoabout.config;

import android.content.Context;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.notification.NotificationBuilder;
import com.lenovo.lenovoabout.update.AppInfo;
import com.lenovo.lenovoabout.update.UpdateDownloader;
import com.lenovo.lenovoabout.update.UpdateNotifier;
import com.lenovo.lenovoabout.update.UpdatePreferences;
import com.lenovo.lps.sus.util.RequestBuilder;

import java.io.File;

/**
 * Downloads the cached update of a package with a progress notification, then hands the APK to
 * the installer.
 */
public class DownloadTask extends UpdateDownloader {
	Context context;
	String packageName;
	UpdateNotifier notifier;

	public DownloadTask(Context context, String packageName) {
		super(context, packageName);
		// Only the application context is kept, so a long download holds no activity.
		this.context = context.getApplicationContext();
		this.packageName = packageName;
		this.notifier = new UpdateNotifier(this.context, packageName);
	}

	public void start() {
		// Downloads whatever update info UpdatePreferences last cached for this package.
		startDownload(new UpdatePreferences(context, packageName).getCachedInfo());
	}

	/** Called when the download has ended, with or without a file. */
	public void onFinish() {
	}

	/** Called with the downloaded APK, after the installer has been asked to open it. */
	public void onFileReady(File file) {
	}

	@Override
	public void onDownloadProgress(int progress, long fileSize) {
		// A new notification is built on every progress call and posted in place by the notifier.
		NotificationBuilder builder = new NotificationBuilder(context);
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
		builder.setContentTitle(new AppInfo(context, packageName).label);
		builder.setContentText(context.getString(R.string.ab_downloading_update) + " " + progress + "%");
		// progress is a percentage, so the maximum is 100; a value of 42 shows a bar at 42 of 100
		// and the text ending in "42%".
		builder.setProgress(100, progress, false);
		notifier.postProgressNotification(builder.build());
	}

	@Override
	public void onDownloadComplete(File file) {
		// The progress notification is removed whether or not a file arrived.
		notifier.cancelProgress();
		if (file != null) {
			// A null file means there is no APK, so only onFinish runs. The installer is asked
			// before onFileReady is called.
			RequestBuilder.installApk(context, file.getAbsolutePath());
			onFileReady(file);
		}
		// Runs last in every case, after onFileReady when there is a file.
		onFinish();
	}
}
