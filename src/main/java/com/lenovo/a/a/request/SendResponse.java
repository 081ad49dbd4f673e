/*
 * Reply to a send, carrying only the inherited success flag and code.
 */
package com.lenovo.a.a.request;

public class SendResponse extends Response {
    public SendResponse() {
    }

}
