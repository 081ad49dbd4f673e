package com.lenovo.lenovoabout.notification;

import java.util.ArrayList;

/**
 * Data for an inbox style; lines starts empty, and each entry becomes one line.
 */
public class InboxStyle extends NotificationStyle {
    ArrayList lines;
    
    public InboxStyle() {
        this.lines = new ArrayList();
    }
}
