/*
 * Message content kinds; MessageManager ends a non-attach send's type list with MSG.
 */
package com.lenovo.message.util;

public enum  MessageType {

	MSG,UNKNOW,PIC,LOG,OTHER
}
