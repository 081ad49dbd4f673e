/*
 * Header metadata for an outgoing request: session, timestamp, token, request id, channel and
 * device id.
 */
package com.lenovo.a.a.request;

import java.util.UUID;

public class RequestHeader {
    private String sessionId;
    private long timestamp;
    private String token;
    private String requestId;
    private String channel;
    private String deviceId;

    public RequestHeader() {
        // Each header gets a new random UUID string as its request id, which setRequestId can
        // replace.
        requestId = generateRequestId();
        token = "";
        channel = "";
        // The device id starts as the four-letter text "null", not a null reference.
        setDeviceId("null");
        // The timestamp is in epoch milliseconds at construction and no setter changes it.
        this.timestamp = System.currentTimeMillis();
    }

    private String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
