/*
 * A callback for ResizeLayout size changes. change is -1 when the height grew by more than 50px,
 * otherwise 1.
 */
package com.lenovo.feedback.widget;

public interface OnResizeListener {
    
    void onResize(int change);
}
