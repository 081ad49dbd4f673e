package com.lenovo.feedback.remote;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.a.a.message.Attachment;
import com.lenovo.a.a.message.AttachmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * A Feedback sdk client to get commit user feedback content.
 * 
 */
public class FeedbackCommitter extends ClientBase {
	/**
	 * Feedback request object.
	 */
	FeedbackRecord request;
	/**
	 * Feedback result listener
	 */
	CommitListener listener;
	/**
	 * A context object
	 */
	Context context;

	/**
	 * time the commit was started
	 */
	long startTime = 0;

	/**
	 * time the commit succeeded
	 */
	long endTime = 0;

	/**
	 * commit topic
	 * 
	 * @param request
	 *            a feedback request object.
	 * @param context
	 *            a Context object.
	 * @param listener
	 *            a submit callback used to get asynchronous feedback notify if
	 *            any specified.
	 */
	public FeedbackCommitter(FeedbackRecord request, Context context,
			CommitListener listener) {
		this.request = request;
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Do a feedback submitting. If a submit listener is specified we can get
	 * submitting feedback status notified asynchronously.
	 */
	public void commit() {
		// Taken before attachments are collected, so the logged duration covers building the
		// attachment list, the thread start and the network send.
		startTime = System.currentTimeMillis();
		List<Attachment> attachments = new ArrayList<Attachment>();
		// An empty or null log path adds no attachment; both log paths use type LOG, in the order
		// logPath then extraLogPath.
		if (!TextUtils.isEmpty(request.logPath)) {
			Attachment attachment = new Attachment();
			attachment.setPath(request.logPath);
			attachment.setType(AttachmentType.LOG);
			attachments.add(attachment);
		}

		if (!TextUtils.isEmpty(request.attachmentPath)) {
			Attachment attachment = new Attachment();
			attachment.setPath(request.attachmentPath);
			attachment.setType(AttachmentType.LOG);
			attachments.add(attachment);
		}
		// Each picture path becomes its own PIC attachment, in list order; a null or empty list
		// adds none.
		if (request.photoPaths != null && request.photoPaths.size() > 0) {
			for (String picPath : request.photoPaths) {
				Attachment attachment = new Attachment();
				attachment.setPath(picPath);
				attachment.setType(AttachmentType.PIC);
				attachments.add(attachment);
			}
		}
		// The send runs off the calling thread; the listener is called from whatever thread the
		// API callback uses.
		new Thread(new CommitTask(this, attachments)).start();
	}
}
