package com.lenovo.lenovoabout.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.jingqiriji.R;
import com.lenovo.lenovoabout.config.AboutConfig;
import com.lenovo.lenovoabout.ui.ThemedDialogFactory;

/**
 * 显示移动网络数据网络传输提示框。
 */
public class NetworkPromptDialog {
	/**
	 * 这类使用的上下文
	 */
	Context context;

	/**
	 * 更新首选项
	 */
	UpdatePreferences prefs;

	/**
	 * 对话框工厂
	 */
	ThemedDialogFactory dialogFactory = new ThemedDialogFactory();

	/**
	 * 模块配置
	 */
	AboutConfig settings;

	/**
	 * @param activity
	 *            要用它创建对话框的Activty
	 */
	public NetworkPromptDialog(Activity activity) {
		this.context = activity;
		this.prefs = new UpdatePreferences(context);
		this.settings = new AboutConfig(context);
	}

	/**
	 * 显示提示框
	 * 
	 * @param key
	 *            提示键
	 * @param action
	 *            用户同意后,要运行动作
	 */
	private void showDialog(String key, Runnable action) {
		AlertDialog.Builder builder = this.dialogFactory.createDialogBuilder(context, this.settings);
		View view = LayoutInflater.from(this.context).inflate(R.layout.ab_network_prompt, null);
		final CheckBox cbPromptAgain = (CheckBox) view.findViewById(R.id.lenovo_about_cmcc_checkbox);
		// Cancel has no listener, so the action is dropped and nothing is stored; the user is
		// asked again on the next call.
		builder.setTitle(R.string.lenovo_about_prompt).setView(view)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new NetworkPromptConfirmListener(this, cbPromptAgain, key, action)).show();
	}

	/**
	 * 提示条件满足时显示提示框。 否则，执行行动.
	 * 
	 * @param key
	 *            用于存储首选项的钥匙
	 * @param action
	 *            用户同意后或无需提示时要运行的动作
	 */
	public void promptIfNeeded(String key, Runnable action) {
		// if the prompt is enabled and the user hasn't agreed for this key yet
		if (this.settings.isNetworkPromptEnabled() && !this.prefs.getFlag(key)) {
			// The action then runs only from the confirm button, so it may never run if the user
			// cancels.
			showDialog(key, action);
		} else {
			// Runs synchronously on the caller's thread when prompting is disabled or this key was
			// already accepted.
			action.run();
		}
	}
}
