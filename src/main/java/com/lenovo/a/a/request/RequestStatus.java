package com.lenovo.a.a.request;

/**
 * Stage of a request.
 */
public enum RequestStatus {
	NEW, ATTACH, REPLY, QUERY
}
