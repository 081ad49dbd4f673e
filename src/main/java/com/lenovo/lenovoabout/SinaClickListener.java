/*
 * When the row is clicked, opens the Weibo address stored in the activity's AboutConfig through
 * its link opener.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class SinaClickListener implements View.OnClickListener
{
  final LenovoAboutActivity activity;
  
  SinaClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.linkOpener.openUrl(activity.aboutConfig.getWeiboUrl());
  }
}
