/*
 * Lists the states of a send: succeeded, failed, or in progress.
 */
package com.lenovo.feedback.remote;

public enum SendStatus {
	SUCESS, FAIL, SENDING
}
