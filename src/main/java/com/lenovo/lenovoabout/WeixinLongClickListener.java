package com.lenovo.lenovoabout;

import android.view.View;

class WeixinLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  WeixinLongClickListener(LenovoAboutActivity this$0)
  {
    activity = this$0;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.dialogHelper.copyText(activity.aboutConfig.getFifthItemText());
    return true;
  }
}
