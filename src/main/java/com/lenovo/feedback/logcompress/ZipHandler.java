/*
 * Message codes ZipTask sends: start, percent progress in obj, and the final ZIP path or null in
 * obj.
 */
package com.lenovo.feedback.logcompress;

import android.os.Handler;

/**
 * 跨线程消息处理助手
 * 
 */
public class ZipHandler extends Handler {
	public static final int HANDLE_READY = 0x201;
	public static final int HANDLE_PROGRESS = 0x202;
	public static final int HANDLE_RESULT = 0x203;
}
