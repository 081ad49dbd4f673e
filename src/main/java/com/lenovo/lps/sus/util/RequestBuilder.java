/*
 * Every URL comes from getServerUrl, so the system property, the test flag and the stored domain
 * together pick the host of each query and report. Query and report URLs are built from one fixed
 * order of parameters, each appended by param, and sendRequest fetches them with one timeout for
 * both connecting and reading. The same SUS_SETTINGS preferences hold the server domain and the
 * per-version patch-failure flags, and both readers and writers skip work when SusSdk has no app
 * context yet. The last methods only forward to PromptControl, RuntimeState and AffairManager.
 */
package com.lenovo.lps.sus.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;

import com.lenovo.lps.sus.PromptControl;
import com.lenovo.lps.sus.device.RuntimeState;
import com.lenovo.lps.sus.task.AffairManager;
import com.lenovo.lps.sus.task.SusSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.zip.ZipFile;

/**
 * The SUS SDK's helpers: the update server's URLs and HTTP, the download folder and files,
 * resources looked up by name, installing, and the stored patch and domain settings.
 * The server is http://sus.example unless the system property "sus.server" gives another base
 * URL (e.g. http://127.0.0.1:8090); a domain the server hands out (CHANGESERVERDN) is kept in
 * SharedPreferences SUS_SETTINGS.
 */
public final class RequestBuilder {
	private static final String PREFS = "SUS_SETTINGS";
	private static final String KEY_DOMAIN = "SUS_SERVERDN";
	/**
	 * Only picks the default base in getServerUrl; a "sus.server" property still wins over it.
	 */
	private static boolean testMode = false;
	private static boolean patchUpdateSupported = false;
	/**
	 * Starting value of the counter; nextNotificationId pre-increments, so the first id handed out
	 * is one above it.
	 */
	private static int notificationId = 0x5355;

	// ---- URLs and HTTP ----

