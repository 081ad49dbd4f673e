package com.lenovo.message.task;

/**
 * Message query scope: all messages or only the user's own.
 */
public enum MessageScope {

	/*全部*/ALL,
	/*自己*/OWN;
}
