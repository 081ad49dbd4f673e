/*
 * Describes a file attachment by path and type, with checks of that file on disk.
 */
package com.lenovo.a.a.message;

import android.text.TextUtils;

import com.lenovo.message.util.Logger;

import java.io.File;

public class Attachment {

    private String path;
    private AttachmentType type;

    public boolean exists() {
        Logger.info("FileAttachment", String.valueOf(this.path));
        // Needs a path from a successful setPath, since the File is built from path as it stands.
        File file = new File(this.path);
        return file.exists();
    }

    public boolean setType(AttachmentType type) {
        this.type = type;
        return true;

    }

    public boolean setPath(String path) {
        // A null or empty path returns false and leaves any earlier path in place.
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            this.path = path;
            return true;
        }
    }

    public String getPath() {
        return path;
    }

    public AttachmentType getType() {
        return this.type;
    }

    public boolean isUnderSizeLimit() {
        File file = new File(this.path);
        // The limit is 30 * 1024 * 1024 = 31,457,280 bytes, and a file of exactly that size fails.
        // A missing file has length 0, so it counts as under the limit.
        return file.length() < 30 * 1024 * 1024;
    }
}
