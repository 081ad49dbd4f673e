/*
 * Singleton that starts each network request with a wrapper listener that holds a generated key,
 * so the caller's listener is looked up by that key when the result arrives and is skipped if it
 * was unregistered in the meantime. A counter goes up when submit or queryTopics starts and down
 * in CommitDelegate or TopicQueryDelegate (through finished or onQueryDone), and isBusy reads it.
 * The pending flag is set by onSubmitted or onReplySent and cleared only by a successful
 * first-page topic query. Read marks, warning flags, the settings flag and refresh times live in
 * shared preferences. Own feedbacks are kept both in the database through TopicDao and in a JSON
 * cache file that saveFeedbacks writes and readFeedbacks reads back.
 */
package com.lenovo.feedback.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingqiriji.R;
import com.lenovo.feedback.api2.TopicApi;
import com.lenovo.feedback.db.FeedbackDbHelper;
import com.lenovo.feedback.db.TopicDao;
import com.lenovo.feedback.remote.CommitListener;
import com.lenovo.feedback.remote.FeedbackCommitter;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.FeedbackRecord;
import com.lenovo.feedback.remote.FeedbackRequest;
import com.lenovo.feedback.remote.FeedbackResult;
import com.lenovo.feedback.remote.FeedbackSubmitter;
import com.lenovo.feedback.remote.ImageDownloadListener;
import com.lenovo.feedback.remote.ImageDownloadTask;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.remote.ProblemQuerier;
import com.lenovo.feedback.remote.ProblemQueryListener;
import com.lenovo.feedback.remote.ProblemQueryRequest;
import com.lenovo.feedback.remote.SubmitListener;
import com.lenovo.feedback.remote.TopicQuerier;
import com.lenovo.feedback.remote.TopicQueryListener;
import com.lenovo.feedback.remote.TopicQueryRequest;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The feedback module's service: runs the committer, submitter, queriers and downloads, keeps the
 * listeners they report to (by key, so an unregistered listener hears nothing), and keeps the local
 * state: the store of own feedbacks, read marks, "don't warn again" keys and the settings-shown
 * flag (prefs "feedback_state").
 */
public class FeedbackManager {
	/**
	 * Created lazily by getInstance under the class lock, then shared by every caller.
	 */
	private static FeedbackManager instance;

	/**
	 * The application context, so the long-lived singleton does not keep the caller's activity.
	 */
	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * Maps a generated key to the caller's listener. Keys are never reused because nextKey only
	 * grows.
	 */
	private final Map<String, Object> listeners = new HashMap<String, Object>();
	/**
	 * Suffix for the next key: the first register gives "listener0", the next "listener1".
	 */
	private int nextKey = 0;
	/**
	 * Number of submits and topic queries in flight. isBusy is true while it is above zero.
	 */
	private int running = 0;
	/**
	 * Set after a send and cleared when a refresh query succeeds, so the screen can tell the list
	 * is out of date.
	 */
	private boolean pending = false;
	private boolean hasMore = true;

	private FeedbackManager(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("feedback_state", Context.MODE_PRIVATE);
		// Runs only when the singleton is first built, so the database helper is set up once.
		FeedbackDbHelper.initialize(this.context);
	}

