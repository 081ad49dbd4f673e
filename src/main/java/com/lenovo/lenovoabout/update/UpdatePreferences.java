package com.lenovo.lenovoabout.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.lenovoabout.utils.UpdateInfo;

import java.util.HashMap;

/**
 * 更新用户首选项
 */
public class UpdatePreferences {
	/**
	 * 按后缀缓存的更新信息
	 */
	static HashMap cache = new HashMap();

	/**
	 * 上下文使用
	 */
	Context context;

	/**
	 * 存储更新配置的首选项
	 */
	SharedPreferences prefs;

	/**
	 * 首选项文件名和缓存键的后缀
	 */
	private String keySuffix = "";

	/**
	 * Prepare a preference collection to manager for activity
	 * 
	 * @param context
	 *            准备当前应用程序收集
	 */
	public UpdatePreferences(Context context) {
		this(context, context.getPackageName());
	}

	/**
	 * @param context
	 *            上下文使用
	 * @param packageName
	 *            包名
	 */
	public UpdatePreferences(Context context, String packageName) {
		this.context = context;
		// The current app uses no suffix; another package such as "a.b" gets "_a_b", which gives
		// it its own preference file and cache key.
		if (!this.context.getPackageName().equals(packageName)) {
			this.keySuffix = "_" + packageName.replace(".", "_");
		}
		this.prefs = this.context.getSharedPreferences("update_config_about" + this.keySuffix, Context.MODE_PRIVATE);
	}

	/**
	 * 返回最新版本代码
	 * 
	 * @return int 返回最新版本代码
	 */
	public int getVersionCode() {
		return this.prefs.getInt("update_vercode", 0);
	}

	/**
	 * 设置最新版本代码
	 * 
	 * @param vcode
	 *            版本代码来保存
	 */
	public void setVersionCode(int vcode) {
		// apply() writes asynchronously, so a read right after sees the in-memory value but the
		// disk write may not have finished.
		this.edit().putInt("update_vercode", vcode).apply();
	}

	/**
	 * 设置一个更新的提示
	 * 
	 * @param prompt
	 *            是否显示一个更新的提示
	 */
	public void setNewVersionPrompt(boolean prompt) {
		this.edit().putBoolean("newversion_prompt", prompt).apply();
	}

	/**
	 * 获取布尔设置
	 * 
	 * @param key
	 *            键开始获取
	 * @return boolean 布尔设置
	 */
	public boolean getFlag(String key) {
		return this.prefs.getBoolean(key, false);
	}

	/**
	 * 返回已提示过的版本代码
	 * 
	 * @return int 已提示过的版本代码
	 */
	public int getPromptCode() {
		return this.prefs.getInt("newversion_prompt_code", 0);
	}

	/**
	 * 设置对提示版本更新
	 * 
	 * @param code
	 *            提示的版本
	 */
	public void setPromptCode(int code) {
		this.edit().putInt("newversion_prompt_code", code).apply();
	}

	/**
	 * 最后一次更新的最新信息
	 * 
	 * @param time
	 *            最后一次更新信息检索时间
	 */
	public void setLastInfoFetchTime(long time) {
		this.edit().putLong("last_update_info_fetched_time", time).apply();
	}

	/**
	 * 设置一个布尔设置
	 * 
	 * @param key
	 *            要设置的键
	 */
	public void setFlag(String key) {
		this.edit().putBoolean(key, true).apply();
	}

	/**
	 * 返回是否提示新版本
	 * 
	 * @return boolean 是否提示新版本，默认为true
	 */
	public boolean isNewVersionPrompt() {
		// Defaults to true, so prompting is on until it is turned off.
		return this.prefs.getBoolean("newversion_prompt", true);
	}

	/**
	 * 返回当时版本检测时间
	 * 
	 * @return long 上一个版本检测时间
	 */
	public long getLastCheckTime() {
		// Defaults to -1, which shouldCheckUpdate reads as never checked.
		return this.prefs.getLong("last_check_update_time", -1);
	}

	/**
	 * 存储在最后一次检查更新时间
	 * 
	 * @param time
	 *            最后一次检查更新时间以毫秒为单位
	 */
	public void setLastCheckTime(long time) {
		this.edit().putLong("last_check_update_time", time).apply();
	}

	/** 清除缓存的更新信息 */
	public void clearCachedInfo() {
		// Removes only the entry for this suffix; the other packages' entries stay.
		cache.remove(this.keySuffix);
	}

	/**
	 *临时存储更新信息
	 * 
	 * @param info
	 *            为保存更新信息
	 */
	public void cacheUpdateInfo(UpdateInfo info) {
		cache.put(this.keySuffix, info);
	}

	/**
	 * 返回最新信息缓存
	 * 
	 * @return 缓存信息 如果没有缓存更新信息返回null
	 */
	public UpdateInfo getCachedInfo() {
		return (UpdateInfo) cache.get(this.keySuffix);
	}
	
	/**
	 * 显示用户对背景数据提示吗
	 * 
	 * @return boolean 已经有背景数据提示用户
	 */
	public boolean isBackgroundDataPrompted() {
		return this.prefs.getBoolean("background_data_prompt", false);
	}

	/**
	 * 用户已经是背景数据提示
	 */
	public void setBackgroundDataPrompted() {
		this.edit().putBoolean("background_data_prompt", true).apply();
	}
	
	/**
	 * 编辑器，用于编辑更新首选项
	 * 
	 * @return SharedPreferences.Editor 可用于编辑对应的更新首选项
	 */
	SharedPreferences.Editor edit() {
		return this.prefs.edit();
	}
}
