package com.lenovo.lenovoabout.ui;

/**
 * Implemented by screens that can switch theme and then redraw themselves.
 */
public interface ThemeHost {
    void onResume();
    void refresh();
}
