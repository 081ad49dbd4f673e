/*
 * Settings screen for the reminder switch and hour, the privacy password, clearing records, and
 * backup and restore. Reminder values live in SharedPrefs under "remind" and "remindtime". The
 * hour is kept as the text of reminderTimeText and written back on pause and resume, and onPause
 * also registers the special-day alarm. Backup and restore each start a new DataBackupTask, which
 * calls showReminder after a successful restore so the views match the restored preferences.
 */
package com.lenovo.physiologicalcycle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.physiologicalcycle.specialdayalarm.SpecialDayAlarmManager;
import com.lenovo.physiologicalcycle.util.AppConfig;
import com.lenovo.physiologicalcycle.util.CalendarUtils;
import com.lenovo.physiologicalcycle.util.SharedPrefs;
import com.lenovo.physiologicalcycle.util.StatusBarUtil;
import com.lenovo.physiologicalcycle.view.CheckImageView;
import com.tracker.lifecycle.LifecycleTracker;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout startReminderLayout;
	private LinearLayout timeReminderLayout;
	private LinearLayout secretLayout;
	private TextView reminderTimeText;
	private ImageView backButton;
	private LinearLayout clearRecordLayout;
	private CheckImageView reminderCheck;
	private LinearLayout backupLayout;
	private LinearLayout restoreLayout;

	/**
	 * Applies fixed values through the AboutConfig builder on every onCreate.
	 */
	private void showAboutDialog() {
		new AboutConfig(this).begin().setRegion("PRC").setAppName("示例应用")
				.setSocialUrl("http://social.example/app").setContactNumber("000000000")
				.setEmail("support@mail.example").setAppTag("calendar").setVisible(true).setEnabled(true).apply();
	}

	/**
	 * Binds the clickable rows to this listener and shows the stored reminder hour, "8" when none
	 * is stored.
	 */
	private void initViews() {
		reminderTimeText = (TextView) findViewById(R.id.remindtime);
		reminderTimeText.setText(SharedPrefs.getString(getBaseContext(),
				"remindtime", "8"));
		clearRecordLayout = (LinearLayout) findViewById(R.id.clear_record_layout);
		startReminderLayout = (LinearLayout) findViewById(R.id.startreminder);
		timeReminderLayout = (LinearLayout) findViewById(R.id.timereminder);
		secretLayout = (LinearLayout) findViewById(R.id.secret_layout);
		restoreLayout = (LinearLayout) findViewById(R.id.restore_layout);
		backupLayout = (LinearLayout) findViewById(R.id.backup_layout);
		restoreLayout.setOnClickListener(this);
		backupLayout.setOnClickListener(this);
		secretLayout.setOnClickListener(this);
		clearRecordLayout.setOnClickListener(this);
		startReminderLayout.setOnClickListener(this);
		timeReminderLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// Flips the check image and stores the new state under "remind"; the default there is
		// true, matching onCreate.
		case R.id.startreminder:
			if (reminderCheck.isChecked()) {
				reminderCheck.setChecked(false);
				SharedPrefs.putBoolean(getBaseContext(), "remind", false);
			} else {
				reminderCheck.setChecked(true);
				SharedPrefs.putBoolean(getBaseContext(), "remind", true);
			}
			break;
		case R.id.timereminder:
			// Offers hours 0 to 23 starting from the current text, which must parse as an integer.
			// The text is stored as soon as the call returns, and again on pause.
			CalendarUtils.showCycleDialogWithTitle(SettingsActivity.this, 0,
					23, Integer.parseInt(reminderTimeText.getText().toString()),
					reminderTimeText, getString(R.string.string_remindertime));
			SharedPrefs.putString(getBaseContext(), "remindtime",
					reminderTimeText.getText().toString());
			break;
		case R.id.secret_layout:
			// A stored password opens CheckPasswordActivity with check_mode 2; when none is
			// stored, it opens with check_mode 1.
			String password = AppConfig
					.getPreferences(SettingsActivity.this,
							AppConfig.passwordSettingName).getString(
							AppConfig.passwordSettingKey, null);
			Intent intent = new Intent();
			if (password != null) {
				intent.setClass(SettingsActivity.this,
						CheckPasswordActivity.class);
				intent.putExtra("check_mode", 2);
			} else {
				intent.setClass(SettingsActivity.this,
						CheckPasswordActivity.class);
				intent.putExtra("check_mode", 1);
			}
			startActivity(intent);
			break;
		case R.id.clear_record_layout:
			// Clearing needs confirmation: ClearRecordListener runs on OK, and cancel only closes
			// the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.string_friend_tips).setMessage(
					R.string.string_friend_message);
			builder.setPositiveButton(R.string.string_ok,
					new ClearRecordListener(this));
			builder.setNegativeButton(R.string.string_cancle, null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		case R.id.backup_layout:
			Log.d("restore", "backup_layout");
			// A new task per click, since an AsyncTask instance can execute only once; the command
			// string must match the one DataBackupTask compares.
			new DataBackupTask(this).execute(new String[]{"backupDatabase"});
			break;
		case R.id.restore_layout:
			Log.d("restore", "restore_layout");
			new DataBackupTask(this).execute(new String[]{"restroeDatabase"});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_settings);
		showAboutDialog();
		initViews();
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// Assigned after initViews but still inside onCreate, so it is set before any click
		// reaches onClick.
		reminderCheck = (CheckImageView) findViewById(R.id.check_img);
		reminderCheck.setChecked(SharedPrefs.getBoolean(getBaseContext(), "remind",
				true));
	}

	/** Shows the stored reminder state; a restore calls it once it succeeded. */
	void showReminder() {
		reminderTimeText.setText(SharedPrefs.getString(getBaseContext(), "remindtime", "8"));
		reminderCheck.setChecked(SharedPrefs.getBoolean(getBaseContext(), "remind", true));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the shown hour and then registers the alarm with SpecialDayAlarmManager each time
		// the screen pauses.
		SharedPrefs.putString(getBaseContext(), "remindtime",
				reminderTimeText.getText().toString());
		SpecialDayAlarmManager.registerAlarm(this);
		LifecycleTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes the shown hour back; until it is changed, it is the value read from the same key.
		SharedPrefs.putString(getBaseContext(), "remindtime",
				reminderTimeText.getText().toString());
		LifecycleTracker.onResume(this);
	}

}
