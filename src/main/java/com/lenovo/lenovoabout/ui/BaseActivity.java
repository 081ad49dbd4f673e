/*
 * Base activity that prepares the window in onCreate and routes navigation. On API 19 and later it
 * asks for a translucent status bar before super.onCreate. It then requests the action-bar overlay
 * feature and builds the AboutConfig kept in config. The back key and the action bar home button
 * both end in onBackPressed, the home button by way of navigateUp, which subclasses can override.
 */
package com.lenovo.lenovoabout.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;

public class BaseActivity extends Activity {

	AboutConfig config;

	protected void setActionBarColor(int color) {
		applyActionBarColor(color);
	}

	/**
	 * Needs a content layout holding an ImageView with id abActionBar, so call it after
	 * setContentView; the bar's own background is cleared and the colour is drawn into that view
	 * instead.
	 */
	protected void applyActionBarColor(int color) {
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(null);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		 ColorDrawable drawable = new ColorDrawable();
		 drawable.setColor(color);
		 ImageView actionBarImageView =
		 (ImageView)findViewById(R.id.abActionBar);
		 actionBarImageView.setBackgroundDrawable(drawable);
	}

	protected void applyTheme() {
		setTheme(R.style.AboutTheme_Calendar);
	}

	protected void navigateUp() {
		onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= 19) {

            try {
                Window window = getWindow();        
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Reflective call to a method that only some Window implementations have; where it
                // is missing, the NoSuchMethodException is caught below and only the translucent
                // flag stays in effect.
                window.getClass().getMethod("romUI_setStatusBarTransparent",
                        new Class[] { boolean.class }).invoke(window, true);
            } catch (Exception e) {
                // best effort; ignored where the window does not support it
            }

        }
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so subclasses have to
		// call setContentView after this onCreate returns.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		config = new AboutConfig(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch (keyCode) {
		// Back is handled here and reported as consumed, so super.onKeyDown never sees it.
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			navigateUp();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

}
