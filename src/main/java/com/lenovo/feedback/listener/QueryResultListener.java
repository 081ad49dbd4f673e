package com.lenovo.feedback.listener;

import com.lenovo.a.a.message.QueryMessageResult;

/**
 * 查询消息结果的回调
 * Query message result callback
 */
public abstract interface QueryResultListener {

    /**
     * Query successfully and return the result
     * 查询成功，并返回结果 <br>
     *
     * @param result 查询结果
     */
    public abstract void onResult(QueryMessageResult result);

    /**
     * Fail in querying
     * 查询失败 <br>
     *
     * @param errorCode 查询错误码
     */
    public abstract void onError(int errorCode);

}
