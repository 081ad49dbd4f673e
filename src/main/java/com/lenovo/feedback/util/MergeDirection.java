package com.lenovo.feedback.util;

/**
 * How BitmapUtils.mergeBitmaps lays the bitmaps out: side by side or one under another.
 */
public enum MergeDirection {
    MERGE_HORIZONTAL, MERGE_VERTICAL
}
