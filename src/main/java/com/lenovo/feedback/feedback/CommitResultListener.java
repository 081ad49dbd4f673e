/*
 * Handles the server's answer to a feedback submission by working directly on the feedback
 * activity's fields. A non-null result with code 0 counts as success. On success it shows a toast
 * and notifies the feedback manager. It then either resets the form, for the two inline entry
 * values, or finishes every activity in the session and then this one. Finally it disables the log
 * state holder and, unless the intent's MYFB flag is set, clears the cache. A null result or any
 * other code only shows a failure toast.
 */
package com.lenovo.feedback.feedback;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.query.FeedbackBundle;
import com.lenovo.feedback.logcompress.StateHolder;
import com.lenovo.feedback.remote.CommitListener;
import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class CommitResultListener implements CommitListener {
	final FeedbackActivity activity;

	CommitResultListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isCancelled() {
		return this.activity.isSubmitting;
	}

	@Override
	public void onResult(FeedbackResult result) {
		// startTime is reused to hold the moment the result arrived; the logged duration is that
		// minus submitStartTime, e.g. 5300 - 2100 gives 3200ms.
		this.activity.startTime = System.currentTimeMillis();
		Logger.log(this.activity.TAG, "onCommitedFeedback, take time：" + (this.activity.startTime - this.activity.submitStartTime)
				+ "ms");
		if ((this.activity.submitDialog != null) && (this.activity.submitDialog.isShowing())) {
			this.activity.submitDialog.dismiss();
			this.activity.isSubmitting = true;
		}
		// Checking result for null first is what lets a missing result fall through to the failure
		// toast instead of throwing.
		if ((result != null) && (result.code == 0)) {
			Toast.makeText(this.activity.appContext, R.string.fb_submit_ok, Toast.LENGTH_SHORT).show();
			this.activity.feedbackManager.onSubmitted();
			// For these two entries the activity stays open. Clearing the text and photos and
			// re-adding one item without a bitmap restores the grid to its single empty background
			// cell.
			if (("feedback-Apps".equals(this.activity.entry)) || ("feedback-BugType".equals(this.activity.entry))) {
				this.activity.attachmentPath = null;
				this.activity.suggestEdit.setText("");
				this.activity.photos.clear();
				this.activity.photos.add(new PhotoItem(this.activity, 0));
				this.activity.photoAdapter.notifyDataSetChanged();
			} else {
				// Any other entry closes each activity the session tracks, then this one.
				List<Activity> activityList = this.activity.session.getItems();
				Iterator<Activity> iterator = activityList.iterator();
				while (iterator.hasNext()) {
					Activity tempActivity = iterator.next();
					tempActivity.finish();
				}
				// With MYFB set, the caller receives RESULT_OK plus the server message and the
				// submitted feedback as extras.
				if (this.activity.getIntent().getBooleanExtra("MYFB", false)) {
					Intent intent = new Intent();
					intent.putExtra(FeedbackBundle.KEY_MESSAGE, result.message);
					intent.putExtras(FeedbackBundle.toBundle(this.activity.feedbackInfo));
					this.activity.setResult(Activity.RESULT_OK, intent);
				}
				this.activity.finish();
			}
			StateHolder.getInstance().setEnabled(false);
			if ((this.activity.logPath != null) && (!this.activity.logPath.isEmpty())) {
				File file = new File(this.activity.logPath);
				if ((file != null) && (file.exists())) {
					// deleteOnExit only schedules removal for when the VM exits, so the log file
					// stays on disk until then.
					file.deleteOnExit();
				}

			}
			if (!this.activity.getIntent().getBooleanExtra("MYFB", false))
				CacheUtils.clearCache();
		} else {
			Toast.makeText(this.activity.appContext, R.string.fb_submit_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
