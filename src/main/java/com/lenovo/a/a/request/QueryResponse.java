/*
 * Server reply to a query, adding the result page to the inherited success flag and code.
 */
package com.lenovo.a.a.request;

import com.lenovo.a.a.message.QueryMessageResult;

public class QueryResponse extends Response {
    private QueryMessageResult result;

    public void setResult(QueryMessageResult result) {
        this.result = result;
    }

    public QueryMessageResult getResult() {
        return result;
    }
}
