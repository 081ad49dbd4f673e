/*
 * Tracks one update-package download for a single affair and drives it from start to a completion
 * event. start() makes sure the download folder exists and reuses a complete file that is already
 * there. Otherwise it starts a DownloadThread at once, or a PreDownloadThread when url, name or
 * size is still unknown, with file details later arriving through onFileInfo. Messages for
 * progress, thread end and failure are routed to the handler methods, which share the status flags
 * and stop early once the affair is inactive or finished. After the temp file is renamed,
 * handleDownloadComplete posts the complete event, or in patch mode first rebuilds and verifies
 * the full package. Failures are reported to a remote URL and the listener, and the affair is then
 * removed.
 */
package com.lenovo.lps.sus.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RemoteViews;

import com.lenovo.lps.sus.PromptControl;
import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.XdeltaPatcher;
import com.lenovo.lps.sus.task.AffairManager;
import com.lenovo.lps.sus.task.DownloadThread;
import com.lenovo.lps.sus.task.PreDownloadThread;
import com.lenovo.lps.sus.task.RequestThread;
import com.lenovo.lps.sus.task.SusSdk;
import com.lenovo.lps.sus.task.UpdatePrompts;
import com.lenovo.lps.sus.util.Constants;
import com.lenovo.lps.sus.util.Md5Util;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.io.File;
import java.io.IOException;

public class DownloadAffair {
	/**
	 * Key for every listener callback and for the "UpdateAffairId" value in handler messages; -1
	 * until assigned.
	 */
	public long affairId = -1;
	/**
	 * Most handlers return at once when active is false or finished is true, so late thread
	 * messages are ignored after finish().
	 */
	public boolean active = false;
	/**
	 * Set before each retry event so start() may run again while downloading is still true.
	 */
	public boolean retry = false;
	public boolean downloading = false;
	public boolean started = false;
	public boolean finished = false;
	
	public String packageName = null;
	public String versionName = null;
	public String versionCode = null;
	/**
	 * When true, start() neither reuses nor deletes an existing file; onFileInfo does not consult
	 * this flag.
	 */
	public boolean ignoreExisting = false;

	private DownloadThread downloadThread = null;
	private PreDownloadThread fetchThread = null;
	
	/**
	 * When true, prepareAndDownload keeps the freeSpace already set and never deletes an old file
	 * to make room.
	 */
	public boolean inTempDir = false;
	public String downloadDir = null;
	public long freeSpace = 0;
	public long minFreeSpace = Constants.MIN_FREE_SPACE;

	public String url = null;
	public String fileName = null;
	public long fileSize = 0;
	public String tag = null;
	/*temp vars used when download*/
	public String baseName = null;
	/**
	 * urlHash, tempFileName, extension and tempPath are rebuilt by each prepareAndDownload call.
	 */
	public String urlHash = null;
	public String tempFileName = null;
	public String extension = null;
	public String tempPath = null;

	public String remoteFileName = null;
	public String appKey = null;
	public String channel = null;
	public String partnerId = null;
	public String newVersionCode = null;
	public String clientId = null;
	
	/*For Xdelta patch*/
	public String fullMd5 = null;
	public long expectedSize = 0; //new full package file size
	
	public String appId = null;
	public boolean patchMode = false;
	public String basePackageName = null;
	public String baseMd5 = null;

	/**
	 * Bytes reached at each failure, joined by "_", e.g. "2048_4096" after two failures; sent with
	 * the final exception report.
	 */
	private String failLog = null;
	/**
	 * Counts start() calls; the first stamps firstFailTime, and DOWNLOADSTART is sent only when it
	 * equals 1.
	 */
	private int attemptCount = 0;
	/**
	 * Failures counted by handleDownloadException (which stops retrying after 5), but overwritten
	 * from each thread-finish message.
	 */
	public int downloadFailNum = 0;
	public String downloadType = "CONTINUEDL";
	public long dualTime = 0L;
	public long downloadedBytes = 0L;
	public long downloadSize = 0L;
	public long startTime = 0L;
	public String resultLog = "";
	
	public boolean showToast = false;
	public boolean showNotification = false;
	public int notificationId = 0;
	public Notification notification = null;
	public NotificationManager notificationManager = null;
	
	/**
	 * Both times throttle how often a failure prompts startUpdateIfAllowed.
	 */
	private long firstFailTime = 0L;
	private long lastFailTime = 0L;
	
