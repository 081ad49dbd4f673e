package com.lenovo.message.util;

/**
 * 任务执行器支持的任务类型
 */
public enum TaskType {
    /** 同步配置信息任务 */
    TASK_TYPE_CONFIG,
    /** 发送消息任务 */
    TASK_TYPE_MSG_SEND,
    /** 获取消息列表任务 */
    TASK_TYPE_MSG_QUERY,
    /** 投票任务 */
    TASK_TYPE_MSG_VOTE
}
