package com.lenovo.lenovoabout;

import android.view.View;

class SinaLongClickListener implements View.OnLongClickListener
{
  final LenovoAboutActivity activity;
  
  SinaLongClickListener(LenovoAboutActivity this$0)
  {
    activity = this$0;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.dialogHelper.copyText(activity.aboutConfig.getSecondItemText());
    return true;
  }
}
