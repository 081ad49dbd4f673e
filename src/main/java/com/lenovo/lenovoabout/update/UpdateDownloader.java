package com.lenovo.lenovoabout.update;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lenovo.lps.sus.PromptControl;
import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lenovoabout.utils.UpdateInfo;

import java.io.File;

/**
 *  下载更新。
 */
public class UpdateDownloader implements SusConfig {

	/** 上下文 */
	Context context;

	/** 更新状态 */
	UpdateState updateState;

	/** 下载更新首选项 */
	UpdatePreferences prefs;

	/** 下载文件 */
	File downloadFile;

	/**
	 * 创建一个下载器为您当前应用程序更新
	 * 
	 * @param context
	 *            上下文使用
	 */
	public UpdateDownloader(Context context) {
		this(context, context.getPackageName());
	}

	/**
	 * 创建一个下载器为应用程序更新指定的包
	 * 
	 * @param context
	 *            上下文使用
	 * @param packageName
	 *            包名
	 */
	public UpdateDownloader(Context context, String packageName) {
		// The application context is kept so the downloader does not hold on to an Activity.
		this.context = context.getApplicationContext();
		updateState = UpdateState.getInstance(packageName);
		prefs = new UpdatePreferences(this.context, packageName);
	}

	/**
	 * 重写这个方法通知时开始下载
	 */
	public void onDownloadStart() {
		Log.d("SUSUpdateDownloader", "start");
	}

	/**
	 * 重写这个方法通知下载进度
	 * 
	 * @param progress
	 *            下载进度
	 * @param fileSize
	 *            文件长度
	 */
	public void onDownloadProgress(int progress, long fileSize) {
	}

	/**
	 * 启动下载更新
	 * 
	 * @param info
	 *            更新信息
	 */
	public void startDownload(UpdateInfo info) {
		// The downloading flag is global in PromptControl, so only one download runs at a time
		// across all packages.
		if (PromptControl.isDownloading()) {
			Log.e("SUSUpdateDownloader", "start: already downloading.");
		} else {
			try {
				// A fileSize that is not numeric throws here and is logged by the catch below.
				long size = Long.parseLong(info.fileSize);
				File targetFile = getTargetFile(info);
				// A file that already exists with exactly the expected length is reported complete
				// without downloading again.
				if (targetFile.exists() && targetFile.length() == size) {
					Log.e("SUSUpdateDownloader", "start: already download.");
					onDownloadComplete(targetFile);
				} else {
					updateState.setDownloading();
					onDownloadStart();
					downloadFile = getTargetFile(info);
					PromptControl.setListener(this);
					PromptControl.setDownloadPromptDisabled(true);
					// cleared by PromptControl when the download ends or fails
					PromptControl.setDownloading(true);
					// The download source comes from the cached info, which processUpdateInfo
					// stored; if nothing is cached, the null is caught below.
					PromptControl.startDownload(context, this.prefs.getCachedInfo().source);
				}
			} catch (Exception e) {
				Log.e("SUSUpdateDownloader", "start: error happens.");
				e.printStackTrace();
				PromptControl.setDownloading(false);
				updateState.reset();
				onDownloadComplete(null);
			}
		}
	}
	
	/**
	 * 下载状态的更改
	 * 
	 * @param resultCode
	 *            下载状态
	 * @param msg
	 *            msg描述
	 * @param obj
	 *            实例
	 * @param msgId
	 *            消息id
	 */
	@Override
	public final void onUpdateNotification(ResultCode resultCode, String msg, Object obj, long msgId) {
		switch (resultCode) {
		case SUS_DOWNLOADSTART:
			onDownloadStart();
			break;
		case SUS_DOWNLOADPROGRESS:
			if (obj != null) {
				Bundle data = (Bundle) obj;
				onDownloadProgress(data.getInt("rate"), data.getLong("filesize"));
			}
			break;
		// downloadFile was assigned in startDownload before the download began, so it is the file
		// reported here.
		case SUS_DOWNLOADCOMPLETE:
			updateState.reset();
			onDownloadComplete(downloadFile);
			break;
		// Each listed failure resets the state and reports completion with a null file; other
		// result codes are ignored.
		case SUS_FAIL_DOWNLOAD_EXCEPTION:
		case SUS_FAIL_DOWNOLADFOLDER_FOLDER_NOTEXIST:
		case SUS_FAIL_INSUFFICIENTSTORAGESPACE:
		case SUS_FAIL_NETWORKUNAVAILABLE:
			updateState.reset();
			onDownloadComplete(null);
			break;
		}
	}

	/**
	 * 下载结束
	 * 
	 * @param file
	 *            下载文件
	 */
	public void onDownloadComplete(File file) {
		Log.d("SUSUpdateDownloader", "onComplete");
	}

	/**
	 * 装载目标文件
	 * 
	 * @param info
	 *            信息
	 * @return File 被装载的文件
	 */
	public File getTargetFile(UpdateInfo info) {
		return new File(RequestBuilder.getDownloadDir(context), info.changelog);
	}
}
