package com.lenovo.lenovoabout;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener
{
  final LenovoAboutActivity activity;
  
  WebsiteClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.deviceInfoLoader.openUrl(activity.aboutConfig.getUrl());
  }
}
