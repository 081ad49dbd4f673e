package com.lenovo.message.util;

/**
 * 可Json化接口
 *
 */
public interface Jsonable {
}
