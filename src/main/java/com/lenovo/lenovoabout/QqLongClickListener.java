/*
 * On a long press, copies the configured QQ number to the clipboard and returns true so the press
 * counts as handled.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class QqLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  QqLongClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.clipboardHelper.copyText(activity.aboutConfig.getQqNumber());
    return true;
  }
}
