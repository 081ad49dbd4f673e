/*
 * Handles the page of replies returned by the server. It ends the pull-refresh spinner, sets up
 * picture rows and their cached thumbnails, merges the fetched replies into the fragment's list,
 * and schedules the list to scroll to the bottom. On the first page it also marks the feedback
 * read. lastMessageId is null before the first merge and set after it, which is how later pages
 * are told apart.
 */
package com.lenovo.feedback.feedback.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.feedback.FeedbackTextBuilder;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.remote.ProblemQueryListener;
import com.lenovo.feedback.remote.ProblemQueryResult;
import com.lenovo.feedback.remote.ReplyInfo;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;

import java.io.File;
import java.util.Iterator;

class QueryReplyCallback implements ProblemQueryListener {

	QueryReplyCallback(FeedbackIMFragment owner) {

		this.owner = owner;
	}

	@Override
	public void onResult(ProblemQueryResult result) {
		Logger.log(getClass(), "onQueriedReply");
		owner.pullRefresh.onRefreshComplete();
		if (result != null && result.code == 0) {
			if ("vertical".equals(owner.orientation))
				owner.infoView.setVisibility(View.VISIBLE);
			if (result.hasMore == 0)
				owner.pullRefresh.setPullRefreshEnabled(false);

			if (owner.feedbackInfo.pictures != null
					&& owner.feedbackInfo.pictures.size() > 0) {
				// pictureRows is the count of picture rows shown above the replies.
				owner.pictureRows = owner.feedbackInfo.pictures == null ? 0
						: owner.feedbackInfo.pictures.size();
				owner.replyAdapter.notifyDataSetChanged();

				String cacheUrl = CacheUtils.getCacheDir();
				if (!TextUtils.isEmpty(cacheUrl)) {
					boolean isWifi = NetworkUtils
							.isNetworkAvailable(owner.context)
							&& NetworkUtils
									.isWifiConnected(owner.context);
					int id = 1;
					for (Picture image : owner.feedbackInfo.pictures) {
						// Thumbnails are named from the feedback id and a counter starting at 1;
						// for example, id 42 gives 42_1.jpg, then 42_2.jpg in the cache dir.
						image.thumbnail = cacheUrl + "/"
								+ owner.feedbackInfo.id + "_" + (id++)
								+ ".jpg";
						// State 2 means cached and shown; missing files download only over Wi-Fi,
						// otherwise they keep their state.
						if (new File(image.thumbnail).exists())
							image.downloadState = 2;
						else if (isWifi) {
							image.downloadState = 1;
							owner.feedbackService.downloadImage(image.path, image.thumbnail,
									owner.downloadListener);
						}

					}
				}
			}
			if (result.problems != null && !result.problems.isEmpty()) {
				if (owner.lastMessageId == null) {
					owner.makeRead(false);
					// Tells the server which official reply was read: the newest of the first page.
					for (ReplyInfo item : result.problems)
						if (FeedbackTextBuilder.isOfficialAccount(owner.context, item.role)) {
							FeedbackIMFragment.markRepliedFor(owner, owner.feedbackInfo.id, item.replyId);
							break;
						}
				}
				// Inserting each item at index 0 reverses the page and puts it above the existing
				// entries: page a, b, c over list x gives c, b, a, x.
				for (ReplyInfo item : result.problems)
					owner.replyInfos.add(0, item);

				// Drops entries whose time is listed in replyIds, taking each time out of replyIds
				// as it matches, before the list is redrawn and replyIds is cleared.
				for (Iterator<ReplyInfo> it = owner.replyInfos.iterator(); it.hasNext();) {
					ReplyInfo item = it.next();
					if (owner.replyIds.contains(item.time)) {
						it.remove();
						owner.replyIds.remove(Long.valueOf(item.time));
					}
				}
				owner.refreshReplies(0);
				owner.replyIds.clear();
				// The top entry's replyId becomes lastMessageId, so later pages skip the read
				// marking.
				owner.lastMessageId = ((ReplyInfo) owner.replyInfos
						.get(0)).replyId;
			} else {
				// The no-reply toast appears only when the server also reports nothing more to
				// load.
				if (result.hasMore == 0)
					ToastUtils.show(owner.context,
							R.string.fb_no_reply);
			}
			(new ScrollToBottomHandler(this)).sendEmptyMessage(0);
		} else {
			Toast.makeText(owner.context, R.string.fb_load_fail,
					Toast.LENGTH_SHORT).show();
		}
	}

	final FeedbackIMFragment owner;
}
