package com.lenovo.feedback.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.jingqiriji.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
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
	private static FeedbackManager instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final Map<String, Object> listeners = new HashMap<String, Object>();
	private int nextKey = 0;
	private int running = 0;
	private boolean pending = false;
	private boolean hasMore = true;

	private FeedbackManager(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("feedback_state", Context.MODE_PRIVATE);
		FeedbackDbHelper.initialize(this.context);
	}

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

	synchronized void unregisterKey(String key) {
		listeners.remove(key);
	}

	/**
	 * Drops every registration of the listener; its pending results are not delivered.
	 */
	public synchronized void unregister(Object listener) {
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
		started();
		new FeedbackCommitter(record, context, new CommitDelegate(this, register(listener))).commit();
	}

	public void submitReply(FeedbackRequest request, SubmitListener listener) {
		new FeedbackSubmitter(request, context, new DelegatingMessageCallback(this, register(listener))).submit();
	}

	public void queryReplies(ProblemQueryRequest request, ProblemQueryListener listener) {
		new ProblemQuerier(request, context, new DelegatingResultCallback(this, register(listener))).query();
	}

	/**
	 * Queries a page of topics (request.appKey = the id the page starts after, request.language =
	 * the refresh key); the page is stored before the listener gets it.
	 */
	public void queryTopics(TopicQueryRequest request, TopicQueryListener listener) {
		started();
		new TopicQuerier(request, context,
				new FeedbackTask(this, request.appKey, request.language, register(listener))).query();
	}

	public void downloadImage(String url, String path, ImageDownloadListener listener) {
		new ImageDownloadTask(url, path, new DelegatingStringCallback(this, register(listener))).start();
	}

	private synchronized void started() {
		running++;
	}

	synchronized void finished() {
		running--;
	}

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
		return !prefs.getStringSet("read", new HashSet<String>()).contains(id);
	}

	public void markRead(String id) {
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
		types.add(new BugType("suggest", context.getString(R.string.fb_bug_suggest)));
		types.add(new BugType("other", context.getString(R.string.fb_bug_other_error)));
		return types;
	}

	// ---- store of own feedbacks: the database and the cache file

	public List<FeedbackItem> loadFeedbacks(int offset, boolean belong) {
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
		File file = dir == null ? null : new File(dir, fileName);
		if (file == null || !file.exists()) {
			return feedbacks;
		}
		try {
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
			} finally {
				in.close();
			}
			JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				feedbacks.add((FeedbackItem) fromJson(array.getJSONObject(i), FeedbackItem.class));
			}
		} catch (IOException e) {
			Logger.log(getClass(), "readFeedbacks", e);
		} catch (JSONException e) {
			Logger.log(getClass(), "readFeedbacks", e);
		}
		return feedbacks;
	}

	public String changeFeedbacksToJson(ArrayList feedbacks) {
		JSONArray array = new JSONArray();
		if (feedbacks != null) {
			for (Object feedback : feedbacks) {
				array.put(toJson(feedback));
			}
		}
		return array.toString();
	}

	/**
	 * The public fields of an item (texts, numbers, flags, string maps, lists of items) as JSON.
	 */
	private static Object toJson(Object value) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof Map) {
			return new JSONObject((Map) value);
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List) value) {
				array.put(toJson(item));
			}
			return array;
		}
		JSONObject json = new JSONObject();
		for (Field field : value.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object fieldValue = field.get(value);
				if (fieldValue != null) {
					json.put(field.getName(), fieldValue instanceof Enum ? ((Enum) fieldValue).name() : toJson(fieldValue));
				}
			} catch (Exception e) {
				Logger.log(FeedbackManager.class, "toJson " + field.getName(), e);
			}
		}
		return json;
	}

	private static Object fromJson(JSONObject json, Class type) {
		try {
			Object item = type.newInstance();
			for (Field field : type.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
					continue;
				}
				Class fieldType = field.getType();
				String name = field.getName();
				if (fieldType == String.class) {
					field.set(item, json.getString(name));
				} else if (fieldType == int.class) {
					field.setInt(item, json.getInt(name));
				} else if (fieldType == long.class) {
					field.setLong(item, json.getLong(name));
				} else if (fieldType == boolean.class) {
					field.setBoolean(item, json.getBoolean(name));
				} else if (fieldType.isEnum()) {
					field.set(item, Enum.valueOf(fieldType, json.getString(name)));
				} else if (Map.class.isAssignableFrom(fieldType)) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject object = json.getJSONObject(name);
					Iterator<String> keys = object.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						map.put(key, object.getString(key));
					}
					field.set(item, map);
				} else if (List.class.isAssignableFrom(fieldType)) {
					Class elementType = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					ArrayList list = new ArrayList();
					JSONArray array = json.getJSONArray(name);
					for (int i = 0; i < array.length(); i++) {
						list.add(elementType == String.class ? array.getString(i)
								: fromJson(array.getJSONObject(i), elementType));
					}
					field.set(item, list);
				}
			}
			return item;
		} catch (Exception e) {
			Logger.log(FeedbackManager.class, "fromJson " + type.getName(), e);
			return null;
		}
	}

	/**
	 * Hands a commit result to the listener registered under key, if it is still there.
	 */
	static class CommitDelegate implements CommitListener {
		final FeedbackManager manager;
		final String key;

		CommitDelegate(FeedbackManager manager, String key) {
			this.manager = manager;
			this.key = key;
		}

		@Override
		public void onResult(FeedbackResult result) {
			manager.finished();
			CommitListener listener = (CommitListener) manager.getListener(key);
			manager.unregisterKey(key);
			if (listener != null) {
				listener.onResult(result);
			}
		}

		@Override
		public boolean isCancelled() {
			CommitListener listener = (CommitListener) manager.getListener(key);
			return listener != null && listener.isCancelled();
		}
	}
}
