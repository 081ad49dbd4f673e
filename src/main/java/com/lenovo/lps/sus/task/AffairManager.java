/*
 * Keeps a static registry of update affairs, keyed by the string from RequestBuilder.toAffairKey,
 * and routes handler messages to those affairs, their download callbacks or the listener.
 * addAffair admits an affair only if it is not pending, does not clash with a registered
 * single-instance affair, fits under SusSdk.getMaxAffairNum and has a new key. dispatchMessage
 * turns a Message's what into an EventCodes value and sends each event to a handler method. The
 * context, the handler and the cached settings (mode and version code, mirrored in the
 * "SUS_SETTINGS" preferences) are shared by all methods. Until init has run, sendEvent,
 * sendToHandler, saveUpdateSettings and dispatchMessage do nothing.
 */
package com.lenovo.lps.sus.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lps.sus.ResultCode;
import com.lenovo.lps.sus.SusConfig;
import com.lenovo.lps.sus.device.AffairStatus;
import com.lenovo.lps.sus.device.DownloadAffair;
import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.device.UpdateAffair;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AffairManager
{
	/**
	 * Set by init; while null, saveUpdateSettings and dispatchMessage do nothing, and loadSettings
	 * keeps the cached values.
	 */
	private static Context context = null;

	/**
	 * Null when init failed, and then sendEvent and sendToHandler drop their messages.
	 */
	private static Handler handler = null;

	/**
	 * Maps the key from RequestBuilder.toAffairKey to the registered UpdateAffair; its size is
	 * what the capacity checks count.
	 */
	private static Map affairs = new HashMap();
	
	/**
	 * Created lazily by saveUpdateSettings or loadSettings; holds the update mode and the stored
	 * version code.
	 */
	private static AffairStatus settings = null;

	/**
	 * Returns the affair's id, or -1 if it is refused; the first three refusals also send
	 * SUS_WARNING_PENDING to the affair's config, while a null or duplicate key returns -1
	 * silently.
	 */
	public static long addAffair(UpdateAffair affair)
	{
		if (affair == null || affairs == null)
		{
		    return -1;
		}

		if (affair.pending)
		{
			dispatchEvent(affair.affairId, affair.config, ResultCode.SUS_WARNING_PENDING, "updateAffair pengding!", null);

			return -1;
		}

		// A single-instance affair is refused while any single-instance affair is registered; a
		// multi-instance affair passes this check.
		if (affair.singleInstance && hasPendingSingleInstance())
		{
			dispatchEvent(affair.affairId, affair.config, ResultCode.SUS_WARNING_PENDING, "SingleInstanceAffair pengding!", null);

			return -1;
		}

		// With a maximum of 3 and 3 affairs registered, size 3 >= 3, so the fourth is refused.
		if (affairs.size() >= SusSdk.getMaxAffairNum())
		{
			dispatchEvent(affair.affairId, affair.config, ResultCode.SUS_WARNING_PENDING, "MutilInstanceAffair pengding!", null);

			return -1;
		}

		String hashCode = RequestBuilder.toAffairKey(affair.affairId);
		// An existing entry under the same key is never replaced.
		if (hashCode != null && !affairs.containsKey(hashCode))
		{
			affairs.put(hashCode, affair);
		}
		else
		{
			return -1;
		}

		return affair.affairId;
	}

	/**
	 * The affair id is read from the message's data bundle under "UpdateAffairId"; null when no
	 * such affair is registered.
	 */
	public static DownloadAffair getAffairCallback(Message message)
	{
		UpdateAffair updateAffair = AffairManager.getAffair(message.getData().getLong("UpdateAffairId"));
		return updateAffair != null ? updateAffair.downloadAffair : null;
	}
	
	/*保存用户改变的升级模式等信息*/
	public static void saveUpdateSettings(int actionType, int needUpdateVersionCode)
	{
		// Without a context nothing is cached or stored; commit writes the preferences
		// synchronously.
		if (context != null)
		{
			if (settings == null)
			{
				settings = new AffairStatus();
			}
			
			settings.setMode(actionType);
			settings.setState(needUpdateVersionCode);
			
			SharedPreferences shared = context.getSharedPreferences("SUS_SETTINGS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			
			editor.putInt("SUS_UPDATEACTIONTYPE", settings.getMode());
			editor.putInt("SUS_NEWVERSIONCODE", needUpdateVersionCode);
			editor.commit();
		}
	}
	public static void setAffairMessage(int actionType, long updateAffairId, String message)
	{
		// An id that is not registered is ignored.
		UpdateAffair updateAffair = getAffair(updateAffairId);
		if (updateAffair != null)
		{
			updateAffair.onQueryResponse(message);
		}
	}

	/**
	 * finish is called on the affair before it leaves the registry; an unknown id does nothing.
	 */
	public static void removeAffair(long affairId)
	{
		String hashCode = RequestBuilder.toAffairKey(affairId);
		
		UpdateAffair affair = (UpdateAffair) affairs.get(hashCode);

		if (affair != null)
		{
			affair.finish();
			affairs.remove(hashCode);
		}
	}

	public static void notifyListener(long updateAffairId, ResultCode eventType, String msg, Object payload)
	{
		// Events only reach the listener while the affair is still registered, so callers must
		// notify before removeAffair.
		UpdateAffair updateAffair = AffairManager.getAffair(updateAffairId);
		
		if (updateAffair != null && updateAffair.config != null)
		{
			dispatchEvent(updateAffairId, updateAffair.config, eventType, msg, payload);
		}
	}

	public static void dispatchEvent(long updateAffairId, SusConfig listener, ResultCode eventType, String msg, Object payload)
	{
		// Events are dropped when there is no listener or the user has disabled the SDK.
		if (listener == null || SusSdk.isSdkDisabledByUser())
		{
			return;
		}
		SusLog.debugLog("SUS Listener updateAffairID="+updateAffairId+"; EventType="+eventType+"; paramStr="+msg+"; paramObject="+payload);
		listener.onUpdateNotification(eventType, msg, payload,	updateAffairId);
	}

	/** send message to main handler */
	public static void sendEvent(EventCodes eventCode, Object payload)
	{
		Message message = new Message();
		if (handler == null || eventCode == null || message == null)
		{
			return;
		}

		// The event is sent as its integer code; dispatchMessage turns it back with
		// EventCodes.fromCode.
		message.what = EventCodes.toCode(eventCode);
		message.obj = payload;

		handler.sendMessage(message);
	}

	/**
	 * Scans every registered affair and stops at the first single-instance one.
	 */
	public static boolean hasPendingSingleInstance()
	{
		Iterator iterator = null;
		if (affairs != null)
		{
			iterator = affairs.keySet().iterator();
		}
		else
		{
			return false;
		}

		while (iterator != null && iterator.hasNext())
		{
			String code = (String) iterator.next();
			UpdateAffair affair = (UpdateAffair) affairs.get(code);
			if (affair != null && affair.singleInstance)
			{
				return true;
			}
		}

		return false;
	}

	public static boolean init(Context context)
	{
		// The context is kept even when creating the handler fails and false is returned.
		AffairManager.context = context;
		try
		{
			handler = new ResponseHandler();
		}
		catch (RuntimeException exception)
		{
			handler = null; 
			return false;
		}
		catch (Exception exception)
		{
			handler = null;
			return false;
		}
		if (handler == null)
			return false;

		return true;
	}

	/**
	 * Same limits as addAffair, but any registered single-instance affair counts as over the
	 * limit; with a maximum of 2 and 2 affairs registered it returns true and, if isNotify, shows
	 * the pending notice.
	 */
	public static boolean isOverLimit(boolean isNotify)
	{
		boolean over = false;

		if (hasPendingSingleInstance())
			over = true;

		if (!over && affairs != null && affairs.size() >= SusSdk.getMaxAffairNum())
			over = true;

		if (over && isNotify)
			UpdatePrompts.notifyPending();

		return over;
	}

	/**
	 * The version code stored with the user's update settings, not the mode; 0 before settings
	 * exist.
	 */
	public static int getStoredVersionCode()
	{
		if (settings == null)
			return 0;

		return settings.getState();
	}

	public static UpdateAffair getAffair(long updateAffairId)
	{
		// Null when no affair is registered under this id.
		String hashCode = RequestBuilder.toAffairKey(updateAffairId);
		return (UpdateAffair) affairs.get(hashCode);
	}

	public static void onAffairMessage(Message message)
	{
		UpdateAffair affair = getAffair(message.getData().getLong("UpdateAffairId"));
		if(affair != null)
		{
			affair.onDownloadComplete(message);
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void dispatchToCallback(Message message)
	{
		DownloadAffair affairCallback = getAffairCallback(message);
		if(affairCallback != null)
		{
			affairCallback.onFileInfo(message);
		}
	}

	public static void promptUpdate(long updateAffairId)
	{
		// Settings are reloaded from preferences first, so the prompt uses the mode the user last
		// saved.
		UpdateAffair updateAffair = getAffair(updateAffairId);
		if(updateAffair == null || updateAffair.updateInfo == null)
		{
			return;
		}
		
		loadSettings();
		if(settings != null)
    	{
            // When prompts are not allowed, the affair's prompt flag is cleared for good, not only
            // for this call.
            if (!RequestBuilder.isPromptAllowed()) {
                updateAffair.prompt = false;
    	    }
    		UpdatePrompts.showUpdateVersionPrompt(updateAffair.updateInfo, settings.getMode(), updateAffair.prompt);
    	}
	}
	/*从SharedPreferences中读取用户选择的升级模式*/
	public static int loadSettings()
	{
		int actionType = 0;
		if(settings == null)
		{
			settings = new AffairStatus();
		}
		if(settings != null)
		{
			if(context != null)
			{
				SharedPreferences shared = context.getSharedPreferences("SUS_SETTINGS", Context.MODE_PRIVATE);
				actionType = shared.getInt("SUS_UPDATEACTIONTYPE", 0);
				int needUpdateVersionCode = shared.getInt("SUS_NEWVERSIONCODE", 0);
				
				settings.setMode(actionType);
				settings.setState(needUpdateVersionCode);
			}
			
			actionType = settings.getMode();
		}
		return actionType;
	}

	/*从affairs中删除某一个任务*/
	public static void startDownloadOrRemove(long affairId)
	{
		// Only affairs whose download does not start (-1) are removed.
		UpdateAffair affair = getAffair(affairId);
		if (affair != null)
		{
			if ((affair.startDownload() == -1))
			{
				removeAffair(affairId);
			}
		}
	}

	/*统计当前正在运行的任务个数*/
	public static int getAffairCount()
	{
		int size = 0;
		if(affairs != null)
		{
			size = affairs.size();
		}
		else
		{
			affairs = new HashMap();
		}
		SusLog.debugLog("UpdateAffairsNum="+size);
		return size;
	}

	public static void onDownloadProgress(Message message)
	{
		DownloadAffair affairCallback = getAffairCallback(message);
		if(affairCallback != null)
		{
			affairCallback.updateProgress(message);
		}
	}

	public static void onDownloadComplete(Message message)//Process the message of download complete.
	{
		DownloadAffair affairCallback = getAffairCallback(message);
		if(affairCallback != null)
		{
            // message.obj must be the downloaded file's path as a String.
            affairCallback.handleThreadFinish(message, (String)message.obj,true);
		}
	}

	public static void onDownloadException(Message message)
	{
		DownloadAffair affairCallback = getAffairCallback(message);
		if(affairCallback != null)
		{
			affairCallback.handleDownloadException(message);
		}
	}

	public static void onTestServerResponse(Message message)
	{
		// This id comes from "testSUSServerId", and the event goes to RuntimeState.listener rather
		// than to an affair's config.
		Bundle data = message.getData();
		long testSUSServerId = data.getLong("testSUSServerId");
		String tip = (String) message.obj;
		dispatchEvent(testSUSServerId, RuntimeState.listener, ResultCode.SUS_TESTSERVER_RESP, tip, null);		
	}
	
	public static void completeAffair(Message message)
	{
	    Bundle data = message.getData();
	    long affairId = data.getLong("UpdateAffairId");
		UpdateAffair affair = getAffair(affairId);
		if (affair != null)
		{
			// Unknown ids are ignored; otherwise the affair's install starts.
			affair.startInstall();
		}
	}
	
	public static void sendToHandler(Message message)
	{
		if(message == null || handler == null)
		{
			return;
		}
		
		handler.sendMessage(message);
	}
	
	/**
	 * Every branch casts message.obj to the type its sender put there; a wrong type throws
	 * ClassCastException.
	 */
	public static void dispatchMessage(Message message)
	{
		if(message == null || context == null)
		{
			return;
		}
		
		EventCodes event = EventCodes.fromCode(message.what);
		SusLog.debugLog("SUS Message Event="+event+"; obj="+message.obj);
		
		switch(event)
		{
		
		case SUS_UPDATE_PROMPT_EVENT:/*更新提示界面*/
		{
			// obj must be the affair id as a Long.
			Long updateAffairId = (Long)message.obj;
			promptUpdate(updateAffairId.longValue());
		}
			break;
		
		case SUS_TESTSERVER_RESP:
		{
			onTestServerResponse(message);
		}
			break;

	    case SUS_INSTALLAPK_EVENT:
	    {
	    	completeAffair(message);
	    }
			break;

		case SUS_QUERY_RESPONE_EVENT:
		{
			if(message.getData() == null)
			{
				break;
			}
			
			int actionType = message.getData().getInt("ActionType");
			// This event carries its id under the lowercase key "updateAffairId".
			long updateAffairId = message.getData().getLong("updateAffairId");
			String updateResultJSON = (String) message.obj;
			setAffairMessage(actionType, updateAffairId, updateResultJSON);
		}
            break;
            
        case SUS_USER_CHANGESETTINGS_EVENT:
        {
            // obj carries the new version code as an Integer, and arg1 the chosen action type.
            int needUpdateVersionCode = ((Integer) message.obj).intValue();
            int actionType = message.arg1;
            saveUpdateSettings(actionType, needUpdateVersionCode);
        }
            break;
            
		case SUS_DOWNLOAD_EXCEPTION_EVENT:
		{
			onDownloadException(message);
			break;
		}

		case SUS_UPDATE_USERACTION_CONFIRM_EVENT:
		{		    	    
			SusLog.debugLog("USERACTION_CONFIRM");
			{
				notifyListener(((Long)message.obj).longValue(), ResultCode.SUS_UPDATEPROMPT_USER_CONFIRM, "user click the confirm button!", null);
				
				// The affair id is passed on so SUS_DOWNLOAD_COMMONHANDLER_EVENT can start its
				// download, or remove it if that does not start.
				sendEvent(EventCodes.SUS_DOWNLOAD_COMMONHANDLER_EVENT, message.obj);
			}
		}
			break;
		case SUS_UPDATE_USERACTION_CANCEL_EVENT:
		{
			SusLog.debugLog("USERACTION_CANCEL");
			notifyListener(((Long)message.obj).longValue(), ResultCode.SUS_UPDATEPROMPT_USER_CANCEL, "user click the cancel button!", null);
            // Removal comes after the notice because notifyListener looks the affair up and would
            // find nothing afterwards.
            removeAffair(((Long)message.obj).longValue());
		}
			break;

		case SUS_NOTIFICATION_INSTALL_EVENT:
		{
			String filePath = (String) message.obj;
            RequestBuilder.showInstallNotification(context, filePath);
		}
			break;

		case SUS_DOWNLOAD_REQUESTSTART_EVENT:
		{
			dispatchToCallback(message);
		}
			break;

		case SUS_DOWNLOAD_COMPLETE_EVENT:
		{
			onAffairMessage(message);
		}
			break;
		case SUS_DOWNLOAD_COMMONHANDLER_EVENT:
		{
		    long affairId = (Long)message.obj;
			startDownloadOrRemove(affairId);
		}
			break;
		case SUS_DOWNLOADTHREAD_NOTIFICATIONDOWNLOADPROGRESS:
			onDownloadProgress(message);
			break;
			
		case SUS_DOWNLOADTHREAD_FINISH:
			onDownloadComplete(message);
			break;
			
		case SUS_SILENCEINSTALL_RESULT:
			// Sent by InstallThread after a pm install attempt; obj is the affair id as a Long and
			// is also passed on as the payload.
			if (message.getData().getBoolean("bSilenceInstallSuccessFlag"))
			{
				notifyListener(((Long)message.obj).longValue(), ResultCode.SUS_SILENCEINSTALL_FINISH, "SUCCESS", message.obj);
			}
			else
			{
				notifyListener(((Long)message.obj).longValue(), ResultCode.SUS_SILENCEINSTALL_FAIL, "FAIL", message.obj);
			}
			break;
		default:
			break;
		}
	}
}
