/*
 * On a long press, copies the Weibo address from the activity's AboutConfig to the clipboard.
 * Returning true tells Android the press was consumed.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class SinaLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  SinaLongClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.clipboardHelper.copyText(activity.aboutConfig.getWeiboUrl());
    return true;
  }
}
