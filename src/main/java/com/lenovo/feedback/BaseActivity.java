/*
 * Base activity for the feedback screens: onCreate requests the overlay action bar and sets up the
 * shared session and the about configuration, and subclasses fill the empty hooks. initPage ties
 * the steps together. It runs the content-view hook, then the about-info hook, then tints the
 * header with the configured color, so onCreate must have run first. Menu items and the back key
 * lead to the same navigation helpers, which open the my-feedback, settings and add-feedback
 * screens and pass the shared theme along.
 */
package com.lenovo.feedback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackActivity;
import com.lenovo.feedback.feedback.query.MyFeedbackActivity;
import com.lenovo.feedback.setting.SettingsActivity;
import com.lenovo.lenovoabout.config.AboutConfig;

public abstract class BaseActivity extends Activity {
	public FeedbackSession session;	
	public Context appContext;
	protected AboutConfig aboutInfo;
	
	protected void initViews() {
	}

	/**
	 * Clears the action bar background, hides the home icon and shows the up arrow. A color other
	 * than -1 is then painted behind the view with id fTopImg, so the content view must already
	 * contain that view.
	 */
	protected void applyHeaderColor(int titleBgColor) {
		
	
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
			actionBar.setBackgroundDrawable(null);
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		// -1 keeps the default header background
		if(titleBgColor!=-1){
			ColorDrawable background = new ColorDrawable();
			background.setColor(titleBgColor);
			ImageView v = (ImageView) findViewById(R.id.fTopImg);
			v.setBackgroundDrawable(background);
		}
		
	}

	protected void loadData() {
	}

	protected void bindListeners() {
	}

	protected void onDataReady() {
	}

	protected void onRefresh() {
	}

	protected void applyTheme() {
		setTheme(R.style.FeedbackTheme_Calendar);			
	}

	void initContentViews() {
	}
	
	protected void onFeedbackStart() {
	}
	
	protected void onFeedbackSuccess() {
		
	}
	
	protected  void onFeedbackFailed() {

	}
    
	protected void openMyFeedback() {
		Intent myFbIntent = new Intent(this, MyFeedbackActivity.class);
		myFbIntent.putExtra("theme", FeedbackConfig.theme);
		startActivity(myFbIntent);
	}

	protected void openSettings()
	{
		Intent settingsIntent = new Intent(this, SettingsActivity.class);
		startActivity(settingsIntent);
	}

	protected void openAddFeedback() {
		Intent addFbIntent = new Intent(this, FeedbackActivity.class);
		addFbIntent.putExtra("theme", FeedbackConfig.theme);
		addFbIntent.putExtra("MYFB", true);
		// This screen is started for a result with request code 0, unlike the other two screens,
		// and with the MYFB extra set to true.
		startActivityForResult(addFbIntent, 0);
	}
	
	protected void initPage(){
		initContentViews();
		loadAboutInfo();	
		applyHeaderColor(aboutInfo.getHeadColor());
	}

	void loadAboutInfo() {
	
	}
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so subclasses must call
		// super.onCreate before setting their content view.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		appContext = this;
		session = FeedbackSession.getInstance(this);
		aboutInfo = new AboutConfig(this);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;
		case R.id.menuMyFeedback:
			openMyFeedback();
			break;
		case R.id.menuMyInformation:
			openSettings();
			break;
		case R.id.menuAddFeedback:
			openAddFeedback();
			break;
		}

		// Items handled above still fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	protected void goBack() {
		onBackPressed();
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