	/**
	 * Each affair takes a fresh notification id, so notifications of separate affairs don't
	 * replace each other.
	 */
	public DownloadAffair() {
		notificationId = RequestBuilder.nextNotificationId();
		notificationManager = SusSdk.getNotificationManager();
		active = true;
		downloading = false;
		started = false;
		finished = false;
	}
	
	/**
	 * Cuts at the last dot: "app.v2.apk" gives "app.v2", a name with no dot is returned whole,
	 * null gives null.
	 */
	public static String getBaseName(String name) {
		return name != null ? name.substring(0, name.lastIndexOf('.') >= 0 ? name.lastIndexOf('.') : name.length()) : null;
	}

	/**
	 * Fills the notification field only; nothing is posted here, the first notify happens in
	 * updateProgress. A resource id of 0 means the icon was not found, so the system download icon
	 * is used. The bar starts at 0 of 100 and the title falls back to format when title is empty.
	 * The content intent wraps an empty Intent.
	 */
	private void buildNotification(Context context, String newVersion, String format, String title) {
		int notificationIconId = RequestBuilder.getResourceId(context, "drawable", "sus_downloadicon");
		if (0 == notificationIconId) {
			notificationIconId = android.R.drawable.stat_sys_download;
		}
		notification = new Notification(notificationIconId, newVersion, System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
		RemoteViews contentView =
				new RemoteViews(context.getPackageName(),
						RequestBuilder.getResourceId(context, "layout", "sus_download_notification"));
		contentView.setProgressBar(RequestBuilder.getViewId(context, "SUS_progress_bar"), 100, 0, false);
		contentView.setTextViewText(RequestBuilder.getViewId(context, "SUS_progress_text"), "0%");
		if (title != null && title.length() > 0) {
			contentView.setTextViewText(RequestBuilder.getViewId(context, "SUS_title"), title);
		} else {
			contentView.setTextViewText(RequestBuilder.getViewId(context, "SUS_title"), format);
		}
		notification.contentView = contentView;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
	}

	/**
	 * Complement of getBaseName: "app.v2.apk" gives ".apk" and a name with no dot gives "", so
	 * baseName + extension always rebuilds the name.
	 */
	public static String getExtension(String name) {
		return name != null ? name.substring(name.lastIndexOf('.') >= 0 ? name.lastIndexOf('.') : name.length()) : null;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. With downloadDir "/sdcard/dl",
	 * "../x.apk" becomes "/sdcard/x.apk", which lacks the prefix "/sdcard/dl/" and is rejected. An
	 * empty name resolves to the folder itself and fails the length test. An IOException also
	 * rejects.
	 */
	private boolean isInDownloadDir(String name) {
		try {
			String base = new File(downloadDir + "/").getCanonicalPath();
			String target = new File(downloadDir + "/" + name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns affairId once a DownloadThread is running, or -1 when it gives up, in some cases
	 * after notifying the listener and removing the affair.
	 */
	private long prepareAndDownload() {
		/** prepare to download file */
		if (url == null || url.length() <= 0 || fileName == null ||
			fileName.length() <= 0 || 0 >= fileSize) {
			// Bad input returns -1 with no listener notice and the affair left in place.
			return -1L;
		}
		baseName = getBaseName(fileName);
		extension = getExtension(fileName);
		urlHash = Md5Util.getStringMD5(url);
		// The temp name depends only on size and URL, e.g. fileSize 1024 gives ".SUS_1024_<md5 of
		// url>", so repeated attempts on the same URL target the same temp file.
		tempFileName = (new StringBuilder(".SUS_")).append(fileSize).append("_").append(urlHash).toString();
		if(!inTempDir){
			freeSpace = RequestBuilder.getFreeSpace();
		}
		boolean hasSpace = RequestBuilder.hasEnoughSpace(freeSpace, fileSize, minFreeSpace);
		// On a shortage, removes an old file with the same name (delete errors are ignored) and
		// measures the space again.
		if (!hasSpace && !inTempDir) {
			try {
				RequestBuilder.deleteFile(downloadDir, fileName);
			} catch (Exception e) {
			}
			freeSpace = RequestBuilder.getFreeSpace();
			hasSpace = RequestBuilder.hasEnoughSpace(freeSpace, fileSize, minFreeSpace);
		}
		if (!hasSpace) {
			/** insufficient sdcard storage space, download aborted */
			if (showToast) {
				UpdatePrompts.showToast("SUS_MSG_INSUFFICIENTSTORAGESPACE");
			}
			AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_INSUFFICIENTSTORAGESPACE,
					"insufficient storage space", null);
			SusLog.debugLog("INSUFFICIENTSTORAGESPACE");
			AffairManager.removeAffair(affairId);
			return -1L;
		}
		File tempfile = new File(downloadDir + "/" + baseName + extension + tempFileName);
		// Before any failure, a temp file written within the last 5 seconds is taken as another
		// affair's live download; once downloadFailNum is above 0 this check is skipped.
		if (downloadFailNum == 0 &&
				tempfile != null && tempfile.isFile() && tempfile.exists() &&
				System.currentTimeMillis() < (tempfile.lastModified() + 5 * 1000)) {
			SusLog.debugLog("The file is downloading by other updateaffair");
			AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADINGBYOTHERAFFAIR,
					"The file is downloading by other updateaffair", null);
			AffairManager.removeAffair(affairId);
			return -1L;
		}
		//avoid file name conflict
		if (!RequestBuilder.isNameAvailable(downloadDir, baseName) &&
				RequestBuilder.hasConflict(downloadDir, baseName)) {
			baseName = RequestBuilder.getUniqueName(downloadDir, baseName);
		}
		fileName = baseName + extension;
		tempPath = fileName + tempFileName;
		/** start to download */
		if (1 == attemptCount) {
			AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADSTART, remoteFileName, null);
		}
		// Kept from the first attempt so the reports carry the overall start time.
		if (0 == startTime) {
			startTime = System.currentTimeMillis();
		}
		if (showNotification) {
			showDLPNotification(SusSdk.getAppContext(), 
					RequestBuilder.getResourceString(SusSdk.getAppContext(), "SUS_DOWNLOAD_TITLE"), remoteFileName);
		}
		// The thread gets downloadDir and the relative tempPath separately, plus the current
		// failure count.
		downloadThread = new DownloadThread(affairId, downloadFailNum, downloadDir, url, fileSize, tempPath);
		downloadThread.start();
		downloading = true;
		return affairId;
	}

	/**
	 * Sets finished before stopping threads so their last messages are dropped by the handlers.
	 */
	public void finish() {
		SusLog.debugLog("DL finish affairId=" + affairId);
		active = false;
		downloading = false;
		started = false;
		finished = true;
		if (fetchThread != null) {
			fetchThread.exitThread();
			fetchThread = null;
		}
		if (downloadThread != null) {
			downloadThread.exit();
			downloadThread = null;
		}
		// cancelNotification itself tests showNotification, so it must run before that flag is
		// cleared below.
		if (showNotification) {
			cancelNotification(notificationId);
		}
		showNotification = false;
		notificationId = 0;
		notification = null;
		notificationManager = null;
	}

	/**
	 * Cancels only when a manager exists and notifications are on, but always drops the object,
	 * which stops later progress posts.
	 */
	public void cancelNotification(int notificationId) {
		if (notificationManager != null && showNotification) {
			notificationManager.cancel(notificationId);
		}
		notification = null;
	}

	/**
	 * The path travels in obj and the affair id in the bundle; nothing is sent once the affair is
	 * inactive or finished.
	 */
	public void sendDownloadComplete(long myAffairId, String downloadfilepath) {
		if(!active || finished){
			return;
		}
		Message message = new Message();
		message.what = EventCodes.toCode(EventCodes.SUS_DOWNLOAD_COMPLETE_EVENT);
		message.obj = downloadfilepath;
		message.getData().putLong("UpdateAffairId", myAffairId);
		AffairManager.sendToHandler(message);
	}

	/**
	 * Builds the notification only while idle and enabled. Callers pass the localized title as
	 * format and the remote file name as title, so the file name is shown when known.
	 */
	public void showDLPNotification(Context context, String format, String title) {
		SusLog.debugLog("showDLPNotification affairId=" + affairId);
		if (!active || finished || !RuntimeState.isIdle() || !showNotification) {
			return;
		}
		buildNotification(context, "", format, title);
	}

	/**
	 * Acts only on messages whose "UpdateAffairId" matches this affair. Rejects a non-positive
	 * size, an empty name, or a name that escapes downloadDir. Accepted values set fileName,
	 * remoteFileName, fileSize and expectedSize together.
	 */
	public void onFileInfo(Message message) {
		if(message != null){
			long recvAffairId = message.getData().getLong("UpdateAffairId");
			long recvFileSize = message.getData().getLong("fileSize");
			String recvFileName = message.getData().getString("fileName");
			if (recvAffairId == affairId){
				if (0 >= recvFileSize || recvFileName == null || recvFileName.length() <= 0
						|| !isInDownloadDir(recvFileName)) {
					reportDownloadException("downloadfileparamerror");
					AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_DOWNLOAD_EXCEPTION, null, null);
					AffairManager.removeAffair(affairId);
				} else {
					/** file information is attained */
					fileName = recvFileName;
					remoteFileName = recvFileName;
					fileSize = recvFileSize;
					expectedSize = recvFileSize;
					/** check if the file with the same name exists already */
					String existingFileName = null;
					File existingFile = null;
					if (remoteFileName != null && remoteFileName.length() > 0) {
						existingFileName = downloadDir + "/" + remoteFileName;
						existingFile = new File(existingFileName);
						if (existingFile != null && existingFile.isFile() && existingFile.exists()) {
							// A same-named file of the expected length counts as already
							// downloaded; one of any other length is deleted and fetched again.
							if (existingFile.length() == expectedSize){
								AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADSTART, remoteFileName, null);
								sendDownloadComplete(affairId, existingFile.toString());
								return;
							}
							existingFile.delete();
						}
					}
					prepareAndDownload();
				}
			}
		}
	}

