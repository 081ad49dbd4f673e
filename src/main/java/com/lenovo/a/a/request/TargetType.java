/*
 * Whether a QueryFilter's fetch targets topics or replies.
 */
package com.lenovo.a.a.request;

public enum TargetType {
	TOPIC, REPLY
}
