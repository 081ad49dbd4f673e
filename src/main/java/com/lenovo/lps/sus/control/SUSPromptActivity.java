package com.lenovo.lps.sus.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.lenovo.lps.sus.device.EventCodes;
import com.lenovo.lps.sus.task.AffairManager;

import java.net.URLDecoder;

/**
 * The SDK's own update prompt: the new version, its size and description, with update, cancel
 * and (when allowed) "ignore this version".
 */
public class SUSPromptActivity extends Activity implements DialogInterface.OnClickListener {
	private long affairId;
	private int newVersionCode;
	private boolean answered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		affairId = getIntent().getLongExtra("UpdateAffairId", -1);
		newVersionCode = getIntent().getIntExtra("newversioncode", 0);
		String text = getIntent().getStringExtra("versioninfo");
		String desc = getIntent().getStringExtra("UPDATE_DESC");
		if (desc != null) {
			text = text + "\n" + URLDecoder.decode(desc);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this);
		if (getIntent().getBooleanExtra("showUserSettingsEnable", false)) {
			builder.setNeutralButton(android.R.string.no, this);
		}
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!answered) {
					onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
				finish();
			}
		}).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		answered = true;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AffairManager.sendEvent(EventCodes.SUS_UPDATE_USERACTION_CONFIRM_EVENT, Long.valueOf(affairId));
			return;
		}
		if (which == DialogInterface.BUTTON_NEUTRAL) {
			// ignore this version from now on
			Message message = new Message();
			message.what = EventCodes.toCode(EventCodes.SUS_USER_CHANGESETTINGS_EVENT);
			message.arg1 = 1;
			message.obj = Integer.valueOf(newVersionCode);
			AffairManager.sendToHandler(message);
		}
		AffairManager.sendEvent(EventCodes.SUS_UPDATE_USERACTION_CANCEL_EVENT, Long.valueOf(affairId));
	}
}
