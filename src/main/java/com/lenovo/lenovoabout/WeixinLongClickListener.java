/*
 * On a long press, copies the configured WeChat ID to the clipboard. It returns true so no click
 * is also delivered for the same press.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class WeixinLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  WeixinLongClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.clipboardHelper.copyText(activity.aboutConfig.getWechatId());
    return true;
  }
}
