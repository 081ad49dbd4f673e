/*
 * Shows a help page in a WebView with a loading view and window progress, wiring
 * WebTipChromeClient and WebTipViewClient to this activity. showLoadError hides the loading view
 * and shows a retry/cancel dialog whose buttons come back to onClick.
 */
package com.lenovo.feedback.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.dialog.DialogHelper;

/**
 * The help page behind the second link of FeedbackActivity's tip; a load error offers a retry.
 */
public class WebTipActivity extends BaseActivity implements DialogInterface.OnClickListener {
	WebView webView;
	/**
	 * The page that onCreate loads.
	 */
	String url = "http://feedback.example/feedbackWeb/help";
	View loadingView;

	/**
	 * Hides the loading view and asks whether to load the page again.
	 */
	void showLoadError() {
		// Hidden first so the dialog does not sit on top of a spinner.
		loadingView.setVisibility(View.GONE);
		AlertDialog.Builder builder = new DialogHelper(this).createBuilder();
		builder.setTitle(R.string.fb_tip);
		builder.setMessage(R.string.fb_load_fail);
		builder.setPositiveButton(R.string.fb_retry, this);
		builder.setNegativeButton(R.string.fb_cancel, this);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button calls onConfirm; any other button, such as the negative one or a
		// neutral one, calls onCancel.
		WebTipRetryCallback retry = new WebTipRetryCallback(this);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			retry.onConfirm();
		} else {
			retry.onCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.applyTheme();
		setContentView(R.layout.fb_activity_web_tip);
		super.initPage();
		loadingView = findViewById(R.id.loadingView);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebTipChromeClient(this));
		webView.setWebViewClient(new WebTipViewClient(this));
		// Loading starts only after both clients are set, so they see its progress and errors.
		webView.loadUrl(url);
	}
}
