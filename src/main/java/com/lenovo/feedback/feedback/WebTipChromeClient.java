/*
 * Progress callback for the tip web page that feeds the activity's progress bar and hides the
 * loading view once loading completes.
 */
package com.lenovo.feedback.feedback;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebTipChromeClient extends WebChromeClient {
	
	final WebTipActivity activity;
	
	WebTipChromeClient(WebTipActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onProgressChanged(WebView view, int newProgress) {

        // The window progress scale runs 0 to 10000, so page progress 45 becomes 4500 and 100
        // becomes full.
        activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
