package com.lenovo.a.a.request;

import com.lenovo.a.a.message.UserInfo;
import com.lenovo.message.util.JsonUtil;

/**
 * Request body for a message query, pairing a fetch filter with user info. Both start as new empty
 * objects.
 */
public class QueryPayload {
    private QueryFilter fetchFilter;
    private UserInfo userInfo;

    public QueryPayload() {
        this.userInfo = new UserInfo();
        this.fetchFilter = new QueryFilter();
    }

    public QueryFilter getFetchFilter() {
        return this.fetchFilter;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setFetchFilter(QueryFilter fetchFilter) {
        this.fetchFilter = fetchFilter;
    }

    /**
     * Example: with both parts set, the result is {"fetchFilter":{...},"userInfo":{...}}. A part
     * that is null has its key left out.
     */
    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if (fetchFilter != null) {
            builder.append("\"fetchFilter\":");
            builder.append(JsonUtil.toJson(fetchFilter));
        }
        if (userInfo != null) {
            builder.append(",\"userInfo\":");
            builder.append(JsonUtil.toJson(userInfo));
        }
        builder.append("}");

        return builder.toString();
    }

}
