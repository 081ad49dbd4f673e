package com.lenovo.lps.sus.device;

/**
 * Internal events of the SUS SDK, sent as Message.what to AffairManager's handler.
 */
public enum EventCodes {
	SUS_UPDATE_PROMPT_EVENT,
	SUS_TESTSERVER_RESP,
	SUS_INSTALLAPK_EVENT,
	SUS_QUERY_RESPONE_EVENT,
	SUS_USER_CHANGESETTINGS_EVENT,
	SUS_DOWNLOAD_EXCEPTION_EVENT,
	SUS_UPDATE_USERACTION_CONFIRM_EVENT,
	SUS_UPDATE_USERACTION_CANCEL_EVENT,
	SUS_NOTIFICATION_INSTALL_EVENT,
	SUS_DOWNLOAD_REQUESTSTART_EVENT,
	SUS_DOWNLOAD_COMPLETE_EVENT,
	SUS_DOWNLOAD_COMMONHANDLER_EVENT,
	SUS_DOWNLOADTHREAD_NOTIFICATIONDOWNLOADPROGRESS,
	SUS_DOWNLOADTHREAD_FINISH,
	SUS_SILENCEINSTALL_RESULT;

	private static final int BASE = 0x5355;

	/**
	 * Codes run from BASE in declaration order, so SUS_UPDATE_PROMPT_EVENT is BASE and
	 * SUS_INSTALLAPK_EVENT is BASE + 2. Inserting or reordering constants shifts every later code.
	 */
	public static int toCode(EventCodes code) {
		return BASE + code.ordinal();
	}

	/** The event of a code that toCode gave; null for any other code. */
	public static EventCodes fromCode(int code) {
		EventCodes[] all = values();
		int i = code - BASE;
		return i >= 0 && i < all.length ? all[i] : null;
	}
}
