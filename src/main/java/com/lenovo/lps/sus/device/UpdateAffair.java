/*
 * Runs one update job, whose kind is chosen in the constructor from the startup type. Kind 1
 * queries the server for the app, prompts, downloads and installs; kind 2 queries and reports the
 * latest version to a listener; kind 3 downloads by URL; kind 4 downloads from an earlier
 * RemoteUpdateInfo; kind 5 installs a given file. startPending launches the first step for the
 * kind. onQueryResponse turns the server reply into a DownloadAffair plus a prompt or confirm
 * event, or into a listener result followed by removal. onDownloadComplete queues installation for
 * kind 1, and finish releases every part and reports the end. The patchUpdate flag is set by
 * checkPatch and can only be lowered by the reply.
 */
package com.lenovo.lps.sus.device;

import android.content.Context;
import com.lenovo.lps.sus.PatchChecker;
import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.task.AffairManager;
import com.lenovo.lps.sus.task.SusSdk;
import com.lenovo.lps.sus.task.UpdatePrompts;
import com.lenovo.lps.sus.util.Constants;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;
import com.lenovo.lps.sus.util.SusResponse;

public class UpdateAffair {

	public SusConfig config = null;
	public boolean singleInstance = true;
	public UpdateAffairType startupType = null;
	/**
	 * Taken from params.startTime and used as the key in every AffairManager call; finish resets
	 * it to -1.
	 */
	public long affairId = -1;
	public boolean forceUpdate = false;

	public AffairQuery query = null;
	public AffairInfo info = null;
	public RemoteUpdateInfo remoteInfo = null;
	public UpdateInfo updateInfo = null;
	public DownloadAffair downloadAffair = null;

	public boolean active = false;
	public boolean pending = false;
	public boolean locked = false;
	/**
	 * Starts true and is cleared only by a constructor branch that builds its part, so
	 * startPending refuses any affair whose type was not handled.
	 */
	public boolean failed = true;
	/**
	 * 0 means unset: either the type was not handled or finish has run.
	 */
	public int kind = 0;
	public boolean patchEnabled = false;
	public boolean patchDisabled = false;
	public boolean patchReady = false;
	/**
	 * True only after checkPatch found a usable patch; the server reply can turn it off but never
	 * on.
	 */
	public boolean patchUpdate = false;
	/**
	 * Passed to buildRequest; it stays empty unless PatchChecker reported a patch.
	 */
	public String patchTag = "";
	public boolean prompt = false;
	
	public boolean customInfo = false;
	public String downloadDir = null;
	public long freeSpace = 0;
	/**
	 * When no custom values are given, these come from RequestBuilder and
	 * Constants.MIN_FREE_SPACE.
	 */
	public long minFreeSpace = 0;

