package com.lenovo.feedback.remote;

import android.content.Context;

import com.lenovo.feedback.api2.TopicApi;

/**
 * Base class of other sdk client, to encapsulate common operation.
 *
 */
public abstract class ClientBase {
	/**
	 * @param context
	 * @return web sdk client object
	 */
	protected TopicApi getClient(Context context) {
		// Every client built on this base shares the one TopicApi instance returned for the given
		// context.
		return TopicApi.getInstance(context);
	}
}
