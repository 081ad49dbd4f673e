/*
 * Static helpers that tell the user and listeners about update states: toasts built from resource
 * strings, the prompt activity with version details, and results for a pending update, no network
 * or no WLAN. Those results go either to listeners through AffairManager.notifyListener or through
 * AffairManager.dispatchEvent, chosen by mustSendListeners. setContext must be called before a
 * version prompt is shown, since the prompt uses the stored context; toasts use the SusSdk
 * application context instead. RuntimeState flags decide whether an update is started or a toast
 * appears.
 */
package com.lenovo.lps.sus.task;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.control.SUSPromptActivity;
import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.device.UpdateInfo;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.net.URLEncoder;

public final class UpdatePrompts
{
	/**
	 * Used to start the prompt activity and load its strings; null until setContext is called.
	 */
	private static Context context = null;

	public static void notifyPending() {
		SusLog.debugLog("Update pengding!");
		showToast("SUS_MSG_WARNING_PENDING");
	}
	
	public static void startUpdateIfAllowed(long affairId){
        // Starts an update only when none is in progress and RuntimeState reports from-cache, not
        // ready, not paused and not forced.
        if (RequestBuilder.isUpdateInProgress() || !RuntimeState.isFromCache() || RuntimeState.isReady() || RuntimeState.isPaused() || RuntimeState.isForceUpdate())
            return;
        RequestBuilder.prepareUpdate();
        RequestBuilder.startUpdate(true, affairId);
	}

	/**
	 * Does not check context itself; showUpdateVersionPrompt checks it before calling.
	 */
	public static void showUpdatePrompt(long affairId, int usersettings,
			String updateinfo, int newversion, String desc, boolean showUserSettingsEnable) {
		Intent intent = new Intent();
		intent.setClass(context, SUSPromptActivity.class);
		intent.putExtra("actiontype", "UPDATEPROMPT");
		intent.putExtra("versioninfo", updateinfo);
		intent.putExtra("showUserSettingsEnable", showUserSettingsEnable);
		intent.putExtra("UpdateAffairId", affairId);
		intent.putExtra("usersettings", usersettings);
		intent.putExtra("newversioncode", newversion);
		// The description extra is left out when it is empty, so the activity finds it absent.
		if (desc != null && desc.length() > 0){
			intent.putExtra("UPDATE_DESC", desc);
		}
		// Needed by Android to start an activity from a context that may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void notifyUpdatePending(long affairId, SusConfig susConfig, boolean mustSendListeners, boolean sndMsg) {
		SusLog.debugLog("Update pengding!");
		// Applies the same conditions as startUpdateIfAllowed, but only when sndMsg is set, and
		// passes false instead of true.
		if (sndMsg && !RequestBuilder.isUpdateInProgress() && RuntimeState.isFromCache() && !RuntimeState.isReady() && !RuntimeState.isPaused() && !RuntimeState.isForceUpdate()){
	        RequestBuilder.prepareUpdate();
	        RequestBuilder.startUpdate(false, affairId);
		}
		if (mustSendListeners) {
			AffairManager.notifyListener(affairId, ResultCode.SUS_WARNING_PENDING, "Update pengding!", null);
		} else {
			AffairManager.dispatchEvent(affairId, susConfig, ResultCode.SUS_WARNING_PENDING, "Update pengding!",	null);
		}
	}

	public static void setContext(Context context) {
		UpdatePrompts.context = context;
	}

	public static void showUpdateVersionPrompt(UpdateInfo ui, int usersettings, boolean showUserSettingsEnable) {

		if (context == null || ui == null) {
			return;
		}
		String desc = ui.description;
		String versionCode = String.valueOf(ui.versionCode);
		String versionName = ui.versionName;
		// The version name is preferred and the code is the fallback, e.g. an empty name with code
		// 12 shows "12".
		String verInfo = versionName != null && versionName.length() > 0 ? versionName : versionCode;

		
		
		// Builds three lines: the version, the size formatted by RequestBuilder, and the WLAN
		// note.
		String updateinfo = new StringBuilder(String.valueOf(RequestBuilder.getResourceString(context, "SUS_UPDATEVERPROMPT_VERNAME")))
		.append(verInfo).append("\n")
		.append(RequestBuilder.getResourceString(context, "SUS_UPDATEVERPROMPT_VERSIZE"))
		.append(RequestBuilder.formatFileSize(ui.fileSize)).append("\n")
		.append(RequestBuilder.getResourceString(context, "SUS_UPDATESIZEPROMPT_WLAN"))
		.toString();

		// "No" means the update has no description
		if (desc != null && "No".equals(desc)){
			desc = null;
		}
		
		if (desc != null && desc.length() > 0){
			String descTitle = RequestBuilder.getResourceString(context, "SUS_UPDATEDESC");
			
			if (descTitle != null && descTitle.length() > 0){
				// Only a non-empty title causes the text to be URL-encoded, so spaces arrive as
				// '+' and newlines as %0A; without a title the description is passed unencoded.
				desc = URLEncoder.encode(new StringBuilder(descTitle).append("\n").append(desc).toString());
			}
		}
		
		int newversion = Integer.valueOf(ui.versionCode).intValue();
		UpdatePrompts.showUpdatePrompt(ui.affairId, usersettings, updateinfo, newversion, desc, showUserSettingsEnable);
	}
	
	public static void showToast(String code){
		Context c = SusSdk.getAppContext();
		// A toast is shown only when RuntimeState reports from-cache, not connected, not paused
		// and not forced, and a context and code are present.
		if (!RuntimeState.isFromCache() || RuntimeState.isConnected() || RuntimeState.isPaused() || RuntimeState.isForceUpdate() || c == null || code == null)
			return;

		String toastMsg = RequestBuilder.getResourceString(c, code);
		// A missing or empty resource string shows nothing.
		if (toastMsg != null && toastMsg.length() > 0){
			Toast.makeText(c, toastMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * isShowMsg only controls the toast; the result is reported either way.
	 */
	public static void notifyNetworkUnavailable(long affairId, SusConfig susConfig, boolean mustSendListeners, boolean isShowMsg) {
			SusLog.debugLog("Network unavailable!");
			if (isShowMsg)
				showToast("SUS_MSG_FAIL_NETWORKUNAVAILABLE");
		if (mustSendListeners) {
			AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_NETWORKUNAVAILABLE, "Network unavailable!", null);
		} else {
			AffairManager.dispatchEvent(affairId, susConfig, ResultCode.SUS_FAIL_NETWORKUNAVAILABLE, "Network unavailable!", null);
		}
	}
	
	/**
	 * As with the network case, the toast is optional and the result is always reported.
	 */
	public static void notifyWlanNotConnected(long affairId, SusConfig susConfig, boolean mustSendListeners, boolean isShowMsg) {
			SusLog.debugLog("Please open the WLAN!");
			if (isShowMsg)
				showToast("SUS_MSG_FAIL_NOWLANCONNECTED");
			if (mustSendListeners) {
				AffairManager.notifyListener(affairId, ResultCode.SUS_FAIL_NOWLANCONNECTED, "Please open the WLAN!", null);
			} else {
				AffairManager.dispatchEvent(affairId, susConfig, ResultCode.SUS_FAIL_NOWLANCONNECTED, "Please open the WLAN!", null);
			}
		}
}