	public UpdateAffair(SusConfig config, AffairParams params) {
		singleInstance = params.singleInstance;
		// Custom download info is used only when both a downloadDir and a positive freeSpace are
		// given; otherwise all three values come from the defaults below.
		if (params.downloadDir != null && params.freeSpace > 0) {
			customInfo = true;
		}
		else {
			customInfo = false;
		}
		if (customInfo) {
			downloadDir = params.downloadDir;
			freeSpace = params.freeSpace;
			minFreeSpace = params.minFreeSpace;
		}
		else {
			downloadDir = RequestBuilder.getDownloadDir(SusSdk.getAppContext());
			freeSpace = RequestBuilder.getDefaultFreeSpace();
			minFreeSpace = Constants.MIN_FREE_SPACE;
		}
		this.config = config;
		affairId = params.startTime;
		failed = true;

		startupType = params.updateType;
		SusLog.debugLog("UpdateAffair constructor,startupType=" + startupType
				+ "; affairId=" + affairId);
		
		forceUpdate = params.forceUpdate;

		// params.updateType must not be null, since a switch on a null enum throws
		// NullPointerException.
		switch (this.startupType) {
			// Both of these types query for the host app itself, so AppConfig.init must have run
			// first or the query carries null and zero values.
			case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_USERSETTINGS: 
			case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_IGNOREUSERSETTINGS: {
				kind = 1;
				prompt = true;
				query = new AffairQuery(this.affairId, 1);
				if (query != null) {
					query.packageName = AppConfig.packageName;
					query.versionCode = AppConfig.versionCode;
					query.fileMd5 = AppConfig.fileMd5;
					query.custInput = AppConfig.channel;
					query.flag = 0;
					query.noUserSettings = false;

					// checkPatch has to run before buildRequest because it sets the patchUpdate
					// and patchTag values that go into the request.
					checkPatch(SusSdk.getAppContext(), query.packageName, query.custInput, query.versionCode);

					query.buildRequest(startupType, patchUpdate, patchTag);

					this.failed = false;
				}
				break;
			}

			case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_CUSTINPUT_NOUSERSETTINGS: {
				kind = 1;
				prompt = false;
				query = new AffairQuery(this.affairId, 1);
				if (query != null) {
					query.packageName = params.packageName;
					query.versionCode = params.versionCode;
					query.custInput = params.channel;
					query.flag = 0;
					query.noUserSettings = false;

					checkPatch(SusSdk.getAppContext(), query.packageName, query.custInput, query.versionCode);
						
					query.buildRequest(startupType, patchUpdate, patchTag);

					this.failed = false;
				}
				break;
			}
			
			// The app-key query skips checkPatch and uses flag 1, so its request is built with
			// patchUpdate false and an empty tag.
			case SUS_UPDATEAFFAIR_TYPE_BYAPPKEY_CUSTINPUT_NOUSERSETTINGS: {
				kind = 1;
				prompt = false;
				query = new AffairQuery(this.affairId, 1);
				if (query != null) {
					query.appKey = params.appKey;
					query.versionCode = params.versionCode;
					query.custInput = params.channel;
					query.flag = 1;
					query.noUserSettings = false;

					// no patch update here
					query.buildRequest(startupType, patchUpdate, patchTag);

					this.failed = false;
				}
				break;
			}
			
			case SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_CUSTINPUT_QUERYLATESTVER: {
				kind = 2;
				query = new AffairQuery(this.affairId, 2);
				if (query != null) {
					query.packageName = params.packageName;
					query.versionCode = params.versionCode;
					query.custInput = params.channel;
					// Only kind 2 takes ignoreSettings from the caller; the other query branches
					// always set it false.
					query.noUserSettings = params.ignoreSettings;
					query.flag = 0;

					checkPatch(SusSdk.getAppContext(), query.packageName, query.custInput, query.versionCode);
					
					query.buildRequest(startupType, patchUpdate, patchTag);

					this.failed = false;
				}
				break;
			}

			case SUS_UPDATEAFFAIR_TYPE_DOWNLOAD_BYURL:
			case SUS_UPDATEAFFAIR_TYPE_DOWNLOAD_BYNOSUSURL: {
				kind = 3;
				downloadAffair = new DownloadAffair();

				if (downloadAffair != null) {
					if (UpdateAffairType.SUS_UPDATEAFFAIR_TYPE_DOWNLOAD_BYNOSUSURL == startupType) {
						// Only the NOSUSURL type sets ignoreExisting.
						downloadAffair.ignoreExisting = true;
					}
					else {
						downloadAffair.ignoreExisting = false;
					}
					downloadAffair.packageName = null;
					downloadAffair.versionName = null;
					downloadAffair.versionCode = null;
					downloadAffair.showToast = false;
					downloadAffair.showNotification = false;
					downloadAffair.showToast = forceUpdate;
					downloadAffair.affairId = this.affairId;
					downloadAffair.url = params.url;
					downloadAffair.fileName = params.fileName;
					downloadAffair.fileSize = params.fileSize;
					downloadAffair.remoteFileName = downloadAffair.fileName;
					downloadAffair.channel = params.custInput;
					downloadAffair.partnerId = params.partnerId;
					downloadAffair.clientId = params.clientId;
					// For a plain URL download the expected size is simply the given file size.
					downloadAffair.expectedSize = downloadAffair.fileSize;
					downloadAffair.inTempDir = customInfo;
					downloadAffair.downloadDir = downloadDir;
					downloadAffair.freeSpace = freeSpace;
					downloadAffair.minFreeSpace = minFreeSpace;

					this.failed = false;
				}
				break;
			}
			
			case SUS_UPDATEAFFAIR_TYPE_DOWNLOAD_PATCHUPADTE_BYURL: {
				// With a null payload, kind stays 0 and failed stays true, so the affair never
				// becomes active.
				if (params.payload != null) {
					kind = 4;
					downloadAffair = new DownloadAffair();
					failed = true;
					if (downloadAffair != null && params.payload != null ) {
						downloadAffair.showToast = false;
						downloadAffair.showNotification = false;
						downloadAffair.showToast = forceUpdate;
						downloadAffair.affairId = this.affairId;
						downloadAffair.inTempDir = customInfo;
						downloadAffair.downloadDir = downloadDir;
						downloadAffair.freeSpace = freeSpace;
						downloadAffair.minFreeSpace = minFreeSpace;

						// The payload must be a RemoteUpdateInfo, or this cast throws
						// ClassCastException.
						RemoteUpdateInfo remoteInfo = (RemoteUpdateInfo) params.payload;
						downloadAffair.packageName = remoteInfo.packageName;
						downloadAffair.versionName = remoteInfo.versionName;
						downloadAffair.versionCode = remoteInfo.versionCode;
						downloadAffair.channel = remoteInfo.channel;
						downloadAffair.partnerId = remoteInfo.partnerId;
						downloadAffair.clientId = remoteInfo.clientId;
						// In patch mode the patch file's name, URL and size are downloaded, while
						// expectedSize and fullMd5 describe the full APK.
						if (remoteInfo.patchUpdate) {
							downloadAffair.patchMode = true;
							downloadAffair.appId = remoteInfo.patchPackId;
							downloadAffair.expectedSize = remoteInfo.apkSize;
							downloadAffair.remoteFileName = remoteInfo.apkFileName;
							downloadAffair.fileName = remoteInfo.fileName;
							downloadAffair.url = remoteInfo.url;
							downloadAffair.fileSize = remoteInfo.fileSize;
							downloadAffair.basePackageName = remoteInfo.packageName;
							downloadAffair.fullMd5 = remoteInfo.apkMd5;
							downloadAffair.baseMd5 = remoteInfo.simplePatchMD5;
						}
						else {
							downloadAffair.patchMode = false;
							downloadAffair.expectedSize = remoteInfo.apkSize;
							downloadAffair.remoteFileName = remoteInfo.apkFileName;
							downloadAffair.fileName = remoteInfo.apkFileName;
							downloadAffair.url = remoteInfo.apkUrl;
							downloadAffair.fileSize = remoteInfo.apkSize;
						}

						failed = false;
					}
				}
				break;
			}

			case SUS_UPDATEAFFAIR_TYPE_INSTALLAPP: {
				kind = 5;
				info = new AffairInfo();
				if (info != null) {
					info.affairId = this.affairId;
					info.filePath = params.filePath;
					info.installType = params.installType;
					failed = false;
				}
				break;
			}
			// Any other type leaves failed true, so the affair stays inactive.
			default: {
				break;
			}
		}

		// Only a fully built affair becomes active and ready for startPending.
		if (!failed) {
			active = true;
			pending = false;
			locked = false;
		}
	}

