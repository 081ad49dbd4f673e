package com.lenovo.message.util;

/**
 * 带标签接口
 * 
 */
public interface Tagged {
}
