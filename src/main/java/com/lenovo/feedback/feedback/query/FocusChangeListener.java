/*
 * Clears the list's selected row when the list loses focus. It looks up setSelectionInt among
 * ListView's declared methods through reflection and calls it.
 */
package com.lenovo.feedback.feedback.query;

import android.view.View;

import java.lang.reflect.Method;

class FocusChangeListener implements View.OnFocusChangeListener
{
    final MyFeedbackActivity activity;

    FocusChangeListener(MyFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // 不显示item焦点
        if (!hasFocus)
        {
            try
            {
                Class< ? > classz = Class.forName("android.widget.ListView");
                Method[] methods = classz.getDeclaredMethods();
                // Every declared method with this name is made accessible and invoked on v with
                // -1, so no row index stays selected. v must be the ListView this listener is
                // attached to.
                for (Method method : methods)
                {
                    if ("setSelectionInt".equals(method.getName()))
                    {
                        method.setAccessible(true);
                        method.invoke(v, new Object[] {-1});
                    }
                }
                v.setFocusable(true);
            }
            catch (Exception e)
            {
                // A failure in the lookup or the call is only printed, and then setFocusable is
                // skipped as well.
                e.printStackTrace();
            }
        }
    }
}