	/**
	 * Finishes the query, download and install parts, then dispatches the finish event; the
	 * dispatch has to come before config and affairId are cleared because it uses both.
	 */
	public void finish() {
		SusLog.debugLog("UpdateAffair finish affairId=" + affairId);

		if (null != query) {
			query.finishQuery();
			query = null;
		}

		if (null != remoteInfo) {
			remoteInfo = null;
		}

		if (null != updateInfo) {
			updateInfo = null;
		}

		if (null != downloadAffair) {
			downloadAffair.finish();
			downloadAffair = null;
		}

		if (null != info) {
			info.onInstallFinished();
			info = null;
		}

		// Kind 1 reports SUS_FINISH; every other kind reports SUS_FINISH_UPDATEAFFAIR.
		if (1 == kind) {
			AffairManager.dispatchEvent(affairId, config,
					ResultCode.SUS_FINISH, "Finish", null);
		} else {
			AffairManager.dispatchEvent(affairId, config,
					ResultCode.SUS_FINISH_UPDATEAFFAIR, "FinishAffair", null);
		}

		config = null;
		affairId = -1;

		pending = false;
		failed = false;
		// With active false, startPending returns -1 from then on, even though failed is now
		// false.
		active = false;
		kind = 0;
	}

	/**
	 * msg.obj must be the downloaded file path as a String, or the cast throws ClassCastException.
	 */
	public void onDownloadComplete(android.os.Message msg) {
		if (forceUpdate) {
			UpdatePrompts.showToast("SUS_MSG_DOWNLOADCOMPLETE");
		}
		String filePath = (String) msg.obj;
		AffairManager.notifyListener(affairId,
				ResultCode.SUS_DOWNLOADCOMPLETE, filePath, null);

		if (null != downloadAffair) {
			downloadAffair.reportDownloadComplete();
		}

		// Kind 1 keeps the affair alive and posts SUS_INSTALLAPK_EVENT, with the affair id stored
		// under "UpdateAffairId"; every other kind is removed here.
		if (1 == kind) {
			info = new AffairInfo();
			if (info != null) {
				info.installType = RuntimeState.getInstallType();
				info.affairId = this.affairId;
				info.filePath = filePath;
			}
			android.os.Message message = new android.os.Message();
			message.what = EventCodes.toCode(EventCodes.SUS_INSTALLAPK_EVENT);
			message.getData().putLong("UpdateAffairId", this.affairId);
			AffairManager.sendToHandler(message);
		} else {
			AffairManager.removeAffair(affairId);
		}
	}