	/**
	 * message is null when start() reuses an existing patch file, so the stored statistics are
	 * kept.
	 */
	public void handleThreadFinish(Message message, String filePath, boolean needRename) {
		SusLog.debugLog("handlerDownloadThreadFinish affairId=" + affairId);
		if (!active) {
			return;
		}
		if(message != null && message.getData() != null){
			downloadFailNum = message.getData().getInt("downloadFailNum");
			dualTime = message.getData().getLong("dualtime");
			downloadSize = message.getData().getLong("downloadsize");
			downloadType = message.getData().getString("downloadType");
			downloadedBytes = message.getData().getLong("downloadedfileSize");
		}
		// Cancelled before the finished check, so the notification goes away even for an affair
		// that has already finished.
		if(showNotification && RuntimeState.isIdle()){
			cancelNotification(notificationId);
		}
		if(finished){
			return;
		}
		boolean isRenameSuccess = false;
		File renameFile = null;
		if(needRename && filePath != null && filePath.length() > 0){
			File completedTempFile = new File(filePath);
			if(completedTempFile != null && completedTempFile.isFile() &&
					completedTempFile.exists() &&
					completedTempFile.getName() != null){
				// The ".SUS_" marker must hold the last dot and not start the name:
				// "app.apk.SUS_1024_ab12" becomes "app.apk", while "x.SUS_1.tmp" or ".SUS_1" alone
				// are left unrenamed.
				int tempfileIndex = completedTempFile.getName().lastIndexOf(".SUS_");
				if(tempfileIndex > 0 &&
						tempfileIndex == completedTempFile.getName().lastIndexOf('.')){
					String renameFileNameStr = completedTempFile.getName().substring(0, tempfileIndex);
					if(renameFileNameStr != null){
						renameFile = new File(completedTempFile.getParent() + "/" + renameFileNameStr);
						isRenameSuccess = completedTempFile.renameTo(renameFile);
						if(isRenameSuccess){
							completedTempFile.delete();
							fileName = renameFile.getName();
						}
					}
				}
			}
		}
		// With needRename false this goes straight to completion; with it true, only a successful
		// rename does, and anything else is reported as RenameError.
		if( needRename && (!needRename || !isRenameSuccess || renameFile == null)){
			reportDownloadException("RenameError");
			AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_DOWNLOAD_EXCEPTION, null, null);
			AffairManager.removeAffair(affairId);
		}else{
			handleDownloadComplete();
		}
	}

	/**
	 * Returns -1 when inactive, already downloading without a retry, or when the folder cannot be
	 * created; otherwise returns affairId.
	 */
	public long start() {
		SusLog.debugLog("download start affairId=" + affairId);
		if (!active || (downloading && !retry)) {
			return -1L;
		}
		File downLoadfile = new File(downloadDir);
		if (!downLoadfile.exists()) {
			downLoadfile.mkdirs();
		}
		if (!downLoadfile.exists()) {
			/** The download folder does not exist */
			AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_DOWNOLADFOLDER_FOLDER_NOTEXIST,
					"The download folder does not exist.", null);
			AffairManager.removeAffair(affairId);
			SusLog.debugLog("The downLoad folder isn't exist.");
			return -1L;
		}
		/* attemptCount record the download first time.*/
		if(attemptCount == 0){
			firstFailTime = System.currentTimeMillis();
		}
		attemptCount ++;
		String existingFileName = null;
		File existingFile = null;
		// A finished file of expectedSize skips the download entirely; a file of any other length
		// is deleted so it is fetched again.
		if (remoteFileName != null && remoteFileName.length() > 0) {
			existingFileName = downloadDir + "/" + remoteFileName;
			existingFile = new File(existingFileName);
			if (!ignoreExisting && existingFile != null && existingFile.isFile() && existingFile.exists()) {
				if (existingFile.length() == expectedSize){
					AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADSTART, remoteFileName, null);
					sendDownloadComplete(affairId, existingFile.toString());
					return affairId;
				}
				existingFile.delete();
			}
		}
		// In patch mode fileName names the downloaded patch; a complete one goes straight to
		// patching through handleThreadFinish without renaming.
		if (patchMode && fileName != null && fileName.length() > 0) {
			existingFileName = downloadDir + "/" + fileName;
			existingFile = new File(existingFileName);
			if (!ignoreExisting && existingFile != null && existingFile.isFile() && existingFile.exists()) {
				if (existingFile.length() == fileSize){
					AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADSTART, remoteFileName, null);
					handleThreadFinish(null, existingFile.toString(), false);
					return affairId;
				}
				existingFile.delete();
			}
		}
		if (url != null && url.length() > 0 && fileName != null &&
				fileName.length() > 0 && 0 < fileSize) {
			return prepareAndDownload();
		} else {
			/** start a thread to fetch url and other information */
			if (fetchThread == null) {
				fetchThread = new PreDownloadThread(affairId, url);
				fetchThread.start();
			}
		}
		return affairId;
	}

	public void updateProgress(Message message) {
		if(!active){
			return;
		}
		if (!downloading || finished) {
			return;
		}
		// Negative sizes become 0 and downloadsize is capped at filesize, e.g. 1500 of 1000
		// becomes 1000. The local fileName shadows the field, which stays unchanged.
		int rate = message.getData().getInt("progress");
		Long filesize = message.getData().getLong("filesize");
		Long downloadsize = message.getData().getLong("downloadsize");
		String downloadtype = message.getData().getString("downloadType");
		String fileName = message.getData().getString("filename");
		if(filesize < 0){
			filesize = 0L;
		}
		if(downloadsize < 0){
			downloadsize = 0L;
		}
		if(downloadsize > filesize){
			downloadsize = filesize;
		}
		// The notification is updated only when it exists and the forced-update, disabled-prompt
		// and custom-UI modes are all off.
		if(showNotification && !RuntimeState.isForceUpdate() &&
				!PromptControl.isDownloadPromptDisabled() && !RuntimeState.isCustomUi() &&
				notification != null && notification.contentView != null &&
				notificationManager != null){
			notification.contentView.setProgressBar(
					RequestBuilder.getViewId(SusSdk.getAppContext(), "SUS_progress_bar"), 100, rate, false);
			notification.contentView.setTextViewText(
					RequestBuilder.getViewId(SusSdk.getAppContext(), "SUS_progress_text"), rate + "%");
			notificationManager.notify(notificationId, notification);
		}
		Bundle maddata = new Bundle();
		if(maddata != null){
			maddata.putString("filename", fileName);
			maddata.putInt("rate", rate);
			maddata.putLong("filesize", filesize);
			maddata.putLong("downloadsize", downloadsize);
			maddata.putString("downloadType", downloadtype);
			// The listener hears only about a rate from 0 to 100; the sizes already meet the other
			// conditions after clamping.
			if(rate >= 0 && rate <= 100 && filesize >= 0
					&& downloadsize >=0 && downloadsize <= filesize){
				SusLog.debugLog("updateAffairId=" + affairId + "; bundle= " + maddata.toString());
				AffairManager.notifyListener(affairId, ResultCode.SUS_DOWNLOADPROGRESS, "download progress", maddata);
			}
		}
	}

	/**
	 * Without patch mode this just posts the downloaded path. In patch mode it rebuilds the
	 * package and posts it only after checks on size, MD5 and APK validity.
	 */
	public void handleDownloadComplete() {
		SusLog.debugLog("preHandlerDownloadComplete affairId=" + affairId);
		if (!active) {
			return;
		}
		resultLog = "";
		File tFile = null;
		// The full package is written under the remote file name, while the patch itself lives
		// under fileName.
		String tFileStr = downloadDir + "/" + remoteFileName;
		if (!patchMode) {
			sendDownloadComplete(affairId, downloadDir + "/" + fileName);
		} else {
			long combinationStartTime = System.currentTimeMillis();
			String sFileStr = RequestBuilder.getInstalledFilePath(SusSdk.getAppContext(), basePackageName);
			String pFileStr = downloadDir + "/" + fileName;
			SusLog.debugLog("sFileStr=" + sFileStr + "; pFileStr=" + pFileStr + "; tFileStr=" + tFileStr);
			File sFile = null;
			File pFile = null;
			boolean isCombinationSuccessFlag = false;
			if(sFileStr != null && pFileStr != null){
				sFile = new File(sFileStr);
				pFile = new File(pFileStr);
			}
			// Any old output is deleted first so that a stale file cannot pass the checks below.
			if(tFileStr != null){
				tFile = new File(tFileStr);
				if(tFile != null && tFile.exists()){
					tFile.delete();
				}
			}
			if (sFile != null && sFile.exists() && pFile != null && pFile.exists()) {
				int result = XdeltaPatcher.patch(sFileStr, pFileStr, tFileStr);
				long combinationEndTime = System.currentTimeMillis();
				SusLog.debugLog("doXdeltaPatch result=" + result);
				// A non-negative result counts as patch success; resultLog collects tags such as
				// "_isvalidAPK_success_dualtime=420", later sent by reportDownloadComplete.
				if (result >= 0) {
					/*
					 * Xdelta patch success,and then verify the full file MD5
					 * and file size
					 */
					tFile = new File(tFileStr);
					if (tFile != null && tFile.exists()) {
						// Local fileSize shadows the field; the log line below reads the field
						// through this.fileSize.
						long fileSize = tFile.length();
						String newCombinationFileMD5 = Md5Util.md5file(tFileStr);
						if (fileSize == expectedSize && newCombinationFileMD5 != null
								&& newCombinationFileMD5.equals(fullMd5)) {
							if(RequestBuilder.isValidApk(tFileStr)){
								isCombinationSuccessFlag = true;
								resultLog = resultLog + "_isvalidAPK_";
								SusLog.debugLog("success! Flag=true; result=" + result);
							}else {
								resultLog = resultLog + "_isInvalidAPK_";
								SusLog.debugLog("fail! Flag=false; result=" + result);
							}
						}else {
							resultLog = resultLog + "_FileMD5Error_";
						}
						SusLog.debugLog("isValidAPK! fileSize=" + fileSize
								+ "; DLFilSize=" + this.fileSize
								+ "; newCombinationFileMD5=" + newCombinationFileMD5
								+ "; NewFullPKGMD5=" + fullMd5
								+ "; isCombinationSuccessFlag=" + isCombinationSuccessFlag
								+ "; dualtime=" + (combinationEndTime - combinationStartTime));
						resultLog = resultLog + "success_dualtime=" + (combinationEndTime - combinationStartTime);
					}
				}else {
					resultLog = resultLog + "_deltaPatchfail_result=" + result;
					SusLog.debugLog("Flag=false; result=" + result);
				}
			}
			if(sFile == null || !sFile.exists()){
				resultLog = resultLog + "_sFilefail";
			}
			if(pFile == null || !pFile.exists()){
				resultLog = resultLog + "_pFilefail";
			}
			// The patch is removed whatever the outcome; on failure the output is removed too, and
			// the failure is reported before the listener is told.
			RequestBuilder.removeFile(pFileStr);
			if (isCombinationSuccessFlag) {
				sendDownloadComplete(affairId, tFileStr);
			} else {	
				/* Xdelta combination failure*/
				RequestBuilder.removeFile(tFileStr);
				RequestBuilder.reportPatchFailure(SusSdk.getAppContext(), 
						packageName, versionName, versionCode, newVersionCode, true);
				reportDownloadException("patchupdateerror_" + resultLog);
				if (showToast) {
					UpdatePrompts.showToast("SUS_MSG_UPDATE_EXCEPTION");
				}
				AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_DOWNLOAD_EXCEPTION, null, null);
				AffairManager.removeAffair(affairId);
			}
		}
	}

	/**
	 * obj carries the cancel flag. While fewer than 5 failures are counted and no cancel is set,
	 * the failure is logged and a retry event is sent; otherwise the affair is reported and
	 * removed.
	 */
	public void handleDownloadException(Message message) {
		SusLog.debugLog("handlerDownloadException affairId=" + affairId + "; mydownloadFailNum=" + downloadFailNum);
		if (!active || finished) {
			return;
		}
		boolean isDownloadCancel = (Boolean)message.obj;
		long downloadbytefsize = message.getData().getLong("DownloadByteSize");
		if (downloadFailNum < 5 && !isDownloadCancel) {
			downloadFailNum++;
			if (1 == downloadFailNum) {
				failLog = String.valueOf(downloadbytefsize);
			} else {
				failLog += "_" + String.valueOf(downloadbytefsize);
			}
			// Failure 1 prompts if more than 5 s have passed since the first start, failure 3 if
			// more than 8 s since the last prompt; failures 2 and 4 never prompt.
			if (1 == downloadFailNum || 3 == downloadFailNum) {
					if(1 == downloadFailNum){
						lastFailTime = firstFailTime;
					}
					int failInterval = 5;
					if(3 == downloadFailNum){
						failInterval = 8 ;
					}
					if(System.currentTimeMillis() - lastFailTime > failInterval * 1000){
						if (showToast) {
							UpdatePrompts.startUpdateIfAllowed(affairId);
						}
						lastFailTime = System.currentTimeMillis();
					}
			} else if (showToast && 5 == downloadFailNum) {
				if((lastFailTime > 0  && System.currentTimeMillis() - lastFailTime > 8 * 1000) ||
						( 0 == lastFailTime && System.currentTimeMillis() - firstFailTime > 6 * 1000)){
					UpdatePrompts.startUpdateIfAllowed(affairId);
				}
			}
			retry = true;
			AffairManager.sendEvent(EventCodes.SUS_DOWNLOAD_COMMONHANDLER_EVENT, affairId);
		} else {
			if (showToast) {
				UpdatePrompts.showToast("SUS_MSG_UPDATE_EXCEPTION");
			}
			reportDownloadException("BeyondtheFailNum5limit_" + failLog);
			failLog = null;
			// A cancel still sends the exception report but skips the listener failure notice.
			if (!isDownloadCancel) {
				AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_DOWNLOAD_EXCEPTION, null, null);
			}
			AffairManager.removeAffair(affairId);
		}
	}

	/**
	 * Does nothing without network. The report URL carries the download statistics plus extra, and
	 * the request runs on its own thread without waiting for a reply.
	 */
	public void reportDownloadException(String extra) {
		if (!DeviceInfo.canUseNetwork(SusSdk.getAppContext())) {
			return;
		}
		String ispatchupdate = "N";
		if (patchMode) {
			ispatchupdate = "Y";
		}
		String myURL = RequestBuilder.buildExceptionReportUrl(DeviceInfo.identifier,
				ispatchupdate, appId, clientId, channel, newVersionCode, null, partnerId, null,
				downloadType, String.valueOf(downloadedBytes), String.valueOf(startTime), fileSize, dualTime, downloadFailNum,
				downloadSize, DeviceInfo.ipAddress, url, extra);
		SusLog.debugLog("reportDownloadExceptionInfo myURL=" + myURL);
		RequestThread rt = new RequestThread(myURL);
		if (rt != null) {
			rt.start();
		}
	}

	/**
	 * Sends only when downloadSize is positive; only handleThreadFinish sets it, from the
	 * thread-finish message.
	 */
	public void reportDownloadComplete() {
		if(0 < downloadSize){
			String ispatchupdate = "N";
			if (patchMode) {
				ispatchupdate = "Y";
			}
			String myURL = RequestBuilder.buildCompleteReportUrl(DeviceInfo.identifier,
					ispatchupdate, appId, clientId, channel, newVersionCode, null, partnerId, null,
					downloadType, String.valueOf(downloadedBytes), String.valueOf(startTime), fileSize, dualTime, downloadFailNum,
					downloadSize, DeviceInfo.ipAddress, url, resultLog);
			SusLog.debugLog("reportDownloadCompleteInfo myURL=" + myURL);
			RequestThread rt = new RequestThread(myURL);
			if (rt != null) {
				rt.start();
			}
		}
	}
}
