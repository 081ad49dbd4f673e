/*
 * Before a download starts, sends a GET to the release URL and reads only the response headers:
 * the file name from Content-Disposition and the size from Content-Length. After reading the
 * headers it aborts the request. When both values are known, it posts
 * SUS_DOWNLOAD_REQUESTSTART_EVENT with the affair id, size and name through
 * AffairManager.sendToHandler; AffairManager routes this to the affair's
 * DownloadAffair.onFileInfo. Every failure ends the thread without sending any message.
 */
package com.lenovo.lps.sus.task;

import android.os.Message;

import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Requests the name and size of a release file and reports them before the download starts
 */

public class PreDownloadThread extends Thread
{
	/**
	 * Sent back in the message so AffairManager can find the affair the file belongs to.
	 */
	private long updateAffairId = -1; 
	private String url = null;

	private String fileName = null; // the name of a release file
	private long fileSize = 0; // the size of a release file

	private HttpParams httpParams = null;
	private HttpGet httpGet = null;
	private HttpClient httpClient = null;
	private HttpResponse httpResponse = null;

	public PreDownloadThread(long updateAffairId, String url)
	{
		SusLog.debugLog("PreDownloadThread constructor updateAffairId="+updateAffairId);

		this.updateAffairId = updateAffairId;
		this.url = url;
	}

	/**
	 * For safety close the response from server
	 */
	private void abortRequest()
	{

		// Aborting the GET releases the connection without reading the body, and the fields are
		// cleared.
		if (httpGet != null)
		{
			httpGet.abort();
			httpGet = null;
		}

		if (httpClient != null)
		{
			httpClient = null;
		}

		if (httpResponse != null)
		{
			httpResponse = null;
		}
	}

	public void exitThread()
	{
        SusLog.debugLog("exit GetFileInfoThread");
	}
	
	public void run()
	{
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
        // A null or empty URL ends the thread before any request is made.
        if (url == null || (url != null && url.length() == 0) ) {
	        return;
        }

        // Start Httpconnection
        this.httpParams = new BasicHttpParams();
        // Connect timeout of 6 seconds and read timeout of 10 seconds, both in milliseconds.
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        this.httpClient = new DefaultHttpClient(httpParams);
        this.httpGet = new HttpGet(url);
        try
        {
        	this.httpResponse = httpClient.execute(httpGet);  
        }
        catch(IllegalArgumentException exception)
        {
        }
        catch(IOException exception)
        {
        }
        
        // A bad URL or an I/O error is swallowed above, which leaves the response null.
        if (this.httpResponse == null)
        {
            abortRequest();
	        return;
        }

        int httpState = this.httpResponse.getStatusLine().getStatusCode(); // Http
                                                                      // responses
                                                                      // state
        if (httpState != 200 && httpState != 206)
        { // http response not ok
            abortRequest();
	        return;
        }
        
        Header header = this.httpResponse.getFirstHeader("Content-Disposition");
        
        if (header != null)
        {
            String head = header.getValue();
            
            // "filename" must appear after the start of the header value; at index 0 it is not
            // used.
            if (head != null && head.indexOf("filename") > 0)
            {
	            try
	            {
	            	// The offset 9 skips "filename=": for "attachment; filename=app%20v2.apk" the
	            	// name becomes "app v2.apk".
	            	fileName = URLDecoder.decode(head.substring(head.indexOf("filename") + 9, head.length()), "UTF-8");
	            }
	            catch (UnsupportedEncodingException exception)
	            {
	            }
            }

            // Content-Length is read only inside this branch, so without a Content-Disposition
            // header the size stays 0.
            header = this.httpResponse.getFirstHeader("Content-Length");
            if (header != null)
            {
                String contentLength = header.getValue();
                if (contentLength != null && RequestBuilder.isNumber(contentLength))
                {
                	// isNumber is checked first so valueOf does not throw on a malformed length.
                	fileSize = Long.valueOf(contentLength);
                }
            }
        }
        // only the headers are needed: the body is not read
        abortRequest();
        
        // A message needs both a name and a size above zero.
        if (fileName != null && 0 < fileSize)
        {
	        Message messageTemp = new Message();
	        messageTemp.what = EventCodes.toCode(EventCodes.SUS_DOWNLOAD_REQUESTSTART_EVENT);
			// Same key that AffairManager.getAffairCallback reads to find the affair.
			messageTemp.getData().putLong("UpdateAffairId", this.updateAffairId);
			messageTemp.getData().putLong("fileSize", this.fileSize);
			messageTemp.getData().putString("fileName", this.fileName);
	        AffairManager.sendToHandler(messageTemp);
        }
	}
}
