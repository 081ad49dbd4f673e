/*
 * Reads details of one installed package when constructed: version code and name, label, icon
 * resource, the SUS_APPKEY meta-data value and a channel string. UpdateInspector builds one lazily
 * and passes its package name, version code and channel to the update query.
 */
package com.lenovo.lenovoabout.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lenovo.lenovoabout.config.AboutConfig;

/**
 * 应用信息，包括版本号，版本名，图标，渠道等
 */
public class AppInfo {

	/** 包名 */
	public String packageName;
	
	/** 版本号 */
	public int versionCode;
	
	/** 版本名 */
	public String versionName;
	
	/** 应用名字 */
	public String label;
	
	/** 图标 */
	public int iconRes;

	/** appKey */
	public String appKey;

	/** 渠道 */
	public String channel;

	/** 上下文用于获得资源 */
	private Context context;

	/** 包管理器 */
	private PackageManager packageManager;

	/** 应用信息 */
	private ApplicationInfo appInfo;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *        上下文用于获得资源
	 */
	public AppInfo(Context context) {
		// Delegates with the context's own package name, so the result describes the calling app.
		this(context, context.getPackageName());
	}

	/**
	 * @param context
	 *       上下文用于获得资源
	 * @param packageName
	 * 		应用程序的包名
	 */
	public AppInfo(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		AboutConfig settings = new AboutConfig(context);
		packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(this.packageName, 0);
			// Meta-data is only filled in when GET_META_DATA is requested. A missing package
			// throws here, and the catch leaves the remaining fields at null or zero.
			this.appInfo = packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);
			this.versionCode = packageInfo.versionCode;
			this.versionName = packageInfo.versionName;
			this.label = "" + this.appInfo.loadLabel(packageManager);
			this.iconRes = this.appInfo.icon;
			if (this.appInfo != null && this.appInfo.metaData != null) {
				this.appKey = this.appInfo.metaData.getString("SUS_APPKEY");
				// The channel falls through three sources: the meta-data entry named Lenovo_ plus
				// the configured channel key, then SUS_CHANNEL, then the device model with spaces
				// made underscores. For example, the model "Tab 2 Pro" gives "Tab_2_Pro".
				this.channel = settings.getChannelKey();
				if (!TextUtils.isEmpty(this.channel)) {
					this.channel = this.appInfo.metaData.getString("Lenovo_" + this.channel);
				}
				if (TextUtils.isEmpty(this.channel)) {
					this.channel = this.appInfo.metaData.getString("SUS_CHANNEL");
				}
				if (TextUtils.isEmpty(this.channel)) {
					this.channel = android.os.Build.MODEL.replaceAll(" ", "_");
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 装载图标
	 * @return Drawable 返回图标
	 */
	public Drawable loadIcon() {
		return this.appInfo.loadIcon(packageManager);
	}
}
