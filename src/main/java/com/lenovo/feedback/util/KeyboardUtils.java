/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.lenovo.feedback.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {


        public static void hideKeyboard(Context context, View view) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without an input manager or a view, nothing is done.
            if (imm != null && view != null) {
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                view.requestFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
}