	public void onQueryResponse(String respond) {
		// Only a non-empty reply starting with "SUS-" is parsed; anything else goes to the network
		// or exception handling at the end.
		if (respond != null && respond.length() > 0
				&& respond.startsWith("SUS-")) {
			String packageName = null;
			String custInput = null;
			String versionCode = null;
			String appKey = null;
			if (null != query) {
				packageName = query.packageName;
				custInput = query.custInput;
				versionCode = String.valueOf(query.versionCode);
				appKey = query.appKey;
			}

			// The current patchUpdate value is passed in, so the parsed reply's own patchUpdate
			// already reflects the caller's side.
			remoteInfo = SusResponse.parseUpdate(patchUpdate, packageName,
					appKey, custInput, versionCode, respond);

			if (null != remoteInfo) {
				// patchUpdate is only ever lowered here: either by the server's patchAllowed or by
				// the stored disable flag checked next.
				if (!remoteInfo.patchAllowed) {
					patchUpdate = false;
				}
			}

			if (null != remoteInfo) {
				patchDisabled = RequestBuilder.isPatchUpdateDisabled(SusSdk.getAppContext(), remoteInfo.packageName, remoteInfo.versionName, remoteInfo.versionCode, remoteInfo.newVersionCode);
				SusLog.debugLog("isDisablePatchUpdateFromSHAREPREFERENCESFlag="
						+ patchDisabled + "; channel=" + custInput
						+ "; oldVerCode=" + versionCode + "; newvercode="
						+ remoteInfo.newVersionCode);
				if (patchDisabled) {
					patchUpdate = false;
				}
			}

			// This branch covers a successful reply for kind 1; query is always set for that kind
			// by the constructor.
			if (null != query && null != remoteInfo
					&& "SUCCESS".equals(remoteInfo.status) && 1 == kind) {
				if (UpdateAffairType.SUS_UPDATEAFFAIR_TYPE_BYPACKAGENAME_USERSETTINGS == startupType) {
					int flag = AffairManager.loadSettings();
					// Integer.valueOf throws NumberFormatException if the reply's newVersionCode
					// is not a whole number.
					int newer = Integer.valueOf(remoteInfo.newVersionCode);
					// With the ignore setting on, the update is dropped while the new version is
					// not above the stored version code and the ignore is still valid; a newer
					// version resets the settings instead.
					if ((1 == flag)
							&& (newer <= AffairManager.getStoredVersionCode())
							&& RequestBuilder.isIgnoreStillValid()) {
						AffairManager.removeAffair(affairId);
						return;
					} else if ((1 == flag)
							&& (newer > AffairManager.getStoredVersionCode())) {
						AffairManager.saveUpdateSettings(0, 0);
					}
				}

				// Built after every patch check, so the prompt information matches the final
				// patchUpdate value.
				updateInfo = SusResponse.createInfo(affairId, patchUpdate,
						query, remoteInfo);

				downloadAffair = new DownloadAffair();

				downloadAffair.packageName = packageName;
				downloadAffair.versionName = custInput;
				downloadAffair.versionCode = versionCode;
				downloadAffair.showToast = forceUpdate;
				if (1 == kind) {
					downloadAffair.showNotification = true;
				} else {
					downloadAffair.showNotification = false;
				}
				downloadAffair.affairId = this.affairId;
				downloadAffair.newVersionCode = remoteInfo.newVersionCode;
				downloadAffair.inTempDir = customInfo;
				downloadAffair.downloadDir = downloadDir;
				downloadAffair.freeSpace = freeSpace;
				downloadAffair.minFreeSpace = minFreeSpace;
				downloadAffair.channel = query.packageName;
				downloadAffair.appKey = query.appKey;
				downloadAffair.partnerId = query.custInput;

				// A patch download uses the patch file's URL, name and size, while fullMd5 and
				// expectedSize still describe the full APK.
				if (patchUpdate) {
					downloadAffair.url = remoteInfo.url;
					downloadAffair.remoteFileName = remoteInfo.apkFileName;
					downloadAffair.fileName = remoteInfo.fileName;
					downloadAffair.fileSize = remoteInfo.fileSize;
					downloadAffair.clientId = remoteInfo.clientId;
					downloadAffair.appId = remoteInfo.patchPackId;
					downloadAffair.fullMd5 = remoteInfo.apkMd5;
					downloadAffair.expectedSize = remoteInfo.apkSize;
					downloadAffair.patchMode = true;
					downloadAffair.basePackageName = query.packageName;
					downloadAffair.baseMd5 = query.fileMd5;
				} else {
					downloadAffair.url = remoteInfo.apkUrl;
					downloadAffair.remoteFileName = remoteInfo.apkFileName;
					downloadAffair.fileName = remoteInfo.apkFileName;
					downloadAffair.fileSize = remoteInfo.apkSize;
					downloadAffair.clientId = remoteInfo.clientId;
					downloadAffair.fullMd5 = remoteInfo.apkMd5;
					downloadAffair.expectedSize = remoteInfo.apkSize;
					downloadAffair.patchMode = false;
					downloadAffair.basePackageName = query.packageName;
					downloadAffair.baseMd5 = query.fileMd5;
				}
				
				// A forced update skips the user prompt and sends the confirm event at once; in
				// both paths the affair stays registered so the download can start.
				if(RuntimeState.isForceUpdate()){
					SusLog.debugLog("SilentInstall sendEvent SUS_UPDATEPROMPT_USER_CONFIRM");
					AffairManager.sendEvent(EventCodes.SUS_UPDATE_USERACTION_CONFIRM_EVENT,Long.valueOf(affairId));
				} else {
					if (updateInfo != null) {
						AffairManager.sendEvent(
								EventCodes.SUS_UPDATE_PROMPT_EVENT,
								Long.valueOf(affairId));
					}
				}
			}
			
			else if (null != remoteInfo && "SUCCESS".equals(remoteInfo.status)
					&& 2 == kind) {
				SusLog.debugLog("SUCCESS");
				String infoString = SusResponse.toJson(remoteInfo);
				// The listener gets a clone, so it cannot change the affair's own remoteInfo.
				RemoteUpdateInfo result = (RemoteUpdateInfo) remoteInfo.clone();
				AffairManager.notifyListener(affairId,
						ResultCode.SUS_QUERY_RESP, infoString, result);
				AffairManager.removeAffair(affairId);
			}
			
			else if (null != remoteInfo
					&& "LATESTVERSION".equals(remoteInfo.status)) {
				SusLog.debugLog("LATESTVERSION");
				if (1 == kind) {
					if (forceUpdate) {
						UpdatePrompts.showToast("SUS_MSG_LATESTVERSION");
					}
				} else {
					String infoString = RequestBuilder.latestVersionJson();
					AffairManager.notifyListener(affairId,
							ResultCode.SUS_QUERY_RESP, infoString,
							SusResponse.parseResult(infoString));
				}
				AffairManager.removeAffair(affairId);
				
			} else if (null != remoteInfo && "NOTFOUND".equals(remoteInfo.status)) {
				SusLog.debugLog("NOTFOUND");
				if (1 == kind) {
					if (forceUpdate) {
						UpdatePrompts.showToast("SUS_MSG_NOTFOUND");
					}
				} else {
					String infoString = RequestBuilder.notFoundJson();
					AffairManager.notifyListener(affairId,
							ResultCode.SUS_QUERY_RESP, infoString,
							SusResponse.parseResult(infoString));
				}

				AffairManager.removeAffair(affairId);
			} else {
				// With flag value 1 the listener is not notified; only a forced update shows the
				// network-unavailable prompt.
				if (SusSdk.getFlagValue() == 1) {
					SusLog.debugLog("networkUnavailable");
					if (forceUpdate) {
						UpdatePrompts.notifyNetworkUnavailable(affairId, null,
								true, true);
					}
					AffairManager.removeAffair(affairId);
				} else {
					SusLog.debugLog("query exception");
					if (forceUpdate) {
						UpdatePrompts.showToast("SUS_MSG_UPDATE_EXCEPTION");
					}
					String infoString = RequestBuilder.getExceptionResult();
					AffairManager.notifyListener(affairId,
							ResultCode.SUS_QUERY_RESP, infoString,
							SusResponse.parseResult(infoString));

					AffairManager.removeAffair(affairId);
				}
			}
		} else {
			if (SusSdk.getFlagValue() == 1) {
				SusLog.debugLog("networkUnavailable");
				if (forceUpdate) {
					UpdatePrompts.notifyNetworkUnavailable(affairId, null,
							true, true);
				}
				AffairManager.removeAffair(affairId);
			} else {
				SusLog.debugLog("query exception");
				if (forceUpdate) { 
					UpdatePrompts.showToast("SUS_MSG_UPDATE_EXCEPTION");
				}
				String infoString = RequestBuilder.getExceptionResult();
				AffairManager.notifyListener(affairId,
						ResultCode.SUS_QUERY_RESP, infoString,
						SusResponse.parseResult(infoString));
				AffairManager.removeAffair(affairId);
			}
		}
	}

