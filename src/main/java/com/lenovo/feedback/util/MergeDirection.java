package com.lenovo.feedback.util;

/**
 * How BitmapUtils.mergeBitmaps lays the bitmaps out: side by side.
 */
public enum MergeDirection {
    /**
     * The only value; bitmaps go left to right with tops aligned.
     */
    MERGE_HORIZONTAL
}
