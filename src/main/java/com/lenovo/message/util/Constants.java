package com.lenovo.message.util;

/**
 * 常量类
 * 
 */
public class Constants {
}
