/*
 * Kinds of attachment that an Attachment or a message bundle records.
 */
package com.lenovo.a.a.message;

public enum AttachmentType {
    UNKNOWN, PIC, LOG, OTHER
}
