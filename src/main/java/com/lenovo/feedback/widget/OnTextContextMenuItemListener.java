/*
 * Receives the id of a text context menu item chosen in a ListenMenuEditText.
 */
package com.lenovo.feedback.widget;

public interface OnTextContextMenuItemListener {
    void onMenuItem(int itemId);
}
