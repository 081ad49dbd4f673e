/*
 * Accepts a broadcast that asks for a feedback submission, builds a feedback record from its
 * extras and submits it, then reports the outcome in a response broadcast. When the intent carries
 * a log path, the record is submitted at once. Otherwise a log-collection task runs first, and
 * SubmitCallback submits the record once the task delivers a log path. The receiver is its own
 * commit listener, so it keeps the context from onReceive for onResult to use.
 */
package com.lenovo.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.feedback.db.FeedbackDbHelper;
import com.lenovo.feedback.feedback.FeedbackManager;
import com.lenovo.feedback.remote.CommitListener;
import com.lenovo.feedback.remote.FeedbackRecord;
import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.util.AsyncLogTask;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class FeedbackBroadcastReceiver extends BroadcastReceiver implements CommitListener {
	public final static String logTag = FeedbackBroadcastReceiver.class.getSimpleName();
	Context context;
	String logPath = "";
	/**
	 * Returns null when external storage is not mounted or the cache directory path is empty.
	 * Otherwise it returns the catchlog subdirectory path, deleting any existing entry at that
	 * path first.
	 */
	private String getCatchLogDir() {
			String logDir = null;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Logger.debug(logTag, "SD card not found");
			} else {
				String dirPath = CacheUtils.getCacheDirPath();
				if (!TextUtils.isEmpty(dirPath)) {
					logDir = dirPath + "/catchlog";
					File logFolder = new File(logDir);	
					if (logFolder.exists()) {
						logFolder.delete();
					}
				}
			}			
		
			return logDir;
		}

	@Override
	public void onResult(FeedbackResult result) {
		Intent sendIntent = new Intent();	
		sendIntent.setAction("com.lenovo.feedback.response");
				
		// A null result or any nonzero code reports "0", and code 0 reports "1"; the broadcast is
		// sent through the application context.
		if (result == null || result!=null && result.code != 0) {
			Logger.debug(logTag, "反馈失败！");
			sendIntent.putExtra("response", "0");
		}else{
		Logger.debug(logTag,"反馈成功！");
		sendIntent.putExtra("response", "1");
		}
		context.getApplicationContext().sendBroadcast(sendIntent);
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {		
		String action = intent.getAction();
		this.context = context;
		if ("com.lenovo.feedback.notificationsubmit".equals(action)) {
			FeedbackDbHelper.initialize(context);
			final FeedbackRecord request = new FeedbackRecord();
			Bundle bundle = intent.getExtras();			
			// A null extras bundle or any wrong-typed extra, such as an absent versionCode failing
			// to unbox, ends the handling here with only a warning.
			try {
				String message = (String) bundle.get("message");
				String pkgName = (String) bundle.get("pkgName");
				String type = (String) bundle.get("type");
				String appName = (String) bundle.get("appName");
				int versionCode = (Integer) bundle.get("versionCode");
				String versionName = (String) bundle.get("versionName");
				logPath = (String) bundle.get("log");
				ArrayList images = (ArrayList) bundle
						.getSerializable("image");

				request.content = message;
				request.packageName = pkgName;
				request.bugTypeName = type;
				request.appName = appName;
				request.versionCode = versionCode;
				request.versionName = versionName;
				request.logPath = logPath;
				request.photoPaths = images;
			} catch (Exception e) {
				Logger.warn(logTag, "数据类型转换异常，请检查调用广播传入参数！" + e.toString());
				return;
			}
			if (TextUtils.isEmpty(logPath)){
				// With no log path and no catch-log directory, nothing is submitted.
				if(!TextUtils.isEmpty(getCatchLogDir())) {
					new AsyncLogTask(getCatchLogDir(), new SubmitCallback(this,
							request)).start();
				}
			}
			else {	
			FeedbackManager.getInstance(this.context).submit(request, this);	
			}
		}
	}

}
