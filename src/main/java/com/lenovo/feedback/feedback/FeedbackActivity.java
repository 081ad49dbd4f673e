/*
 * Collects a feedback message, up to five photos, an optional log file and an optional file
 * attachment, shows their combined size, and passes a filled FeedbackRecord to FeedbackManager for
 * submission. onCreate runs the setup steps in a fixed order: loadData reads the intent extras,
 * initViews fills in missing app details, bindListeners finds the views, onDataReady wires
 * listeners and the photo grid, and onRefresh updates what is shown. After that, initPhotoBitmaps
 * seeds the photo list and startLogCollection starts or reuses a log. The photos list is shared by
 * the grid adapter, submission, data-usage counting and back handling. While it holds fewer than
 * five photos, it ends with a type-0 "add" entry. Submission goes from onSubmitClicked through
 * confirmAndSubmit's dialog to fillFeedbackInfo, and the result arrives through submitCallback.
 */
package com.lenovo.feedback.feedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jingqiriji.R;
import com.lenovo.feedback.BaseActivity;
import com.lenovo.feedback.db.FeedbackDbHelper;
import com.lenovo.feedback.dialog.DialogHelper;
import com.lenovo.feedback.dialog.FrameworkVersionReader;
import com.lenovo.feedback.editimage.ImageEditActivity;
import com.lenovo.feedback.flags.FeedbackFlags;
import com.lenovo.feedback.logcompress.StateHolder;
import com.lenovo.feedback.remote.CommitListener;
import com.lenovo.feedback.remote.FeedbackRecord;
import com.lenovo.feedback.setting.ContactStore;
import com.lenovo.feedback.setting.SettingsActivity;
import com.lenovo.feedback.util.AppUtils;
import com.lenovo.feedback.util.AsyncLogTask;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.IntentUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.MessageDispatcher;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ToastUtils;
import com.lenovo.feedback.widget.ImagePreviewDialog;
import com.lenovo.feedback.widget.ListenMenuEditText;
import com.lenovo.feedback.widget.OnTextContextMenuItemListener;
import com.lenovo.feedback.widget.UnscrollGridView;
import com.lenovo.feedback.api.RpsFeedback;
import com.lenovo.feedback.config.LocalConfigManager;
import com.lenovo.message.task.MessageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	final String TAG = FeedbackActivity.class.getSimpleName();

	ListenMenuEditText suggestEdit;
	ProgressBar logProgress;
	private TextView textCountView;
	private TextView dataUsageText;
	/**
	 * A compile-time constant, so onActivityResult can use it as a case label for the file browser
	 * result.
	 */
	private final int fileBrowseRequestCode = 10;// 记录文件浏览选择图片界面内容跳转id
	/**
	 * insertPhoto trims the list once it reaches six entries. At most five entries remain: either
	 * five photos, or fewer photos followed by the add entry.
	 */
	private final int maxPhotoIndex = 5;// 最多可添加的图片数
	/**
	 * Only updateTextCount reads this, to show how many characters remain.
	 */
	final int maxTextLength = 140;// 最大输入字数

	private String appName;// 显示名称（信息对话框中的应用名称）
	private String packageName;// 包名（信息对话框中的PkgName，启动应用用的）
	private int versionCode;// 版本号
	private String versionName;// 版本名
	private String updateTime;// 升级时间
	private String versionType;
	private String bugModuleType;
	CheckBox logCheckBox;
	LinearLayout logLayout;
	/**
	 * Reset and recomputed from scratch on every updateDataUsage call, so it never accumulates
	 * across calls.
	 */
	private long totalSize = 0;// 添加信息，附件（包括文件和日志部分）大小，B为单位
	/**
	 * Holds either a path reused from StateHolder or a fresh path from createLogPath. It is null
	 * when external storage was missing or the cache directory was empty.
	 */
	String logPath;
	String attachmentPath;
	String entry;

	FeedbackHandler logHelper;
	/**
	 * True only when startLogCollection reused a path held by StateHolder instead of starting a
	 * new AsyncLogTask.
	 */
	boolean hasCachedLog = false;
	/**
	 * Copies StateHolder.isEnabled() at the time log collection starts. updateDataUsage and
	 * onSubmitClicked use it to decide whether a log counts while external storage is unmounted.
	 */
	boolean logAvailable = false;

	/**
	 * Holds PhotoItem entries: type 0 is the add placeholder and type 1 is a chosen photo with a
	 * decoded bitmap and file path.
	 */
	ArrayList photos = new ArrayList();
	UnscrollGridView photoGrid;
	PhotoAdapter photoAdapter;
	private Bitmap addPicBitmap;
	/**
	 * Taken from the decoded size of the add icon. insertPhoto decodes photos at twice these
	 * dimensions.
	 */
	private int thumbWidth;
	private int thumbHeight;
	Bitmap delBitmap;
	int delWidth;
	int delHeight;
	private final int pickPhotoRequestCode = 10;

	public boolean isAboutEntry = false;
	/**
	 * One record is reused for every submit attempt. onSubmitClicked rewrites its log and
	 * attachment fields, and fillFeedbackInfo rewrites the rest.
	 */
	FeedbackRecord feedbackInfo = new FeedbackRecord();

	ProgressDialog submitDialog;
	boolean isSubmitting;

	/**
	 * These defaults remain in place when initViews cannot look up the source package, so builtIn
	 * then reports "false".
	 */
	private String appSource = "";
	private String builtIn = "false";
	private String internalVerCode = "";

	private Bitmap pendingBitmap;
	private Button submitButton;
	private Button fileSubmitButton;
	private BugType bugType;
	private String bugTypeName = "";

	List pendingList = null;
	FeedbackManager feedbackManager = null;

	/**
	 * The path of a file carried by the launching intent, if any. initPhotoBitmaps adds it as the
	 * first photo.
	 */
	String initialImagePath;

	/**
	 * 获取日志路径
	 */
	private String createLogPath() {
		String logPath = null;
		// Returns null when external storage is not mounted or CacheUtils gives an empty
		// directory; in that case startLogCollection starts no log task.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Logger.debug(TAG, "SD card not found");
			Toast.makeText(this, getString(R.string.fb_error_sdnotfound),
					Toast.LENGTH_SHORT).show();
			if (logCheckBox != null) {
				//disable the log and accessary
				logCheckBox.setChecked(false);
			}
		} else {
			String directory = CacheUtils.getCachePath();
			if (!TextUtils.isEmpty(directory)) {
				logPath = directory + "/catchlog";
				File logFile = new File(logPath);
				// A file left at this path is deleted before the path is returned, so the log task
				// starts without a leftover file there.
				if (logFile.exists()) {
					logFile.delete();
				}
			}
		}

		return logPath;
	}

	/**
	 * 更新可使用的字数
	 */
	final void updateTextCount() {
		// Clamped at zero. For example, 150 characters gives 140 - 150 = -10, which is displayed
		// as 0.
		int count = maxTextLength - suggestEdit.length();
		if (count < 0) {
			count = 0;
		}
		textCountView.setText(String.valueOf(count));
	}

	/**
	 * 文件处理返回
	 *
	 * @param intent 文件
	 */
	private void handleFileResult(Intent intent) {

		// When storage is unmounted, attachmentPath is cleared, so both updateDataUsage and
		// onSubmitClicked ignore any earlier attachment.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			attachmentPath = IntentUtils.getFilePath(this, intent);
		} else {
			attachmentPath = null;
			Toast.makeText(this, getString(R.string.fb_error_sdnotfound),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 移除图片
	 *
	 * @param item 图片对象
	 */
	final void delPhotoClick(PhotoItem item) {
		Logger.debug(TAG, "onDelPhoto");

		// Removal uses the item's equals. Photos keep their relative order.
		photos.remove(item);

		// keep an "add photo" item at the end of the list
		if (photos.size() == 0 || ((PhotoItem) photos.get(photos.size() - 1)).type != 0) {
			// For example, removing one photo from a full list of five leaves four photos whose
			// last entry is type 1, so an add entry is appended. If the add entry is already last,
			// nothing is added.
			photos.add(new PhotoItem(this, 0));
		}

		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * 点击图片，若是添加项则打开图片选择，若是图片则弹出预览框
	 *
	 * @param item presented item
	 */

	final void handlePhotoClick(PhotoItem item, int location) {
		Logger.debug(TAG, "onClickPhoto");
		// A type-0 entry starts the image picker. Its result goes through PICK_IMAGE_REQUEST to
		// the editor (request 200) and then into insertPhoto. A type-1 entry opens a preview, and
		// its long-click listener receives the grid position so an edit can replace that entry.
		if (item.type == 0) {
			IntentUtils.pickImage(FeedbackActivity.this);
		} else if (item.type == 1) {
			ImagePreviewDialog dialog = new ImagePreviewDialog(FeedbackActivity.this, item.path);
			dialog.setOnLongClickListener(new ItemLongClickListener(FeedbackActivity.this, item, location, dialog));
			dialog.show();
		}
	}

	/**
	 * 添加提交信息记录 （对话框显示）
	 *
	 * @param infoList 记录列表
	 * @param title    标题
	 * @param info     内容
	 */
	private void addInfoItem(List infoList, String title, String info) {
		// Empty values are dropped, so the system info dialog lists only rows that have a value.
		// The NAME and SUMMARY keys must match the from-array given to SimpleAdapter in
		// showSystemInfo.
		if (TextUtils.isEmpty(info)) {
			return;
		}
		Map item = new HashMap();
		item.put("NAME", title);
		item.put("SUMMARY", info);
		infoList.add(item);
	}

	/**
	 * add photo to display list
	 */
	private boolean addPhoto(String path) {
		// Location -1 tells insertPhoto to append just before the trailing add entry.
		return insertPhoto(path, -1);
	}

	/**
	 * 添加图片到显示列表, 使用新add图片替换原来的
	 */
	private boolean insertPhoto(String path, int location) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		// prohibit same pictures
		if (photos != null && !photos.isEmpty()) {
			Iterator iter = photos.iterator();
			while (iter.hasNext()) {
				if (path.equals(((PhotoItem) iter.next()).path)) {
					ToastUtils.show(this, R.string.fb_same_photo);
					return false;
				}
			}
		}
		// Decodes at twice the add icon's size and rounds the corners with radius 10. If decoding
		// fails, the method returns false before touching the list.
		Bitmap bitmap = BitmapUtils.roundCorners(BitmapUtils.decodeFile(path, thumbWidth * 2, thumbHeight * 2), 10);
		if (bitmap == null) {
			return false;
		}
		PhotoItem item = new PhotoItem(this, 1, bitmap, path);
		if (location == -1) {
			// Inserts before the last entry, which is the add entry. For example, [A, add] becomes
			// [A, B, add]. Adding E to [A, B, C, D, add] gives six entries, so index 5 (the add
			// entry) is removed and five photos remain.
			photos.add(photos.size() - 1, item);

			if (photos.size() == maxPhotoIndex + 1) {
				photos.remove(maxPhotoIndex);
			}
		} else {
			// Replaces the entry at location: inserting shifts the old entry to location + 1,
			// which is then removed. For example, [A, B, add] with location 1 becomes [A, B2, B,
			// add] and then [A, B2, add].
			photos.add(location, item);
			photos.remove(location + 1);

			if (photos.size() == maxPhotoIndex + 1) {
				photos.remove(maxPhotoIndex);
			}
		}
		return true;
	}

	/**
	 * 提交前的提示流程
	 *
	 * @param info 反馈记录
	 */
	final void confirmAndSubmit(FeedbackRecord info) {
		// What happens next depends on ResendCallback, which receives the record; the dialog is
		// keyed by the "isNoWarnFlow" choice.
		DialogHelper helper = new DialogHelper(appContext);
		helper.showChoiceDialog("isNoWarnFlow",
				new ResendCallback(this, info));
	}

	/**
	 * 打开编辑页面
	 *
	 * @param path 文件路径
	 */
	private void openImageEditor(String path) {
		// An imageId of -1 makes onActivityResult append the edited image instead of replacing an
		// existing entry.
		Intent intent = new Intent(FeedbackActivity.this, ImageEditActivity.class);
		intent.putExtra("imagePath", path);
		intent.putExtra("imageId", -1);
		startActivityForResult(intent, 200);
	}

	/**
	 * 打开图片编辑
	 *
	 * @param path       文件路径
	 * @param imageIndex image id
	 */
	final void openImageEditorAt(String path, int imageIndex) {
		// The index comes back as imageId in the request-200 result, where insertPhoto uses it to
		// replace the entry at that grid position.
		Intent intent = new Intent(FeedbackActivity.this, ImageEditActivity.class);
		intent.putExtra("imagePath", path);
		intent.putExtra("imageId", imageIndex);
		startActivityForResult(intent, 200);
	}

	/**
	 * 提交反馈之前一次性提示
	 *
	 * @param info 内容
	 */
	final void checkAddInfoThenSubmit(FeedbackRecord info) {
		// check if user has added user info
		ContactStore store = ContactStore.getInstance(this);
		String userName = store.getUserName();
		String phone = store.getUserPhone();
		String email = store.getUserEmail();
		String qq = store.getUserQq();

		// The prompt appears only while the ContactStore flag is unset and all four contact fields
		// are empty. The flag is set right after showing the prompt, so it is not shown again. In
		// that case submission waits for one of the two buttons; otherwise the record is filled
		// and submitted at once.
		boolean warned = store.isAddInfoWarned();
		if (!warned && TextUtils.isEmpty(userName) && TextUtils.isEmpty(phone)
				&& TextUtils.isEmpty(email) && TextUtils.isEmpty(qq)) {
			DialogHelper dialogBuilder = new DialogHelper(appContext);
			AlertDialog.Builder builder = dialogBuilder.createBuilder();
			builder.setMessage(R.string.fb_addinfo_tip);
			builder.setNegativeButton(R.string.fb_addinfo,
					new AddContactsClickListener(this));
			builder.setPositiveButton(R.string.fb_anonymity,
					new AnonymousSubmitListener(this, info));
			builder.show();
			store.markAddInfoWarned();
		} else {
			fillFeedbackInfo(info);
		}
	}

	/**
	 * 通过反射重置GridView的选中位置
	 */
	private void setupPhotoGridFocus() {
		// Finds GridView's non-public setSelectionInt by reflection and calls it with -1 on the
		// photo grid. If the method is absent the loop does nothing, and any exception is printed
		// and ignored. The focus listener is installed either way.
		try {
			@SuppressWarnings("unchecked")
			Class c = Class.forName("android.widget.GridView");
			Method m[] = c.getDeclaredMethods();
			for (int i = 0; i < m.length; i++) {
				if ("setSelectionInt".equals(m[i].getName())) {
					m[i].setAccessible(true);
					Object[] arg = new Object[1];
					arg[0] = new Integer(-1);
					m[i].invoke(photoGrid, arg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		photoGrid.setOnFocusChangeListener(new GridFocusListener(this));
	}

	/**
	 * 设置提示文字，并为其中两段文字添加点击链接
	 */
	private void setupPrivacyTip() {
		// The span offsets are fixed character positions in fb_feedback_tip. For China and Taiwan,
		// characters 5 to 9 and the last 4 characters become links. Elsewhere, characters 15 to 33
		// and the last 17 become links. Changing the string text requires changing these numbers,
		// and setSpan throws if a range passes the end of the text.
		int infoStart = 5;
		int infoEnd = 9;
		int offset = 4;
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry();
		Logger.debug(getClass(), "------------->country:" + country);
		if (!"CN".equalsIgnoreCase(country) && !"TW".equalsIgnoreCase(country)) {
			offset = 17;
			infoStart = 15;
			infoEnd = 33;
		}
		String tip = getString(R.string.fb_feedback_tip);
		int length = tip.length();
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tip);
		ClickableSpan span = new SystemInfoLinkSpan(this);
		spanBuilder.setSpan(span, infoStart, infoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan helpSpan = new WebTipLinkSpan(this);
		spanBuilder.setSpan(helpSpan, length - offset, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		LinearLayout main = (LinearLayout) findViewById(R.id.ly);
		TextView view = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = getResources().getDimensionPixelOffset(R.dimen.feedback_vertical_margin_11);
		params.setMargins(margin, margin, 0, 0);
		view.setLayoutParams(params);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
		// again.
		float textSize = getResources().getDimensionPixelSize(R.dimen.feedback_text_size_12);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		TypedValue v = new TypedValue();
		// Resolves the theme attribute with references followed, so v.data holds the final colour
		// value.
		getTheme().resolveAttribute(R.attr.fbTipTextColor, v, true);
		view.setTextColor(v.data);
		view.setText(spanBuilder);

		// Without LinkMovementMethod, the ClickableSpans would be drawn but would not respond to
		// taps.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		main.addView(view);
	}

	/**
	 * 展示系统信息
	 */
	final void showSystemInfo() {
		// RpsFeedback and the client config are initialised before any device field is read from
		// config.
		RpsFeedback.initialize(appContext);
		LocalConfigManager config = MessageManager.getClientConfig();
		config.initialize(appContext);
		ContactStore store = ContactStore.getInstance(appContext);
		DialogHelper dialogBuilder = new DialogHelper(appContext);
		AlertDialog.Builder builder = dialogBuilder
				.createTitledBuilder(getString(R.string.fb_sys_info));

		ListView listView = (ListView) getLayoutInflater().inflate(
				R.layout.fb_dialog_listview, null);
		List infoList = new ArrayList();
		addInfoItem(infoList, getString(R.string.fb_application_name), appName);
		addInfoItem(infoList, getString(R.string.fb_pkgname), packageName);
		addInfoItem(infoList, getString(R.string.fb_type), bugTypeName);
		addInfoItem(infoList, getString(R.string.fb_app_ver), versionName);
		addInfoItem(infoList, getString(R.string.fb_app_ver_number), String.valueOf(versionCode));
		addInfoItem(infoList, getString(R.string.fb_user_id_title), store.getUserId());
		addInfoItem(infoList, getString(R.string.fb_user_id_type_title), store.getAccountTypeName());
		addInfoItem(infoList, getString(R.string.fb_model_number), config.getModel());

		addInfoItem(infoList, "SN", config.getSerialNumber());
		addInfoItem(infoList, "CPUABI1", config.getCpuAbi());
		addInfoItem(infoList, "CPUABI2", config.getCpuAbi2());
		addInfoItem(infoList, "IMEI", config.getImei());
		addInfoItem(infoList, "MAC", config.getMacAddress());
		addInfoItem(infoList, getString(R.string.fb_resolution), config.getResolution());
		addInfoItem(infoList, "Memory", "");
		addInfoItem(infoList, getString(R.string.fb_deviceId), config.getDeviceId());
		addInfoItem(infoList, getString(R.string.fb_deviceIdType), config.getDeviceIdType());
		addInfoItem(infoList, getString(R.string.fb_manufacture), config.getManufacturer());
		addInfoItem(infoList, "IMSI", config.getSubscriberId());
		addInfoItem(infoList, "DPI", config.getDensityDpi());
		addInfoItem(infoList, "Storage", "");
		addInfoItem(infoList, getString(R.string.fb_android_version), config.getOsVersion());
		addInfoItem(infoList, getString(R.string.fb_baseband_version), config.getRadioVersion());
		addInfoItem(infoList, getString(R.string.fb_build_number), config.getIncrementalVersion());
		addInfoItem(infoList, getString(R.string.fb_language), config.getLanguage());
		addInfoItem(infoList, getString(R.string.fb_country), config.getCountry());
		addInfoItem(infoList, getString(R.string.fb_channel), config.getChannel());
		addInfoItem(infoList, "Lenovo application token", config.getAppId());
		addInfoItem(infoList, getString(R.string.fb_app_source), appSource);
		addInfoItem(infoList, getString(R.string.fb_is_built_in), builtIn);
		addInfoItem(infoList, getString(R.string.fb_internal_ver_code), internalVerCode);

		SimpleAdapter adapter = new SimpleAdapter(this, infoList,
				R.layout.fb_sys_info_item, new String[]{"NAME", "SUMMARY"},
				new int[]{R.id.fb_text1, R.id.fb_text2});
		listView.setAdapter(adapter);
		builder.setView(listView);
		builder.show();
	}

	/**
	 * 初始化照片的资源
	 */
	private void initPhotoBitmaps() {
		// Decoding fills options.outWidth and outHeight with the bitmap's pixel size. That size
		// becomes the thumbnail size used by insertPhoto.
		BitmapFactory.Options options = new BitmapFactory.Options();
		addPicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fb_ic_add_pic_normal_light, options);
		thumbWidth = options.outWidth;
		thumbHeight = options.outHeight;

		BitmapFactory.Options options1 = new BitmapFactory.Options();
		// The delete icon's size is recorded the same way, in delWidth and delHeight.
		delBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fb_ic_del, options1);
		delWidth = options1.outWidth;
		delHeight = options1.outHeight;

		// The add entry must already exist before addPhoto runs, because insertPhoto inserts at
		// size - 1.
		photos.add(new PhotoItem(this, 0));

		if (!TextUtils.isEmpty(initialImagePath)) {
			addPhoto(initialImagePath);
		}
	}

	/**
	 * 异步获取Log信息
	 */
	final void startLogCollection() {
		// The handler is created once per activity and kept across repeated calls.
		if (logHelper == null) {
			logHelper = new FeedbackHandler(this);
		}

		StateHolder stateHolder = StateHolder.getInstance();
		// A path already held by StateHolder is reused, and no new collection starts. If
		// StateHolder is enabled but holds no path, it is disabled and the code falls through to a
		// fresh collection.
		logAvailable = stateHolder.isEnabled();

		if (logAvailable) {
			logPath = stateHolder.getMessage();
			if (logPath != null && !TextUtils.isEmpty(logPath)) {
				hasCachedLog = true;
				Logger.debug("FeedBack", "Start to get log, log path is " + logPath);
				return;
			} else {
				stateHolder.setEnabled(false);
			}
		}

		hasCachedLog = false;

		// Starts an AsyncLogTask only when a path was obtained. It writes to logPath and reports
		// through logListener.
		logPath = createLogPath();
		if (!TextUtils.isEmpty(logPath)) {
			new AsyncLogTask(logPath, logListener).start();
		}

		Logger.debug("FeedBack", "Start to get log, log path is " + logPath);
	}

	/**
	 * Leaving without sending: the photos are dropped and the collected log is deleted.
	 */
	final void cleanUp() {
		// Disabling StateHolder stops the next startLogCollection from reusing the deleted log's
		// path.
		photos.clear();
		StateHolder.getInstance().setEnabled(false);
		if (!TextUtils.isEmpty(logPath)) {
			new File(logPath).delete();
		}
	}

	/**
	 * 监听SD卡事件
	 */
	private BroadcastReceiver mediaReceiver = new MediaReceiver(this);

	/**
	 * 注册SDCard监听事件
	 */
	private void registerMediaReceiver() {
		// Media mount broadcasts carry file URIs, so the file data scheme is required for the
		// filter to match them. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme(ContentResolver.SCHEME_FILE);
		registerReceiver(mediaReceiver, filter);
	}

	/**
	 * 更新提交内容及附件的数据用量
	 */
	final void updateDataUsage() {
		String sdstatus = Environment.getExternalStorageState();
		boolean isLoaded = sdstatus.equals(Environment.MEDIA_MOUNTED);

		// count message size
		totalSize = suggestEdit.getText().toString().getBytes().length;

		// count attachments size
		if (isLoaded) {
			int count = photoAdapter.getCount();
			for (int i = 0; i < count; ++i) {
				PhotoItem item = (PhotoItem) photoAdapter.getItem(i);
				// Only entries carrying a bitmap are counted. The add entry's file length is not
				// added.
				if (item != null && item.bitmap != null) {
					File file = new File(item.path);
					if (file != null && file.exists()) {
						totalSize += file.length();
					}
				}
			}
			Logger.debug(getClass(), "feedback image size:" + totalSize);
			// The log counts only while the checkbox is ticked. Without storage it counts only if
			// a log was available at collection time, and the attachment is not counted.
			if (logCheckBox.isChecked() && logPath != null
					&& !TextUtils.isEmpty(logPath)) {
				File file = new File(logPath);
				if (file != null && file.exists()) {
					totalSize += file.length();
					Logger.debug(getClass(), "feedback Log size:" + file.length());
				}
			}
			if (attachmentPath != null && !TextUtils.isEmpty(attachmentPath)) {
				File file = new File(attachmentPath);
				if (file != null && file.exists()) {
					totalSize += file.length();
				}
			}
		} else if (logAvailable) { // SD card is not available
			if (logCheckBox.isChecked() && logPath != null
					&& !TextUtils.isEmpty(logPath)) {
				File file = new File(logPath);
				if (file != null && file.exists()) {
					totalSize += file.length();
				}
			}
		}

		// format total data usage
		double currentSize = totalSize;
		currentSize /= 1024;
		// Up to 1024 bytes is shown in bytes. For example, 800 bytes gives 0.78, which is at most
		// 1, so "800.0" is shown with the byte unit. 3072 bytes is shown as 3.00 with the kilobyte
		// unit. String.format uses the default locale for the decimal mark.
		if (currentSize <= 1) {
			currentSize = totalSize;
			dataUsageText.setText(getString(R.string.fb_commit_datausage) + String.valueOf(currentSize)
					+ getString(R.string.fb_commit_datausageforB));
			Logger.debug(getClass(), "feedback Attachment total size:"
					+ currentSize + " B");
		} else {
			dataUsageText.setText(getString(R.string.fb_commit_datausage) + String.format("%.2f", currentSize)
					+ getString(R.string.fb_commit_datausageforKB));
			Logger.debug(getClass(), "feedback Attachment total size:"
					+ currentSize + " kB");
		}
	}

	/**
	 * 改变提交按钮状态，当输入框为空时不可提交
	 */
	final void updateSubmitButton() {
		// Text that is only whitespace counts as empty and disables the button.
		if (TextUtils.isEmpty(suggestEdit.getText().toString().trim())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	/**
	 * 选取文件，调用文件浏览器
	 */
	final void pickFile() {
		try {
			// startActivityForResult throws when no installed activity handles this action. That
			// failure is caught and reported with a toast.
			Intent fileByIntent = new Intent("com.lenovo.filebrowser.ADD_FILE");
			startActivityForResult(fileByIntent, fileBrowseRequestCode);
		} catch (Exception e) {
			ToastUtils.show(appContext, R.string.fb_not_install_file_brower);
		}
	}

	/**
	 * 当点击提交按钮时触发
	 */
	final void onSubmitClicked() {
		Logger.debug(TAG, "onClickSubmitBtn");
		// When there is no network, the method stops after a toast and nothing in feedbackInfo
		// changes.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this);
		} else {
			if (!TextUtils.isEmpty(suggestEdit.getEditableText().toString()) && !TextUtils.isEmpty(suggestEdit.getEditableText().toString().trim())) {
				// Feedback info
				String sdstatus = Environment.getExternalStorageState();
				// With storage mounted, the log is attached only if ticked, photoPaths is rebuilt
				// from type-1 entries, and the attachment is set or cleared. The record then goes
				// straight to confirmAndSubmit.
				if (sdstatus.equals(Environment.MEDIA_MOUNTED)) {
					if (logCheckBox.isChecked() && !TextUtils.isEmpty(logPath)) {
						feedbackInfo.logPath = logPath;
					} else {
						feedbackInfo.logPath = null;
					}
					feedbackInfo.photoPaths = new ArrayList();
					for (Object photo : photos) {
						if (((PhotoItem) photo).type == 1) {
							feedbackInfo.photoPaths.add(((PhotoItem) photo).path);
						}
					}
					if (!TextUtils.isEmpty(attachmentPath)) {
						feedbackInfo.attachmentPath = attachmentPath;
					} else {
						feedbackInfo.attachmentPath = null;
					}
					confirmAndSubmit(feedbackInfo);
				} else {
					// Without storage, the log is kept only if it was available when collection
					// began and is still ticked.
					if (logAvailable && logCheckBox.isChecked() && !TextUtils.isEmpty(logPath)) {
						feedbackInfo.logPath = logPath;
					} else {
						feedbackInfo.logPath = null;
					}

					boolean needLogOrAttachment = logCheckBox.isChecked() && !TextUtils.isEmpty(logPath)
							|| !TextUtils.isEmpty(attachmentPath);
					// A lone [add] list means no photos, while [A, add] or any longer list means
					// at least one. If a log, attachment or photo is pending, the log box is
					// unticked and a warning dialog decides whether to continue.
					boolean needPhoto = photos.size() > 1 || ((PhotoItem) photos.get(0)).type == 1;
					if (needLogOrAttachment || needPhoto) {
						if (logCheckBox.isChecked()) {
							logCheckBox.setChecked(false);
						}
						DialogHelper helper = new DialogHelper(appContext);
						AlertDialog.Builder builder = helper.createBuilder();
						builder.setPositiveButton(R.string.fb_sure,
								new ConfirmClickListener(this));
						builder.setNegativeButton(R.string.fb_cancel, null);
						builder.setMessage(R.string.fb_error_sdnotfound_incommit);
						builder.show();
					} else {
						confirmAndSubmit(feedbackInfo);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.fb_submit_empty,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// An entry of "notificationcenter" sets fromNotification and clears fromNotificationLong. These
		// are static flags, so they remain set for other screens until onDestroy resets fromNotification.
		if ("notificationcenter".equals(entry)) {
			FeedbackFlags.fromNotification = true;
			FeedbackFlags.fromNotificationLong = false;
		} else if ("about".equals(entry)) {
			isAboutEntry = true;
		}

		// When no package was passed in, the activity reports on its own package.
		if (TextUtils.isEmpty(packageName)) {
			packageName = getPackageName();
		}

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 0);
			if (TextUtils.isEmpty(appName)) {
				PackageManager packageManager = getPackageManager();
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				appName = packageManager.getApplicationLabel(applicationInfo).toString();
			}

			// The -1 set by loadData means no version code was supplied, so the installed
			// package's value is used.
			if (versionCode == -1) {
				versionCode = packageInfo.versionCode;
			}
			if (TextUtils.isEmpty(versionName)) {
				versionName = packageInfo.versionName;
			}
		} catch (Exception e) {
			Logger.error(getClass(), e.toString());
		}

		// builtIn is rewritten only when the source package is found. On NameNotFoundException it
		// keeps its previous value.
		appSource = AppUtils.getSourcePackage(appContext);
		Logger.debug(getClass(), "current packagename(source)：" + appSource);
		PackageManager packageManager = appContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(appSource, PackageManager.GET_UNINSTALLED_PACKAGES);
			builtIn = "" + AppUtils.isSystemApp(packageInfo);
			Logger.debug(getClass(), "the app is bulit-in system application:" + builtIn);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.debug(getClass(), "cannot find the app PackageInfo", e);
		}

		// An explicit bugModuleType takes precedence over the bug type's key.
		if (!TextUtils.isEmpty(bugModuleType)) {
			bugTypeName = bugModuleType;
		} else if (bugType != null) {
			bugTypeName = bugType.typeKey;
		}

		internalVerCode = new FrameworkVersionReader().getInternalVersion();
	}

	/**
	 * get feedback info record from edittext, async mode
	 *
	 * @param info Feedback Record
	 */
	void fillFeedbackInfo(FeedbackRecord info) {
		// Records when the submit began; this runs when submission actually starts, not when the
		// button is pressed.
		submitStartTime = System.currentTimeMillis();
		ContactStore store = ContactStore.getInstance(this);
		info.userId = store.getUserId();
		info.userName = store.getUserName();
		info.userEmail = store.getUserEmail();
		info.userPhone = store.getUserPhone();
		info.content = suggestEdit.getEditableText().toString();
		// The content is taken untrimmed. If it is empty, the default text or the bug type's name
		// is used instead.
		if (TextUtils.isEmpty(info.content)) {
			if (bugType == null) {
				info.content = getString(R.string.fb_def_submit_content);
			} else {
				info.content = bugType.typeName;
			}
		}
		info.bugTypeName = bugTypeName;
		info.packageName = packageName;
		info.appName = appName;
		info.versionCode = versionCode;
		info.versionName = versionName;
		info.model = Build.MODEL;
		info.display = Build.DISPLAY;
		info.timestamp = System.currentTimeMillis();
		info.entry = entry;
		info.appSource = appSource;
		info.builtIn = builtIn;
		info.internalVerCode = internalVerCode;
		info.extras = new HashMap();
		// The only extra ever set is "vertype", and only when a version type was passed in.
		if (!TextUtils.isEmpty(versionType)) {
			info.extras.put("vertype", versionType);
		}

		// The progress dialog is created on first use and reused for later submits. Touching
		// outside it does not close it.
		if (submitDialog == null) {
			submitDialog = new DialogHelper(appContext).createProgressDialog();
			submitDialog.setMessage(getString(R.string.fb_submiting));
		}
		isSubmitting = false;
		submitDialog.setCanceledOnTouchOutside(false);
		submitDialog.show();

		// The outcome arrives through submitCallback, which onDestroy unregisters from the shared
		// FeedbackManager.
		feedbackManager.submit(info, submitCallback);
	}

	@Override
	protected void loadData() {
		super.loadData();

		// save file path
		initialImagePath = IntentUtils.getFilePath(getApplicationContext(), getIntent());

		packageName = getIntent().getStringExtra("pkgname");
		bugType = (BugType) getIntent().getSerializableExtra("bugType");
		appName = getIntent().getStringExtra("appName");
		// -1 acts as the marker for "not supplied", which initViews then fills from the package
		// info.
		versionCode = getIntent().getIntExtra("version_code", -1);
		versionName = getIntent().getStringExtra("version_name");
		updateTime = getIntent().getStringExtra("update_time");
		versionType = getIntent().getStringExtra("version_type");
		entry = getIntent().getStringExtra("entry");
		bugModuleType = getIntent().getStringExtra("bugModuleType");
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Only looks up views. onDataReady and onRefresh depend on these fields being set first.
		logProgress = (ProgressBar) findViewById(R.id.log_progress);
		dataUsageText = (TextView) findViewById(R.id.data_usage);
		textCountView = (TextView) findViewById(R.id.text_count);
		suggestEdit = (ListenMenuEditText) findViewById(R.id.lenovo_suggest_edit);
		photoGrid = (UnscrollGridView) findViewById(R.id.photo_list);
		submitButton = (Button) findViewById(R.id.lenovo_suggest_btn);
		fileSubmitButton = (Button) findViewById(R.id.fileSubmitBtn);
		logCheckBox = (CheckBox) findViewById(R.id.log_check);
		logLayout = (LinearLayout) findViewById(R.id.logLyt);
	}

	@Override
	protected void onDataReady() {
		super.onDataReady();

		registerMediaReceiver();

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);

		submitButton.setOnClickListener(new HideKeyboardClickListener(this));
		fileSubmitButton.setOnClickListener(new PickFileClickListener(this));
		suggestEdit.addTextChangedListener(textWatcher);
		suggestEdit.setOnTextContextMenuItemListener(contextMenuListener);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Limits the edit box to a third of the screen height, so the photos and options below
		// stay reachable.
		int maxHeight = dm.heightPixels / 3;
		suggestEdit.setMaxHeight(maxHeight);
		// In onCreate this runs before startLogCollection, so logAvailable still has its initial
		// false value here. The checkbox state then depends on the bug type and storage.
		if (logAvailable) {
			logCheckBox.setChecked(true);
		} else {
			String sdstatus = android.os.Environment.getExternalStorageState();
			boolean isLoaded = sdstatus.equals(android.os.Environment.MEDIA_MOUNTED);
			// The && binds before the ||, so the box is unticked when the bug type key is
			// "suggest" or when storage is missing.
			if (bugType != null && bugType.typeKey.equals("suggest") || !isLoaded) {
				logCheckBox.setChecked(false);
				logProgress.setVisibility(View.GONE);
			} else {
				logCheckBox.setChecked(true);
				if (hasCachedLog) {
					logProgress.setVisibility(View.GONE);
				} else {
					logProgress.setVisibility(View.GONE);
				}
			}
		}
		// The listener is attached after the initial setChecked calls, so those calls do not
		// trigger it.
		logCheckBox.setOnCheckedChangeListener(logCheckListener);
		photoGrid.requestFocus();
		// The adapter is created before initPhotoBitmaps fills the photos list; the data-usage
		// update in onRefresh therefore sees an empty grid.
		photoAdapter = new PhotoAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new ItemClickHandler(this));
		photoAdapter.registerDataSetObserver(new AdapterChangeObserver(this));
		setupPhotoGridFocus();
		setupPrivacyTip();
	}

	/**
	 * 文本限制字数检查
	 */
	TextWatcher textWatcher = new TextLimitWatcher(this);

	private OnTextContextMenuItemListener contextMenuListener = new TextLengthLimitCallback(this);


	@Override
	protected void onRefresh() {
		super.onRefresh();
		setTitle(R.string.fb_feedback);
		// Both the notification entry and the about entry run the same onFeedbackStart and
		// onFeedbackSuccess pair inherited from the base activity.
		if (FeedbackFlags.fromNotification) {
			onFeedbackStart();
			onFeedbackSuccess();
		} else if (isAboutEntry) {
			onFeedbackStart();
			onFeedbackSuccess();
		}

		// Without storage, the log and photo sections are hidden, which matches the size and
		// submit paths that ignore them.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			logLayout.setVisibility(View.GONE);
			photoGrid.setVisibility(View.GONE);
		}

		if (bugType != null) {
			TextView bugInfoText = (TextView) findViewById(R.id.buginfo);
			bugInfoText.setVisibility(View.VISIBLE);
			bugInfoText.setText(getString(R.string.fb_type) + ":" + bugType.typeName);
		}

		// The app header is shown only when both a name and a package are known. If the package
		// cannot be found, the bundled launcher icon is used.
		if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
			View appInfoView = findViewById(R.id.appinfo);
			appInfoView.setVisibility(View.VISIBLE);
			ImageView appIcon = (ImageView) appInfoView.findViewById(R.id.icon);

			PackageManager packageManager = getPackageManager();
			Drawable drawable = getResources().getDrawable(R.drawable.fb_ic_launcher);
			try {
				PackageInfo packInfo = getPackageManager().getPackageInfo(packageName, 0);
				drawable = packInfo.applicationInfo.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			appIcon.setImageDrawable(drawable);
			TextView appNameText = (TextView) appInfoView.findViewById(R.id.listitem_name);
			appNameText.setText(appName);
			if (!TextUtils.isEmpty(versionName)) {
				TextView appVer = (TextView) appInfoView.findViewById(R.id.listitem_version);
				appVer.setText(getString(R.string.fb_version_name) + ":" + versionName);
			}
			if (!TextUtils.isEmpty(updateTime)) {
				TextView appTime = (TextView) appInfoView.findViewById(R.id.listitem_updatetime);
				appTime.setVisibility(View.VISIBLE);
				appTime.setText(getString(R.string.fb_udpate_time) + ":" + updateTime);
			}
		}

		// Runs last, so the button state and size reflect any text and attachments present at
		// refresh time.
		updateSubmitButton();
		updateDataUsage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, "onActivityResult:" + requestCode + "--" + resultCode);

		switch (requestCode) {
			// A result with an intent from the file browser is treated as a chosen file, and the data
			// usage is refreshed.
			case fileBrowseRequestCode: {
				if (resultCode == RESULT_OK && data != null) {
					handleFileResult(data);
					updateDataUsage();
				}
				break;
			}
			case 20: {
				// A "saved" value in the returned intent resumes submission with the record
				// already prepared in feedbackInfo.
				if (data != null && "saved".equals(data.getStringExtra("saved"))) {
					fillFeedbackInfo(feedbackInfo);
				}
				break;
			}
			case 200: {
				// A successful edit goes through insertPhoto using the returned imageId: -1
				// appends, and an index replaces that entry. The grid is redrawn only if the
				// insert succeeded.
				if (resultCode == RESULT_OK) {
					String newFilePath = data.getStringExtra("imagePath");
					if (!TextUtils.isEmpty(newFilePath)) {
						if (insertPhoto(newFilePath, data.getIntExtra("imageId", -1))) {
							photoAdapter.notifyDataSetChanged();
						}
					}
				} else if (resultCode == RESULT_CANCELED) {
					// A cancelled edit still adds the original image, if the editor returned its
					// path.
					if (data != null) {
						String oldFilePath = data.getStringExtra("imagePath");
						if (!TextUtils.isEmpty(oldFilePath) && addPhoto(oldFilePath)) {
							photoAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
			case IntentUtils.PICK_IMAGE_REQUEST: {
				if (resultCode == RESULT_OK && data != null) {
					// A picked image is never inserted directly; it always goes through the editor
					// first.
					String path = IntentUtils.getFilePath(this, data);
					openImageEditor(path);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any text, including only whitespace, or more than one entry in photos (meaning at least
		// one photo) asks for confirmation before leaving.
		if (!TextUtils.isEmpty(suggestEdit.getEditableText().toString())
				|| photos.size() > 1) {
			DialogHelper dialogBuilder = new DialogHelper(appContext);
			AlertDialog.Builder builder = dialogBuilder.createBuilder();
			builder.setMessage(R.string.fb_abandon_edit);
			builder.setPositiveButton(R.string.fb_sure,
					new ExitConfirmListener(this));
			builder.setNegativeButton(R.string.fb_cancel, new DismissDialogListener(this));
			builder.show();
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database helper is initialised before the theme, the layout or any helper that might
		// read it.
		FeedbackDbHelper.initialize(this);
		super.applyTheme();
		setContentView(R.layout.fb_activity_feedback);
		super.initPage();
		Logger.debug(getClass(), "进入意见反馈界面FeedbackActivity");

		// The keyboard starts hidden, and the window resizes when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		isSubmitting = false;

		feedbackManager = FeedbackManager.getInstance(this);

		// The order matters: extras are read before initViews uses them, views are found before
		// onDataReady wires them, and the photo list is seeded only after the adapter exists.
		loadData();
		initViews();
		bindListeners();
		onDataReady();
		onRefresh();
		initPhotoBitmaps();
		startLogCollection();

		// The settings screen opens automatically only for the "up" entry, and only the first
		// time, because FeedbackManager keeps the shown flag.
		if ("up".equals(entry) && !feedbackManager.isSettingsShown()) {
			feedbackManager.markSettingsShown(true);
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu appears only for the notification or about entry.
		if (FeedbackFlags.fromNotification || isAboutEntry) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.fb_feedback, menu);
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy");

		// Releases the bitmaps decoded for the add and delete icons, plus any pending bitmap.
		BitmapUtils.recycle(addPicBitmap);
		BitmapUtils.recycle(delBitmap);
		BitmapUtils.recycle(pendingBitmap);

		feedbackManager.unregister(submitCallback);

		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
		}

		// The static notification flag is reset so that it does not carry over to the next launch.
		FeedbackFlags.fromNotification = false;

		// Dismissing a dialog that is still showing prevents its window from outliving the
		// activity.
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}

	}

	/**
	 * Set when fillFeedbackInfo begins a submit.
	 */
	long submitStartTime = 0;
	long startTime = 0;
	/**
	 * 日志获取回调
	 */
	private MessageDispatcher logListener = new LogFetchCallback(this);
	/**
	 * 获取log信息checkbox监听
	 */
	CompoundButton.OnCheckedChangeListener logCheckListener = new SdCardCheckedListener(this);

	/**
	 * 提交成功回调
	 */
	private CommitListener submitCallback = new CommitResultListener(this);
}
