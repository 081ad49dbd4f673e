/*
 * Web view client for the tip page that keeps all link navigation inside the same view and reports
 * HTTP auth requests and load errors to the activity as a failed load.
 */
package com.lenovo.feedback.feedback;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.feedback.util.Logger;

class WebTipViewClient extends WebViewClient {

    final WebTipActivity activity;
    WebTipViewClient(WebTipActivity activity) {
    	this.activity = activity;
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from handing links to an
        // outside browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.error(getClass(), "onReceivedHttpAuthRequest()，401认证失败");
        // After the default handling, an authentication request is treated as a failed load.
        activity.showLoadError();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.error(getClass(), "onReceivedError(),  , failingUrl:" + failingUrl + "errorCode: " + errorCode + " , description:" + description);
        activity.showLoadError();
    }
}
