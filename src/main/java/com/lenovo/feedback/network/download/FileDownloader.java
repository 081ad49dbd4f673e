/*
 * Downloads a URL into a byte array with a one-off HttpClient whose connect and read timeouts are
 * both 60 seconds. Returns the full body only for status 200, and null for an empty URL, another
 * status or any exception, which is logged rather than thrown.
 */
package com.lenovo.feedback.network.download;

import android.text.TextUtils;

import com.lenovo.feedback.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FileDownloader {
	private static FileDownloader instance = null;


	private FileDownloader() {
	}
    
	public static FileDownloader getInstance(){
		if(instance == null)
			instance = new FileDownloader();
		return instance;
	}
	
	public byte[] download(String url) {
		byte[] result = null;
		if (!TextUtils.isEmpty(url)) {
			Logger.debug(this.getClass(),
					"download--REQ_URL:" + url);
			
			BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet getRequest;
			try {
				getRequest = new HttpGet(url);
				getRequest.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=" + HTTP.UTF_8);
				HttpResponse getResponse = httpClient.execute(getRequest);
				int statusCode = getResponse.getStatusLine().getStatusCode();
				if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The entire entity is buffered in memory, so a file needs a heap allocation
					// of its full size.
					result = EntityUtils.toByteArray(getResponse.getEntity());
				}
				// Logs the status with the size, or with 0 when nothing was read; a 404, for
				// example, logs "download--RSP:404--0".
				if(result == null){
					Logger.debug(this.getClass(),
					"download--RSP:" + statusCode + "--0");
				}else{
					Logger.debug(this.getClass(),
					 "download--RSP:" + statusCode + "--size:" + result.length);
				}

			} catch (Exception e) {
				Logger.error(this.getClass(),"download", e);
			} finally {
				// The client is made for this call only, so its connection is closed here.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
}