	/**
	 * Only the first call's context is used; later calls ignore their argument.
	 */
	public static synchronized FeedbackManager getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackManager(context);
		}
		return instance;
	}

	// ---- listeners

	synchronized String register(Object listener) {
		String key = "listener" + (nextKey++);
		listeners.put(key, listener);
		return key;
	}

	public synchronized Object getListener(String key) {
		return listeners.get(key);
	}

	/**
	 * Called by the delegates right after they fetch the listener, so each result reaches it at
	 * most once.
	 */
	synchronized void unregisterKey(String key) {
		listeners.remove(key);
	}

	/**
	 * Drops every registration of the listener; its pending results are not delivered.
	 */
	public synchronized void unregister(Object listener) {
		// Compares by identity and keeps looping, because the same listener object may be
		// registered under several keys, one per request.
		Iterator<Object> it = listeners.values().iterator();
		while (it.hasNext()) {
			if (it.next() == listener) {
				it.remove();
			}
		}
	}

	public void removeCallback(Object listener) {
		unregister(listener);
	}

	// ---- requests

	/**
	 * Sends a new feedback; the listener hears the result (code 0 = sent, the message is the id).
	 */
	public void submit(FeedbackRecord record, CommitListener listener) {
		// Counted before the commit starts so isBusy is already true. CommitDelegate.onResult
		// calls finished to balance it.
		started();
		new FeedbackCommitter(record, context, new CommitDelegate(this, register(listener))).commit();
	}

	/**
	 * Not counted in running, so a reply being sent does not make isBusy true.
	 */
	public void submitReply(FeedbackRequest request, SubmitListener listener) {
		new FeedbackSubmitter(request, context, new DelegatingSubmitListener(this, register(listener))).submit();
	}

	public void queryReplies(ProblemQueryRequest request, ProblemQueryListener listener) {
		new ProblemQuerier(request, context, new DelegatingReplyQueryListener(this, register(listener))).query();
	}

	/**
	 * Queries a page of topics (request.startId = the id the page starts after, request.refreshKey =
	 * the key its refresh time is stored under); the page is stored (SaveFeedbacksTask) while the listener gets it.
	 */
	public void queryTopics(TopicQueryRequest request, TopicQueryListener listener) {
		// Balanced by onQueryDone, which TopicQueryDelegate calls when the result arrives.
		started();
		new TopicQuerier(request, context,
				new TopicQueryDelegate(this, request.startId, request.refreshKey, register(listener))).query();
	}

	public void downloadImage(String url, String path, ImageDownloadListener listener) {
		new ImageDownloadTask(url, path, new DelegatingDownloadListener(this, register(listener))).start();
	}

	private synchronized void started() {
		running++;
	}

	synchronized void finished() {
		running--;
	}

	/**
	 * refreshed is true only for a successful first-page query. For example, code 0 with an empty
	 * startId clears pending, while a next-page query only decrements the counter.
	 */
	synchronized void onQueryDone(boolean refreshed) {
		running--;
		if (refreshed) {
			pending = false;
		}
	}

	/**
	 * A submission or a topic query is running.
	 */
	public synchronized boolean isBusy() {
		return running > 0;
	}

	/**
	 * Something was sent since the list was last refreshed from the server.
	 */
	public synchronized boolean hasPending() {
		return pending;
	}

	public synchronized void onSubmitted() {
		pending = true;
	}

	public synchronized void onReplySent() {
		pending = true;
	}

	// ---- local state

	public boolean isUnread(String id) {
		// A missing set counts as empty, so every id is unread until markRead stores it.
		return !prefs.getStringSet("read", new HashSet<String>()).contains(id);
	}

	public void markRead(String id) {
		// Copies the stored set before adding to it, since the set that SharedPreferences returns
		// must not be changed in place.
		Set<String> read = new HashSet<String>(prefs.getStringSet("read", new HashSet<String>()));
		read.add(id);
		prefs.edit().putStringSet("read", read).commit();
	}

	public boolean isSettingsShown() {
		return prefs.getBoolean("settingsShown", false);
	}

	public void markSettingsShown(boolean shown) {
		prefs.edit().putBoolean("settingsShown", shown).commit();
	}

	public boolean isWarningDisabled(String key) {
		// The key is prefixed, so "isNoWarnFlow" is stored as "noWarn.isNoWarnFlow".
		return prefs.getBoolean("noWarn." + key, false);
	}

	public void disableWarning(String key) {
		prefs.edit().putBoolean("noWarn." + key, true).commit();
	}

	public void saveRefreshTime(long time, String key) {
		prefs.edit().putLong("refreshTime." + key, time).commit();
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * The feedback categories; FeedbackActivity sends the typeKey as the topic's type.
	 */
	public ArrayList<BugType> getBugTypes() {
		ArrayList<BugType> types = new ArrayList<BugType>();
		// The order here is the order of the module grid's cells.
		types.add(new BugType("suggest", context.getString(R.string.fb_bug_suggest)));
		types.add(new BugType("other", context.getString(R.string.fb_bug_other_error)));
		return types;
	}

	// ---- store of own feedbacks: the database and the cache file

	public List<FeedbackItem> loadFeedbacks(int offset, boolean belong) {
		// Rows are filtered by the user id currently held in ContactStore.
		return TopicDao.loadTopics(context, offset, ContactStore.getInstance(context).getUserId(), belong);
	}

	public void updateFeedbacks(ArrayList<FeedbackItem> feedbacks, boolean belong) {
		TopicDao.batchInsert(feedbacks, belong);
	}

	public void clearFeedbacks(boolean belong) {
		TopicDao.clearTopics(belong);
	}

	/**
	 * Replaces the stored own feedbacks and the cache file with the list.
	 */
	public void saveFeedbacks(ArrayList<FeedbackItem> feedbacks) {
		// Clearing before inserting makes the table hold exactly this list. The same list goes to
		// ".fb_message.json", which readFeedbacks can load back.
		clearFeedbacks(true);
		updateFeedbacks(feedbacks, true);
		CacheUtils.save(changeFeedbacksToJson(feedbacks), ".fb_message.json");
	}

	public List<FeedbackItem> readCachedFeedbacks(String fileName) {
		return readFeedbacks(fileName);
	}

	/**
	 * The feedbacks in the cache file; empty when there is none.
	 */
	public ArrayList<FeedbackItem> readFeedbacks(String fileName) {
		ArrayList<FeedbackItem> feedbacks = new ArrayList<FeedbackItem>();
		String dir = CacheUtils.getCachePath();
		// With no cache directory or no file, the empty list is returned.
		File file = dir == null ? null : new File(dir, fileName);
		if (file == null || !file.exists()) {
			return feedbacks;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			JSONArray array;
			try {
				// The stream is closed in finally even when the text is not valid JSON.
				array = new JSONArray(StreamUtils.readStreamToString(in));
			} finally {
				in.close();
			}
			// A JSONException on one entry, for example one with no "pictures" array, ends the
			// loop. Entries read before it are still returned.
			for (int i = 0; i < array.length(); i++) {
				feedbacks.add(fromJson(array.getJSONObject(i)));
			}
		} catch (IOException e) {
			Logger.log(getClass(), "readFeedbacks", e);
		} catch (JSONException e) {
			Logger.log(getClass(), "readFeedbacks", e);
		}
		return feedbacks;
	}

	/**
	 * Of each topic, the values its row, its thread and its share text show.
	 */
	public String changeFeedbacksToJson(ArrayList feedbacks) {
		JSONArray array = new JSONArray();
		try {
			// A null list gives "[]".
			for (int i = 0; feedbacks != null && i < feedbacks.size(); i++) {
				FeedbackItem item = (FeedbackItem) feedbacks.get(i);
				JSONArray pictures = new JSONArray();
				// Only picture paths are written; fromJson rebuilds each Picture from its path.
				for (int j = 0; item.pictures != null && j < item.pictures.size(); j++) {
					pictures.put(item.pictures.get(j).path);
				}
				// org.json drops keys whose value is null, and fromJson's optString(name, null)
				// turns those missing keys back into null.
				array.put(new JSONObject().put("id", item.id).put("content", item.content).put("time", item.time)
						.put("appName", item.appName).put("packageName", item.packageName)
						.put("versionName", item.versionName).put("versionCode", item.versionCode)
						.put("bugType", item.bugType).put("model", item.model).put("osVersion", item.osVersion)
						.put("userId", item.userId).put("userName", item.userName).put("account", item.account)
						.put("phone", item.phone).put("email", item.email)
						.put("extras", TopicApi.formatExtras(item.extras)).put("pictures", pictures));
			}
		} catch (JSONException e) {
			// On an exception the loop ends. Entries already put stay in the returned text.
			Logger.log(getClass(), "changeFeedbacksToJson", e);
		}
		return array.toString();
	}

	private static FeedbackItem fromJson(JSONObject json) throws JSONException {
		FeedbackItem item = new FeedbackItem();
		item.id = json.optString("id", null);
		item.content = json.optString("content", null);
		// A missing time or versionCode is read as 0.
		item.time = json.optLong("time");
		item.appName = json.optString("appName", null);
		item.packageName = json.optString("packageName", null);
		item.versionName = json.optString("versionName", null);
		item.versionCode = json.optInt("versionCode");
		item.bugType = json.optString("bugType", null);
		item.model = json.optString("model", null);
		item.osVersion = json.optString("osVersion", null);
		item.userId = json.optString("userId", null);
		item.userName = json.optString("userName", null);
		item.account = json.optString("account", null);
		item.phone = json.optString("phone", null);
		item.email = json.optString("email", null);
		// Extras travel as a single string, written by TopicApi.formatExtras and read back by
		// parseExtras.
		item.extras = TopicApi.parseExtras(json.optString("extras", null));
		item.pictures = new ArrayList<Picture>();
		JSONArray pictures = json.getJSONArray("pictures");
		for (int i = 0; i < pictures.length(); i++) {
			item.pictures.add(new Picture(pictures.getString(i)));
		}
		return item;
	}

	/**
	 * Hands a commit result to the listener registered under key, if it is still there.
	 */
	static class CommitDelegate implements CommitListener {
		/**
		 * Holds only the manager and the key, not the caller's listener, so unregistering the
		 * listener cuts it off.
		 */
		final FeedbackManager manager;
		final String key;

		CommitDelegate(FeedbackManager manager, String key) {
			this.manager = manager;
			this.key = key;
		}

		@Override
		public void onResult(FeedbackResult result) {
			// Called before the lookup, so the count drops even when no listener is left to tell.
			manager.finished();
			CommitListener listener = (CommitListener) manager.getListener(key);
			// Removed before the callback runs, so a second result for this key finds nothing.
			manager.unregisterKey(key);
			if (listener != null) {
				listener.onResult(result);
			}
		}

		@Override
		public boolean isCancelled() {
			CommitListener listener = (CommitListener) manager.getListener(key);
			// Reports false once the listener has been unregistered.
			return listener != null && listener.isCancelled();
		}
	}
}
