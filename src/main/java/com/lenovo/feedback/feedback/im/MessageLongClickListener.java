/*
 * Opens an options menu when a reply row is long-pressed. The choices depend on the send status
 * captured when the row was bound.
 */
package com.lenovo.feedback.feedback.im;

import android.app.AlertDialog;
import android.view.View;

import com.jingqiriji.R;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.remote.SendStatus;

class MessageLongClickListener implements View.OnLongClickListener {

	MessageLongClickListener(MessageAdapter adapter, SendStatus status,
			ReplyInfo message,int position) {
		
		this.adapter = adapter;
		this.status = status;
		this.message=message;
		this.position=position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Rows still sending get no menu. Sent rows offer only delete, while failed ones offer
		// resend then delete, so index 0 means a different action depending on status.
		if (SendStatus.SENDING != status) {
			AlertDialog.Builder opBuilder = new DialogHelper(adapter.owner.context)
					.createBuilder();
			opBuilder.setTitle(R.string.fb_option);
			String options[] = null;
			if (SendStatus.SUCESS == status)
				options = new String[]{adapter.owner.getString(R.string.fb_delete)};
			else
				options = new String[]{
						adapter.owner.getString(R.string.fb_resend),
						adapter.owner.getString(R.string.fb_delete) };
			opBuilder.setItems(options, (new DeleteOptionListener(
					this)));
			opBuilder.show();
		}
		// Returns false in every case, so the long click is not reported as consumed.
		return false;
	}

	final MessageAdapter adapter;
	final SendStatus status;
	final ReplyInfo message;
	final int position;
}
