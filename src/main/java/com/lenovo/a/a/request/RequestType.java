package com.lenovo.a.a.request;

/**
 * Kinds of request; MSG is the only one.
 */
public enum RequestType {
    MSG
}
