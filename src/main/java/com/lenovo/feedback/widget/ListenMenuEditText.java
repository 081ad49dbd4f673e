/*
 * An EditText that passes the id of each chosen text context menu item to an optional listener
 * before the normal handling runs.
 */
package com.lenovo.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ListenMenuEditText extends EditText {
    
    private OnTextContextMenuItemListener menuListener;

    public ListenMenuEditText(Context context) {
        super(context);
    }
    
    public ListenMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is only notified. The superclass still handles the item and supplies the return
     * value, so a listener cannot block an action.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if(null != menuListener) {
            menuListener.onMenuItem(id);
        }
        return super.onTextContextMenuItem(id);
    }
    
    /**
     * 设置点击文本编辑上下文菜单中的 item 时的回调
     * @param l         回调
     */
    public void setOnTextContextMenuItemListener(OnTextContextMenuItemListener l) {
        this.menuListener = l;
    }
}
