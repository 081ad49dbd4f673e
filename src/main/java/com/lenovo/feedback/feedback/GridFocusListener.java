/*
 * When the attached view loses focus, clears its grid selection and leaves it focusable.
 */
package com.lenovo.feedback.feedback;

import android.view.View;

import java.lang.reflect.Method;

class GridFocusListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    GridFocusListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus)
            try {
                // setSelectionInt is not public, so it is found among GridView's declared methods
                // by name and invoked reflectively with -1, the invalid position, to drop the
                // selection. If v is not a GridView, or the reflection fails in any other way, the
                // exception is printed and ignored.
                Method[] methods = Class.forName("android.widget.GridView").getDeclaredMethods();
                int count = methods.length;
                int j = 0;
                while (j < count) {
                    Method method = methods[j];
                    if ("setSelectionInt".equals(method.getName())) {
                        method.setAccessible(true);
                        method.invoke(v, new Object[]{
                                Integer.valueOf(-1)
                        });
                    }
                    j++;
                }
                v.setFocusable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
