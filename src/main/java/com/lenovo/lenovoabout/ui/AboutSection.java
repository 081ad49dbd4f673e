package com.lenovo.lenovoabout.ui;

/**
 * One part of the About screen: refresh() sets it up in onCreate, onResume() runs on each resume.
 */
public interface AboutSection {
    /**
     * Runs again on every resume, so it must tolerate repeated calls.
     */
    void onResume();
    void refresh();
}
