/*
 * Drives one password pad through three flows chosen by checkMode; each entry finished in
 * CheckPasswordView comes back through onResult as a String. In mode 1 the first entry is held in
 * firstEntry and a matching second entry is committed to the password preferences, while a
 * mismatch restarts the pair. In the other modes the entry is compared with the stored password:
 * mode 2 then swaps the pad for the change and clear buttons, and mode 0 sets
 * AppState.passwordChecked and opens MainActivity, which reads that flag.
 */
package com.lenovo.physiologicalcycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.physiologicalcycle.callback.ResultCallback;
import com.lenovo.physiologicalcycle.common.AppState;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.lenovo.physiologicalcycle.view.CheckPasswordView;

/**
 * Password screen. Extra "check_mode": 1 sets a new password (entered twice), 2 checks the stored
 * one and then offers to change or clear it; without it (the app's start) the stored password
 * must be entered before the calendar opens.
 */
public class CheckPasswordActivity extends BaseActivity implements ResultCallback, View.OnClickListener {

	/**
	 * 0, 1 or 2 as read from the intent; the change button switches it to 1 at run time.
	 */
	private int checkMode;
	/**
	 * Null until the first of the two entries in mode 1; set back to null on a mismatch so the
	 * next entry starts a new pair.
	 */
	private String firstEntry;
	private TextView titleText;
	private CheckPasswordView passwordView;
	private View actionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_check_password);
		checkMode = getIntent().getIntExtra("check_mode", 0);
		titleText = (TextView) findViewById(R.id.password_title);
		titleText.setText(checkMode == 1 ? R.string.string_password_set : R.string.string_password_check);
		passwordView = (CheckPasswordView) findViewById(R.id.password_view);
		passwordView.setResultCallback(this);
		actionLayout = findViewById(R.id.password_actions);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.password_change).setOnClickListener(this);
		findViewById(R.id.password_clear).setOnClickListener(this);
	}

	@Override
	public void onResult(Object result) {
		String entry = (String) result;
		if (checkMode == 1) {
			if (firstEntry == null) {
				firstEntry = entry;
				titleText.setText(R.string.string_password_confirm);
			} else if (firstEntry.equals(entry)) {
				AppConfig.getPreferences(this, AppConfig.passwordSettingName).edit()
						.putString(AppConfig.passwordSettingKey, entry).commit();
				Toast.makeText(this, R.string.string_password_saved, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				firstEntry = null;
				titleText.setText(R.string.string_password_set);
				Toast.makeText(this, R.string.string_password_mismatch, Toast.LENGTH_SHORT).show();
			}
		} else if (entry.equals(AppConfig.getPreferences(this, AppConfig.passwordSettingName)
				.getString(AppConfig.passwordSettingKey, null))) {
			if (checkMode == 2) {
				passwordView.setVisibility(View.GONE);
				actionLayout.setVisibility(View.VISIBLE);
			} else {
				// Must be set before MainActivity starts, or its onCreate would see the stored
				// password and send the user back here.
				AppState.passwordChecked = true;
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		} else {
			Toast.makeText(this, R.string.string_password_wrong, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.password_change:
			// Switching to mode 1 sends the next two entries through the set-and-confirm path;
			// firstEntry is still null, because mode 2 never sets it.
			checkMode = 1;
			titleText.setText(R.string.string_password_set);
			actionLayout.setVisibility(View.GONE);
			passwordView.setVisibility(View.VISIBLE);
			break;
		case R.id.password_clear:
			AppConfig.getPreferences(this, AppConfig.passwordSettingName).edit()
					.remove(AppConfig.passwordSettingKey).commit();
			Toast.makeText(this, R.string.string_password_cleared, Toast.LENGTH_SHORT).show();
			finish();
			break;
		// The back button and any other click only close the screen.
		default:
			finish();
			break;
		}
	}
}
