/*
 * Routes runnables to four fixed-size pools by task type. Sending has a single thread, so send
 * tasks run one at a time in submission order. Config, query and vote tasks each get two threads.
 */
package com.lenovo.message.task;

import com.lenovo.message.util.Logger;
import com.lenovo.message.util.TaskType;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskHandler {

	private final ThreadPoolExecutor configExecutor = new ThreadPoolExecutor(2, 2,
			0L, TimeUnit.SECONDS, new LinkedBlockingQueue(1000));
	private final ThreadPoolExecutor msgSendExecutor = new ThreadPoolExecutor(1, 1, 0L,
			TimeUnit.SECONDS, new LinkedBlockingQueue(1000));
	private final ThreadPoolExecutor msgQueryExecutor = new ThreadPoolExecutor(2, 2,
			0L, TimeUnit.SECONDS, new LinkedBlockingQueue(1000));
	private final ThreadPoolExecutor msgVoteExecutor = new ThreadPoolExecutor(2, 2,
			0L, TimeUnit.SECONDS, new LinkedBlockingQueue(1000));

	/**
	 * Each pool queues up to 1000 tasks. Beyond that, submit throws RejectedExecutionException,
	 * and the task is logged and dropped. A type matching no case submits nothing. Because
	 * submit() wraps the task in a Future that is discarded, exceptions thrown by the task itself
	 * are not logged here.
	 */
	public void addTask(TaskType type, Runnable task) {
		Logger.info("TaskHandler", "addTask:" + type.name());
		try {
			switch (type) {
			case TASK_TYPE_CONFIG:
				configExecutor.submit(task);
				break;
			case TASK_TYPE_MSG_SEND:
				msgSendExecutor.submit(task);
				break;
			case TASK_TYPE_MSG_QUERY:
				msgQueryExecutor.submit(task);
				break;
			case TASK_TYPE_MSG_VOTE:
				msgVoteExecutor.submit(task);
				break;
			}
		} catch (RejectedExecutionException e) {
			Logger.warn("TaskHandler", "Too Many Task At a Time. Please Wait...");
		} catch (Exception e) {
			Logger.error("TaskHandler", "addTask Exception: " + e.getMessage(), e);
		}
	}
}
