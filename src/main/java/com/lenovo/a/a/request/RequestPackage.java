/*
 * Outgoing request envelope bundling a header, network info and user info, serialized by toJson.
 */
package com.lenovo.a.a.request;

import com.lenovo.feedback.config.LocalConfigManager;
import com.lenovo.a.a.message.UserInfo;
import com.lenovo.message.util.JsonUtil;

public class RequestPackage {
    private RequestHeader header;
    private NetworkInfo networkInfo;
    private UserInfo userInfo;

    public RequestPackage(LocalConfigManager config) {
        this.header = new RequestHeader();
        // Network values are read at this point, so they reflect the moment the package is built.
        this.networkInfo = new NetworkInfo();
        this.userInfo = new UserInfo();
        // The user info comes from config, replacing the empty one made just above.
        this.userInfo = config.getUserInfo();
    }

    public String toJson() {
        String header = JsonUtil.toJson(this.header);
        String networkInfo = JsonUtil.toJson(this.networkInfo);
        String userInfo = JsonUtil.toJson(this.userInfo);
        // Header goes under "msgInfo", network info under "netInfo" and user info under
        // "userInfo".
        return "{\"msgInfo\":" + header + ",\"netInfo\":" + networkInfo + ",\"userInfo\":" + userInfo + "}";
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RequestHeader getHeader() {
        return header;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
