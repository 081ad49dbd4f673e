package com.lenovo.lps.sus.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs one install of an APK on its own thread; installType picks the path: 0 system installer, 1
 * pm only with INSTALL_PACKAGES, 2 pm then a notification on failure, 3 pm if permitted then the
 * system installer on failure.
 */
public class InstallThread extends Thread
{
	private long affairId = -1;
	private Context context = null;
	private String filePath = null;
	
	/**
	 * Set only on the pm-attempting paths (types 1 to 3), so a result message is never sent for
	 * type 0 or unknown types.
	 */
	private boolean started = false; //这个变量用于表示当前这个线程真的是处理静默更新－－防止发送的Message混乱
	private boolean installSuccess = false; //这个变量用于保存安装的结果
	
	private int installType = 0;

	public InstallThread(Context context, long affairId, String filePath, int installType)
	{
		this.context = context;
		this.affairId = affairId;
		this.filePath = filePath;

		this.installType = installType;
		SusLog.debugLog("InstallThread constructor,InstallType="+this.installType+"; filePath="+this.filePath+"; affairId="+this.affairId);
	}

	/**
	 * Returns true only if some single read of pm's output, without its surrounding whitespace,
	 * equals "Success" ignoring case; any exception leaves the result false.
	 */
	public static boolean installByPm(String fullPath)
	{
		boolean result = false;
	    String cmd = "pm install -r " + fullPath;
	    SusLog.debugLog(cmd);
	    
	    InputStream is = null;
	    Process process = null;
	    try
	    {
	        // pass the path as a single argument so that it cannot add options to pm
	        process = Runtime.getRuntime().exec(new String[] { "pm", "install", "-r", fullPath });
	        
	        is = process.getInputStream();
	        
	        byte[] buffer = new byte[256];
	        int count = -1;
	        String state = null;
	        // Each chunk is compared on its own, so "Success" split across two reads is not
	        // matched; the newline that ends pm's output line is trimmed off.
	        while ((count = is.read(buffer)) != -1)
	        {
	        	state = new String(buffer, 0, count);
	        	if ("Success".equalsIgnoreCase(state.trim()))
        		{
        			result = true;
    	            SusLog.debugLog("OK! cmd=" + cmd + "\n; state=" +  state);
        		}
	        }
	    }
	    catch (IOException e)
	    {
	    }
	    catch (Exception e)
	    {
	    }
	    finally
	    {
	    	// The stream is closed even when exec or read throws; a close failure does not change
	    	// the result.
	    	if (is != null)
	    	{
	    		try
	    		{
	    			is.close();
	    		}
	    		catch (IOException e)
	    		{
	    			
	    		}
	    	}
	    	if (process != null)
	    	{
	    		process.destroy();
	    	}
	    }

	    return result; 
	}

	/**
	 * install apk which the state of is installing
	 * 
	 * @return whether install success or not.
	 */
	public boolean installIfValid(String fullPath)
	{
		// The file check comes first, so pm is never run for a path that fails it.
		if (!RequestBuilder.isValidFile(fullPath))
		{
			return false;
		}

		return installByPm(fullPath);
	}

	@Override
	public void run()
	{
		SusLog.debugLog("run InstallThread affairId="+this.affairId);
		switch(installType)
		{
		case 0:
			RequestBuilder.installApk(context, filePath);
			break;
		case 1:
			// Marked started before the permission check, so a missing permission still reports a
			// failed install.
			started = true;
			if (context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED)
			{
				installSuccess = installIfValid(filePath); 
			}
			break;
		case 2:
			started = true;
			installSuccess = installIfValid(filePath);
			if (!installSuccess)
			{
				RequestBuilder.showInstallNotification(context, filePath);
			}
			break;
		case 3:
			started = true;
			if (context.checkCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED)
			{
				installSuccess = installIfValid(filePath); 
			}
			// Without the permission installSuccess stays false, so the system installer is the
			// fallback in both the denied and the failed case.
			if (!installSuccess)
			{
				RequestBuilder.installApk(context, filePath);
			}
			break;
		default:
			break;
		}
		// the result is reported only when a pm install was attempted
		if (started)
		{
			Message messageTemp = new Message();
			messageTemp.what = EventCodes.toCode(EventCodes.SUS_SILENCEINSTALL_RESULT);
			// The affair id goes in obj boxed as a Long; the SUS_SILENCEINSTALL_RESULT handler
			// unboxes it from there.
			messageTemp.obj = affairId;
			messageTemp.getData().putBoolean("bSilenceInstallSuccessFlag", installSuccess);
		    AffairManager.sendToHandler(messageTemp);
		}
	}
}
