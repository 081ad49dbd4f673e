/*
 * Sends one query on a background thread and posts the response text to AffairManager's handler,
 * tagged with the affair id and action type. If the response carries the domain-change marker, the
 * text after the prefix is parsed as JSON; when RES asks for a change and NewDN is a valid domain
 * that yields a valid URL, RequestBuilder switches its server domain and the request is sent
 * again, and the second response replaces the first. A message is posted even when the URL is
 * invalid or no response arrives, in which case obj is null.
 */
package com.lenovo.lps.sus.task;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.util.RequestBuilder;
import com.lenovo.lps.sus.util.SusLog;

public class QueryThread extends Thread {
	private String url = null;
	private long affairId = -1;
	private int actionType = -1;

	public QueryThread(long affairId, int actionType, String url) {
		super();
		this.affairId = affairId;
		this.url = url;
		this.actionType = actionType;
			SusLog.debugLog("QueryThread constructor, affairId=" + affairId);
	}

	public void cancel() {
	}

	@Override
	public void run() {
		String responeinfo = null;
			if ((this.url != null) && (this.url.length() > 0)&& RequestBuilder.isValidUrl(this.url)) {
				responeinfo = RequestBuilder.sendRequest(this.url, true, 5000);

				String respone = responeinfo;
				// the server may ask the client to switch to a new domain name
				if (respone != null && respone.contains("CHANGESERVERDN") && respone.contains("SUS-")) {
					// Drops as many leading characters as the prefix has and parses the rest as
					// JSON.
					String responeinfoValue = respone.substring("SUS-".length());
    				try {
    					// A malformed body or a missing SUSRESINFO, RES or NewDN field throws
    					// JSONException, which keeps the first response.
    					JSONObject mainObject = new JSONObject(responeinfoValue);
    					JSONObject resObject = mainObject.getJSONObject("SUSRESINFO");
    					String newDN = null;
    					if(resObject != null)
    						respone = resObject.getString("RES");
    					if ("CHANGESERVERDN".equals(respone))
    						newDN = resObject.getString("NewDN");
    					if (newDN != null)
    						newDN = newDN.trim();
    					
    					// Both the domain and the rebuilt URL are checked before switching, so a
    					// bad NewDN leaves the server domain unchanged.
    					if (newDN != null && RequestBuilder.isValidDomain(newDN)) {
    					    String newURL = RequestBuilder.replaceDomain(this.url, newDN);
    					    if (newURL != null && RequestBuilder.isValidUrl(newURL)) {
    					        SusLog.debugLog("Switch ServerDN newDN="+newDN);
    					        RequestBuilder.switchServerDomain(newDN);
    					        respone = RequestBuilder.sendRequest(this.url, true, 5000);
    					        responeinfo = respone;
    					    }
    					}
    					
    				} catch (JSONException e) {
    				}
				}
			}

			// Sent on every path, so the receiver always gets an answer for this affair.
			Message msg = new Message();
			msg.getData().putInt("ActionType", this.actionType);
			msg.getData().putLong("updateAffairId", this.affairId);
			msg.what = EventCodes.toCode(EventCodes.SUS_QUERY_RESPONE_EVENT);
			msg.obj = responeinfo;

			AffairManager.sendToHandler(msg);
			SusLog.debugLog("QueryThread respone affairId=" + this.affairId + "; responeinfo=" + responeinfo);
	}
}
