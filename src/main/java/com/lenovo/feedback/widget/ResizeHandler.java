/*
 * A Handler that turns ResizeLayout's resize messages into OnResizeListener calls on the handler's
 * thread. Code 1 (height grew by more than 50px) becomes -1, and any other code becomes 1.
 */
package com.lenovo.feedback.widget;

import android.os.Handler;
import android.os.Message;

class ResizeHandler extends Handler {
    
    final ResizeLayout layout;
    
    ResizeHandler(ResizeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if(msg.arg1 == 1) {
                    layout.resizeListener.onResize(-1);
                } else {
                    layout.resizeListener.onResize(1);
                }
                
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
