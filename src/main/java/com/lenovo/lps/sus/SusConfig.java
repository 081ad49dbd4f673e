package com.lenovo.lps.sus;

/**
 * Listener of the SUS SDK: receives every result of a query, download or install affair.
 */
public interface SusConfig {
	/**
	 * When an affair never started, payload is null and affairId is -1.
	 */
	void onUpdateNotification(ResultCode code, String msg, Object payload, long affairId);
}