	/**
	 * Sets patchUpdate and patchTag and returns the new patchUpdate value. A patch is used only
	 * when the SDK supports patching, AppConfig.patchUpdateEnabled is not explicitly false,
	 * patchDisabled is false and packageName is non-null. During the constructor patchDisabled is
	 * still false, because only onQueryResponse sets it.
	 */
	public boolean checkPatch(Context context, String packageName,
			String channel, int versionCode) {
		boolean result = false;

		String newVer = String.valueOf(versionCode);

		result = false;
		patchEnabled = false;
		patchTag = "";

		patchEnabled = RequestBuilder.isPatchUpdateSupported();
		if (patchEnabled && !Boolean.FALSE.equals(AppConfig.patchUpdateEnabled) && !patchDisabled && null != packageName) {

			// patchReady is updated only on this path; when the outer check fails it keeps its
			// previous value.
			patchReady = PatchChecker.isPatchAvailable(context, packageName, channel, newVer);

			if (patchReady) {
				patchTag = PatchChecker.getPatchTag();
				patchUpdate = true;
				result = true;
			} else {
				patchUpdate = false;
			}
		} else {
			patchUpdate = false;
		}

		return result;
	}

	/**
	 * Returns -1 when there is no download part; otherwise it returns whatever
	 * DownloadAffair.start returns.
	 */
	public long startDownload() {
		long result = -1;

		if (null != downloadAffair) {
			result = downloadAffair.start();
		}

		return result;
	}

	public void startInstall() {
		if (null != info) {
			// The value returned by startInstall is discarded here, unlike in startPending.
			info.startInstall();
		}
	}

	public long startPending() {
		long result = -1;

		// An inactive or failed affair returns -1 without dispatching any event.
		if (!active || failed) {
			return result;
		}

		// A second call after a successful start dispatches SUS_WARNING_PENDING and returns -1
		// instead of starting the work again.
		if (pending || locked) {
			AffairManager.dispatchEvent(affairId, config,
					ResultCode.SUS_WARNING_PENDING,
					"the updateAffair pengding!", null);
			return result;
		}

		switch (kind) {
			case 1:
			case 2: {
				if (null != query) {
					result = query.startQuery();
				}
				break;
			}

			case 3:
			case 4: {
				if (null != downloadAffair) {
					result = downloadAffair.start();
				}
				break;
			}

			case 5: {
				if (null != info) {
					result = info.startInstall();
				}
				break;
			}
			default:
				break;
		}

		// Any result other than -1 counts as started; for example, a kind 3 download whose start
		// returns an id marks the affair pending.
		if (-1 != result) {
			pending = true;
			locked = false;
		}

		return result;
	}
}
