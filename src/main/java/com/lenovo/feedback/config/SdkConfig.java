/*
 * Holds the SDK version, test-mode flag and server endpoints. initialize reads the host URL and
 * test-mode flag from the application's manifest meta-data, falls back to a built-in host when
 * none is given, and turns on the Logger only in test mode. setBaseUrl then derives the config and
 * message URLs plus host and port from a fixed base address, independent of hostUrl.
 */
package com.lenovo.feedback.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lenovo.message.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;

class SdkConfig
{

	private String hostUrl;
	private int port;
	private String host;
	private String configUrl;
    private String messageUrl;
    private String sdkVersion;
    private boolean testMode;

    public SdkConfig()
    {
    }

    public String getHostUrl(){
        return hostUrl;
    }

    public void initialize(Context ctx)
    {
    	try
        {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);    
            sdkVersion = "0.3";
            if (ai.metaData != null)
            {
                testMode = ai.metaData.getBoolean("lenovo:isTestMode");
            	// With no meta-data bundle this line is skipped and the Logger keeps its earlier
            	// state.
            	Logger.setEnabled(testMode);
                hostUrl = ai.metaData.getString("lenovo:RPSFeedbackHost");
            }
            // A missing or empty value takes the default; otherwise a single trailing slash is
            // removed.
            if (hostUrl == null || hostUrl.length() <= 0)
            {
                hostUrl = "http://feedback.example/feedback";
            } else
            if (hostUrl.endsWith("/"))
                hostUrl = hostUrl.substring(0, hostUrl.length() - 1);
            
            String defaultBaseUrl ="http://feedback.example";
            setBaseUrl(defaultBaseUrl);
            
        }
        catch (Exception exception)
        {
            Logger.error("SDKConfig",exception.getMessage(), exception);
        }
    }

    public void setBaseUrl(String baseUrl){
    	try
        {
            if(baseUrl.endsWith("/"))
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            URL url = new URL(baseUrl);
            configUrl = (new StringBuilder()).append(baseUrl).append("/reaper/server/config2").toString();
            messageUrl = (new StringBuilder()).append(baseUrl).append("/reaper/server/message2").toString();
            host = url.getHost();
            // getPort returns -1 when the URL names no port, so the port defaults to 80 whatever
            // the scheme.
            port = url.getPort() == -1 ? 80 : url.getPort();
            if(Logger.isEnabled()){
            	Logger.debug("SDKConfig", "configUrl: " + configUrl.toString());
            	Logger.debug("SDKConfig", "messageUrl: " + messageUrl.toString());
            }
        }
        catch(MalformedURLException e){
            // A malformed base leaves all derived fields unchanged.
            Logger.warn("SDKConfig", (new StringBuilder("initReportAndConfigurationUrl. ")).append(e.getMessage()).toString());
        }
    }
    
    public String getSdkVersion()
    {
        return sdkVersion;
    }
}
