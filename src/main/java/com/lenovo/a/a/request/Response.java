/*
 * Base result of a server call: a success flag and a numeric code, which are false and 0 until
 * set.
 */
package com.lenovo.a.a.request;

public class Response {
    private boolean success;

    private int code;

    public int getCode() {
        return code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }
}
