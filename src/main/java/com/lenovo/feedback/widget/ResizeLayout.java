/*
 * A LinearLayout that reports each size change to a registered OnResizeListener. It posts the
 * result through ResizeHandler instead of calling the listener inside onSizeChanged during layout.
 */
package com.lenovo.feedback.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lenovo.feedback.util.Logger;

public class ResizeLayout extends LinearLayout{
    
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this layout.
     */
    private ResizeHandler handler = new ResizeHandler(this);
    OnResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug(getClass(), "w:"+w+",h:"+h+",oldw:"+oldw+",oldh:"+oldh);
        // Nothing is sent without a listener. For example, oldh 800 to h 1200 is +400 > 50, which
        // gives change 1 and the listener gets -1; a shrink to 500 gives change 2 and the listener
        // gets 1.
        if(null != resizeListener) {
            // 1 when the height grew by more than 50px, otherwise 2
            int change = (h-oldh) > 50 ? 1 : 2;
            Logger.debug(getClass(), "change:"+change);
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = change;
            handler.sendMessage(msg);
        }
    }

    public void setOnResizeListener(OnResizeListener l) {
        this.resizeListener = l;
    }
}
