/*
 * Message fields that a MessageQuery can name as its sort field.
 */
package com.lenovo.a.a.message;

public enum MessageField {
    TITLE, BODY, LABEL
}
