/*
 * On a long press, copies the configured e-mail address to the clipboard. Returning true consumes
 * the press, so the row's click listener does not also fire.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class EmailLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  EmailLongClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.clipboardHelper.copyText(activity.aboutConfig.getEmail());
    return true;
  }
}
