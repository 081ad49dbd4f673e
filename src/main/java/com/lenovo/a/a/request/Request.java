/*
 * Describes one message request: its type, sequence, status, a random id and a token.
 */
package com.lenovo.a.a.request;

import com.lenovo.feedback.config.LocalConfigManager;

import java.util.Random;

public class Request {
    private int randomId;
    private RequestType type;
    private int sequence;
    private RequestStatus status;
    private String token;

    public Request(LocalConfigManager config) {
        // New requests start as type MSG with sequence 1 and status NEW.
        this.type = RequestType.MSG;
        this.sequence = 1;
        this.status = RequestStatus.NEW;
        // A fresh Random is made for each request, so each instance gets its own id.
        this.randomId = Math.abs(new Random().nextInt());
        // The token holds whatever config.getSdkVersion returns; config must not be null.
        this.token = config.getSdkVersion();
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    public RequestStatus getStatus() {
        return status;
    }

}
