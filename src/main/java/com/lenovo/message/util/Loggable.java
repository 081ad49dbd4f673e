package com.lenovo.message.util;

/**
 * 带日志标签接口
 *
 */
public interface Loggable {
}