	static String getServerUrl() {
		// The property is read on every call, so changing it takes effect on the next URL built.
		String base = System.getProperty("sus.server", testMode ? "http://test.sus.example" : "http://sus.example");
		Context context = SusSdk.getAppContext();
		String domain = context == null ? null
				: context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DOMAIN, null);
		// A stored domain keeps the base's scheme and path and only swaps the host through
		// replaceDomain.
		return domain == null ? base : replaceDomain(base, domain);
	}

	private static String param(String name, Object value) {
		// Values go through String.valueOf first, so ints, longs and booleans come out as "42" or
		// "true"; null becomes an empty value, e.g. "&imsi=", and encoding turns "GMT+8" into
		// "GMT%2B8".
		return "&" + name + "=" + (value == null ? "" : URLEncoder.encode(String.valueOf(value)));
	}

	public static String buildByPackageName(int mode, int version, String deviceId, String appLabel, String pkg,
			String verCode, String verName, String channel, String tags, String resolution, String dpi,
			String deviceId2, String androidId, String osVersion, String language, String country, String model,
			String manufacturer, String buildDisplay, boolean noUserSettings, String imsi, String simIso,
			String netIso, String ip, String netType, String signMd5, String sim0, String sim1, String dns,
			String timeZone) {
		// Same query as buildByAppKey; only the name of the app parameter differs ("pkg" here,
		// "appKey" there).
		return buildQuery("pkg", mode, version, deviceId, appLabel, pkg, verCode, verName, channel, tags,
				resolution, dpi, androidId, osVersion, language, country, model, manufacturer, buildDisplay,
				noUserSettings, imsi, simIso, netIso, ip, netType, signMd5, sim0, sim1, dns, timeZone);
	}

	public static String buildByAppKey(int mode, int version, String deviceId, String appLabel, String appKey,
			String verCode, String verName, String channel, String tags, String resolution, String dpi,
			String deviceId2, String androidId, String osVersion, String language, String country, String model,
			String manufacturer, String buildDisplay, boolean noUserSettings, String imsi, String simIso,
			String netIso, String ip, String netType, String signMd5, String sim0, String sim1, String dns,
			String timeZone) {
		return buildQuery("appKey", mode, version, deviceId, appLabel, appKey, verCode, verName, channel, tags,
				resolution, dpi, androidId, osVersion, language, country, model, manufacturer, buildDisplay,
				noUserSettings, imsi, simIso, netIso, ip, netType, signMd5, sim0, sim1, dns, timeZone);
	}

	private static String buildQuery(String key, int mode, int version, String deviceId, String appLabel,
			String app, String verCode, String verName, String channel, String tags, String resolution, String dpi,
			String androidId, String osVersion, String language, String country, String model,
			String manufacturer, String buildDisplay, boolean noUserSettings, String imsi, String simIso,
			String netIso, String ip, String netType, String signMd5, String sim0, String sim1, String dns,
			String timeZone) {
		// mode alone follows the "?"; every later value is added by param with a leading "&", so
		// the order here is the order on the wire.
		return getServerUrl() + "/sus/query?mode=" + mode + param("v", version) + param(key, app)
				+ param("verCode", verCode) + param("verName", verName) + param("channel", channel)
				+ param("label", appLabel) + param("tags", tags) + param("deviceId", deviceId)
				+ param("res", resolution) + param("dpi", dpi) + param("androidId", androidId)
				+ param("os", osVersion) + param("lang", language) + param("country", country)
				+ param("model", model) + param("maker", manufacturer) + param("build", buildDisplay)
				+ param("noUserSettings", noUserSettings) + param("imsi", imsi) + param("simIso", simIso)
				+ param("netIso", netIso) + param("ip", ip) + param("net", netType) + param("sign", signMd5)
				+ param("sim0", sim0) + param("sim1", sim1) + param("dns", dns) + param("tz", timeZone);
	}

	public static String buildExceptionReportUrl(String deviceId, String isPatch, String appId, String clientId,
			String channel, String newVersionCode, String unused1, String partnerId, String unused2, String downloadType,
			String downloadedBytes, String startTime, long fileSize, long dualTime, int failNum, long downloadSize,
			String ip, String url, String extra) {
		// Shares buildReport with the complete report; kind is the only difference.
		return buildReport("exception", deviceId, isPatch, appId, clientId, channel, newVersionCode, partnerId,
				downloadType, downloadedBytes, startTime, fileSize, dualTime, failNum, downloadSize, ip, url, extra);
	}

	public static String buildCompleteReportUrl(String deviceId, String isPatch, String appId, String clientId,
			String channel, String newVersionCode, String unused1, String partnerId, String unused2, String downloadType,
			String downloadedBytes, String startTime, long fileSize, long dualTime, int failNum, long downloadSize,
			String ip, String url, String extra) {
		return buildReport("complete", deviceId, isPatch, appId, clientId, channel, newVersionCode, partnerId,
				downloadType, downloadedBytes, startTime, fileSize, dualTime, failNum, downloadSize, ip, url, extra);
	}

	private static String buildReport(String kind, String deviceId, String isPatch, String appId, String clientId,
			String channel, String newVersionCode, String partnerId, String downloadType, String downloadedBytes,
			String startTime, long fileSize, long dualTime, int failNum, long downloadSize, String ip, String url,
			String extra) {
		// The first parameter is kind, after "?"; all others go through param and may be empty.
		return getServerUrl() + "/sus/report?kind=" + kind + param("deviceId", deviceId) + param("patch", isPatch)
				+ param("appId", appId) + param("packageId", clientId) + param("channel", channel)
				+ param("verCode", newVersionCode) + param("partner", partnerId) + param("type", downloadType)
				+ param("had", downloadedBytes) + param("start", startTime) + param("size", fileSize)
				+ param("time", dualTime) + param("fails", failNum) + param("got", downloadSize) + param("ip", ip)
				+ param("url", url) + param("log", extra);
	}

	/** HTTP GET; the body (UTF-8) when wanted and the status is 200, else null. */
	public static String sendRequest(String url, boolean wantBody, int timeoutMs) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			// Any status but 200 ends here, before the body is opened, and gives null.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// With wantBody false the body is still read in full, but the caller gets null on
			// success too, the same as on failure.
			return wantBody ? out.toString("UTF-8") : null;
		} catch (Exception e) {
			// Every failure, from a bad URL to a timeout, is logged with the URL and turned into
			// null.
			SusLog.errorLog("request failed: " + url + " " + e);
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return for a non-200 status.
				connection.disconnect();
			}
		}
	}

	public static boolean isValidUrl(String url) {
		// A null or malformed string makes the URL constructor throw, which gives false; so does
		// any scheme besides http and https.
		try {
			String protocol = new URL(url).getProtocol();
			return "http".equals(protocol) || "https".equals(protocol);
		} catch (Exception e) {
			return false;
		}
	}

	/** A host name or address, with an optional port. */
	public static boolean isValidDomain(String domain) {
		return domain != null && domain.matches("[A-Za-z0-9]([A-Za-z0-9.-]*[A-Za-z0-9])?(:[0-9]{1,5})?");
	}

	/** The url with its host (and port) replaced by domain. */
	public static String replaceDomain(String url, String domain) {
		// No "://" or an invalid domain gives null instead of a URL.
		int start = url.indexOf("://");
		if (start < 0 || !isValidDomain(domain)) {
			return null;
		}
		start += 3;
		// The host runs from just past "://" to the next slash; when "://" sits at index 4, start
		// becomes 7, and without a later slash the domain ends the result.
		int end = url.indexOf('/', start);
		return url.substring(0, start) + domain + (end < 0 ? "" : url.substring(end));
	}

	public static void switchServerDomain(String domain) {
		Context context = SusSdk.getAppContext();
		if (context != null) {
			// commit writes at once, so the next getServerUrl already uses the new host; a null
			// domain removes the key and brings back the base host.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DOMAIN, domain).commit();
		}
	}

	public static void setTestMode(boolean enabled) {
		testMode = enabled;
	}

	// ---- results ----

	public static String latestVersionJson() {
		// Fixed replies in the server's own shape, with the result in the RES field.
		return "{\"RES\":\"LATESTVERSION\"}";
	}

	public static String notFoundJson() {
		return "{\"RES\":\"NOTFOUND\"}";
	}

	public static String getExceptionResult() {
		return "{\"RES\":\"EXCEPTION\"}";
	}

	public static boolean isNumber(String s) {
		// Digits only: no sign, no decimals, and an empty string fails.
		return s != null && s.matches("[0-9]+");
	}

	public static String toAffairKey(long affairId) {
		return String.valueOf(affairId);
	}

	// ---- files and space ----

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public static Properties loadProperties(Context context, String path) {
		File file = new File(path);
		// A missing path or a folder gives null, as does a load failure.
		if (!file.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				// Closed whether or not load throws.
				in.close();
			}
			return properties;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDownloadDir(Context context) {
		// A fixed folder under external storage, whatever the context.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/SUSdownload";
	}

	/** The free space assumed for a download into a folder of the caller's own (none). */
	public static long getDefaultFreeSpace() {
		return 0;
	}

	public static long getFreeSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** Room for the file with minFree bytes to spare. */
	public static boolean hasEnoughSpace(long free, long need, long minFree) {
		// Example: free 100, need 30, minFree 20 gives 70 >= 20, true; need above free gives a
		// negative left-over and false.
		return free - need >= minFree;
	}

	public static void deleteFile(String dir, String name) {
		new File(dir, name).delete();
	}

	/** False when a folder of that name is in the way. */
	public static boolean isNameAvailable(String dir, String baseName) {
		return !new File(dir, baseName).isDirectory();
	}

	public static boolean hasConflict(String dir, String baseName) {
		return new File(dir, baseName).exists();
	}

	public static String getUniqueName(String dir, String baseName) {
		int i = 1;
		// Starts at 1 and never returns baseName itself: with name_1 and name_2 present the result
		// is name_3.
		while (new File(dir, baseName + "_" + i).exists()) {
			i++;
		}
		return baseName + "_" + i;
	}

	public static void removeFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	/** Only "644" is used: readable by all, so the installer can read the file. */
	public static void chmod(String mode, String path) {
		// The mode string is not read; setReadable(true, false) grants read to everyone, not just
		// the owner.
		new File(path).setReadable(true, false);
	}

	public static boolean isValidFile(String path) {
		File file = path == null ? null : new File(path);
		// An empty file counts as invalid, as does a folder or null path.
		return file != null && file.isFile() && file.length() > 0;
	}

	/** A zip holding an AndroidManifest.xml. */
	public static boolean isValidApk(String path) {
		try {
			// A file that is not a zip makes the constructor throw and gives false.
			ZipFile zip = new ZipFile(path);
			try {
				return zip.getEntry("AndroidManifest.xml") != null;
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** The installed APK of pkg, or null. */
	public static String getInstalledFilePath(Context context, String pkg) {
		try {
			// Throws for a package that is not installed, which gives null.
			return context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
		} catch (Exception e) {
			return null;
		}
	}

	// ---- resources and UI ----

	public static int nextNotificationId() {
		return ++notificationId;
	}

	public static int getResourceId(Context context, String type, String name) {
		// getIdentifier gives 0 when the app has no resource of that type and name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return getResourceId(context, "id", name);
	}

	public static String getResourceString(Context context, String name) {
		int id = getResourceId(context, "string", name);
		// No such string resource gives null instead of throwing.
		return id == 0 ? null : context.getString(id);
	}

	public static String formatFileSize(long size) {
		return Formatter.formatFileSize(SusSdk.getAppContext(), size);
	}

	private static Intent installIntent(String apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apk)), "application/vnd.android.package-archive");
		// Needed because the installer may be started from a non-Activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** A notification that opens the installer for apk. */
	public static void showInstallNotification(Context context, String apk) {
		int icon = getResourceId(context, "drawable", "sus_downloadicon");
		// Without the app's own icon, a platform download-done icon is used; each call takes a
		// fresh id, so earlier install notifications stay.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download_done)
				.setContentTitle(getResourceString(context, "SUS_MSG_DOWNLOADCOMPLETE"))
				.setContentText(new File(apk).getName()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, installIntent(apk),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(nextNotificationId(), notification);
	}

	public static void installApk(Context context, String apk) {
		context.startActivity(installIntent(apk));
	}

	// ---- patch and prompt state ----

	public static void setPatchUpdateSupported(boolean supported) {
		patchUpdateSupported = supported;
	}

	public static boolean isPatchUpdateSupported() {
		return patchUpdateSupported;
	}

	private static String patchKey(String pkg, String channel, String oldVer, String newVer) {
		// e.g. pkg "p", channel "c", versions "1" and "2" give "SUS_PATCHFAIL_p_c_1_2", so each
		// upgrade step is flagged on its own.
		return "SUS_PATCHFAIL_" + pkg + "_" + channel + "_" + oldVer + "_" + newVer;
	}

	/** True after a patch from oldVer to newVer failed on this device. */
	public static boolean isPatchUpdateDisabled(Context context, String pkg, String channel, String oldVer,
			String newVer) {
		// Without a context the patch counts as allowed.
		return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getBoolean(patchKey(pkg, channel, oldVer, newVer), false);
	}

	public static void reportPatchFailure(Context context, String pkg, String channel, String oldVer, String newVer,
			boolean failed) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
			// Passing failed false writes false, which allows the patch again for that step.
			editor.putBoolean(patchKey(pkg, channel, oldVer, newVer), failed).commit();
		}
	}

	/** The user's "ignore this version" holds until a newer version comes. */
	public static boolean isIgnoreStillValid() {
		// Always true, so an ignored version stays ignored in every case.
		return true;
	}

	public static boolean isPromptAllowed() {
		return !PromptControl.isQueryPromptDisabled();
	}

	public static boolean isUpdateInProgress() {
		// PromptControl clears this flag when a download completes, the affair finishes or any
		// SUS_FAIL_ code arrives.
		return PromptControl.isDownloading();
	}

	public static void prepareUpdate() {
		RuntimeState.ready = true;
	}

	/** Prompts for the affair's update again, or downloads it at once. */
	public static void startUpdate(boolean prompt, long affairId) {
		if (prompt) {
			AffairManager.promptUpdate(affairId);
		} else if (AffairManager.getAffair(affairId) != null) {
			AffairManager.getAffair(affairId).startDownload();
		}
	}
}
