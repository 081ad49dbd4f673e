/*
 * Feeds the chat list. The fragment's feedback pictures come first as image rows, then the visible
 * replies, split into incoming and outgoing rows by sender id. getView builds or reuses a row
 * through a ViewHolder kept in the view's tag, and binds status text, icons and click handlers
 * that lead to ImageClickListener and MessageLongClickListener. All data is read from the owner
 * fragment on each call, so after pictureRows, pictures or visibleReplies change,
 * notifyDataSetChanged must be called for the list to show it.
 */
package com.lenovo.feedback.feedback.im;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackTextBuilder;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.remote.SendStatus;
import com.lenovo.feedback.util.DateUtils;

import java.util.ArrayList;

/**
 * Rows are pictureRows picture rows first, then visibleReplies; positions past pictureRows are shifted
 * by it.
 */
class MessageAdapter extends BaseAdapter {

	MessageAdapter(FeedbackIMFragment owner) {

		this.owner = owner;
		// The three type codes run from 0 to 2, matching getViewTypeCount, since ListView requires
		// each view type to be below that count.
		typeIncoming = 0;
		typeOutgoing = 1;
		typeImage = 2;
	}

	private void setLongClickListener(int position, View view,
			ReplyInfo message, SendStatus status) {
		view.setOnLongClickListener(new MessageLongClickListener(this,status,message,position));
	}

	public int getCount() {
		// For example, 2 pictures and 5 visible replies give 7 rows.
		return owner.pictureRows > 0 ? owner.visibleReplies.size() + owner.pictureRows
				: owner.visibleReplies.size();
	}

	public Object getItem(int position) {
		// A picture row returns the whole pictures list, not one picture; getView picks the
		// element by position itself.
		if (owner.pictureRows > 0 && position < owner.pictureRows)
			return owner.feedbackInfo.pictures;
		if (owner.pictureRows > 0)
			return owner.visibleReplies.get(position - owner.pictureRows);
		else
			return owner.visibleReplies.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		if (owner.pictureRows > 0 && position < owner.pictureRows)
			return typeImage;
		ReplyInfo replyMessage = (ReplyInfo) getItem(position);
		// A reply counts as outgoing only when its userId equals the fragment's selfUserId.
		if (replyMessage.userId.equals(owner.selfUserId))
			return typeOutgoing;
		return typeIncoming;
	}

	public View getView(int position, View view, ViewGroup parent) {
		Object message = getItem(position);
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder(this);
			if (type == typeImage) {
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.fb_item_image, null);
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.progress);
				holder.nameTime = (TextView) view.findViewById(R.id.nametime);
			} else if (type == typeOutgoing) {
				view = LinearLayout.inflate(owner.context,
						R.layout.fb_item_outgoing, null);
				holder.nameTime = (TextView) view.findViewById(R.id.nametime);
				holder.outgoingImage = (ImageView) view
						.findViewById(R.id.out_img_view);
				holder.content = (TextView) view.findViewById(R.id.outgoing);
			} else {
				view = LinearLayout.inflate(owner.context,
						R.layout.fb_item_incoming, null);
				holder.nameTime = (TextView) view.findViewById(R.id.nametime);
				holder.content = (TextView) view.findViewById(R.id.incoming);
			}
			view.setTag(holder);
		} else {
			// ListView hands back a recycled view of the same view type, so its holder already has
			// the fields this type needs.
			holder = (ViewHolder) view.getTag();
		}
		if (type == typeImage) {
			// Indexing by position is only valid because picture rows occupy positions 0 to
			// pictureRows-1.
			Picture image = (Picture) ((ArrayList) message).get(position);
			if (image != null) {
				holder.image.setImageBitmap(FeedbackIMFragment.loadImageFor(owner, image));
				// State 1 means downloading, so only then is the progress bar shown.
				if (1 == image.downloadState)
					holder.progress.setVisibility(View.VISIBLE);
				else {
					if (holder.progress != null)
						holder.progress.setVisibility(View.GONE);
				}
				holder.image.setOnClickListener(new ImageClickListener(this,image));
			} else {
				// The failure bitmap is decoded once and kept on the fragment, where
				// ThumbnailDecoder shares it.
				if (owner.failImage == null)
					owner.failImage = BitmapFactory.decodeResource(
							owner.getResources(),
							R.drawable.fb_download_fail);
				holder.image.setImageBitmap(owner.failImage);
				holder.progress.setVisibility(View.GONE);
			}
			// Every picture row shows the feedback's own time, not a per-picture time.
			holder.nameTime
					.setText(DateUtils.format(owner.feedbackInfo.time));
		} else if (type == typeOutgoing) {
			ReplyInfo replyMessage = (ReplyInfo) message;
			// A listener is set in every status branch, so a recycled row never keeps the previous
			// message's handler or status.
			if (SendStatus.FAIL == replyMessage.status) {
				setLongClickListener(position, view, replyMessage, SendStatus.FAIL);
				holder.outgoingImage.setVisibility(View.VISIBLE);
				holder.nameTime.setVisibility(View.GONE);
			} else if (SendStatus.SENDING == replyMessage.status) {
				setLongClickListener(position, view, replyMessage, SendStatus.SENDING);
				holder.nameTime.setVisibility(View.VISIBLE);
				holder.nameTime.setText(owner.getString(R.string.fb_sending));
				holder.outgoingImage.setVisibility(View.GONE);
			} else {
				setLongClickListener(position, view, replyMessage, SendStatus.SUCESS);
				holder.nameTime.setVisibility(View.VISIBLE);
				holder.nameTime.setText(DateUtils.format(replyMessage.time));
				holder.outgoingImage.setVisibility(View.GONE);
			}
			holder.content.setText(replyMessage.content);
		} else {
			ReplyInfo replyMessage = (ReplyInfo) message;
			// Incoming rows show the resolved sender name and the time on two lines, and get no
			// long-press menu.
			holder.nameTime.setText(FeedbackTextBuilder.resolveDisplayName(owner.context,
					replyMessage.userName, replyMessage.userId,
					replyMessage.role)
					+ "\n" + DateUtils.format(replyMessage.time));
			holder.content.setText(replyMessage.content);
		}
		return view;
	}

	public int getViewTypeCount() {
		return 3;
	}

	final FeedbackIMFragment owner;
	private final int typeImage;
	private final int typeIncoming;
	private final int typeOutgoing;
}
