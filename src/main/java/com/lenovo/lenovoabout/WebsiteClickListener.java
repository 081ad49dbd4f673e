/*
 * When the website row is clicked, opens the website address stored in the activity's AboutConfig
 * through its link opener.
 */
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
    activity.linkOpener.openUrl(activity.aboutConfig.getUrl());
  }
}
