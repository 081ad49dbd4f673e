/*
 * Mirrors focus onto selection: whenever the watched view gains or loses focus, the owning
 * ListItemView is set selected or not.
 */
package com.lenovo.lenovoabout.ui;

import android.view.View;

class FocusSelectListener implements View.OnFocusChangeListener {

    final ListItemView owner;

    FocusSelectListener(ListItemView owner) {
        this.owner = owner;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        owner.setSelected(hasFocus);
    }
}
