package com.lenovo.message.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * <p>
 * <b>描述：</b>Wifi状态改变广播接收类
 * </p>
 */
final class WifiStateReceiver extends BroadcastReceiver {

	/**
	 * <p><b>描述：</b>接收广播回调函数</p>
	 * @param context 上下文
	 * @param intent 广播消息
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// If the extra is missing, -1 is returned, which never matches the enabled state.
		int wifiState = intent.getIntExtra(
				WifiManager.EXTRA_WIFI_STATE, -1);

		if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
			WifiHelper.onWifiEnabled();
			// This receiver is one-shot: on the first enabled state it unregisters itself and
			// clears WifiHelper.wifiReceiver.
			context.unregisterReceiver(this);
			WifiHelper.wifiReceiver = null;
		}
	}
}
