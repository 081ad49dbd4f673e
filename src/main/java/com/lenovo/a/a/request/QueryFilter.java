/*
 * MessageQuery extended with a target type (topic or reply) and the topic and reply ids that
 * narrow the fetch.
 */
package com.lenovo.a.a.request;

import com.lenovo.a.a.message.MessageQuery;

public class QueryFilter extends MessageQuery {
    private TargetType targetType;
    private String topicId;
    private String replyToId;

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

}
