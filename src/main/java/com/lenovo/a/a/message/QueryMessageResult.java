/*
 * One page of query results: the messages plus the remaining and total counts.
 */
package com.lenovo.a.a.message;

import java.util.Arrays;

public class QueryMessageResult {
    private Message[] messages;
    private int leftCount;

    private int totalCount;

    public int getLeftCount() {
        return leftCount;
    }

    /**
     * Stores the given array without copying it and always returns true.
     */
    public boolean setMessages(Message[] messages) {
        this.messages = messages;
        return true;
    }

    public Message[] getMessages() {
        return messages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QueryMessageResult [");
        sb.append("messages=");
        // Arrays.toString prints "null" for a null array and otherwise calls toString on each
        // Message.
        sb.append(Arrays.toString(messages));
        sb.append(", leftCount=");
        sb.append(leftCount);
        sb.append(", totalCount=");
        sb.append(totalCount);
        sb.append("]");
        return sb.toString();
    }

}
