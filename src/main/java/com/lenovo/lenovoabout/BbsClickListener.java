/*
 * When the BBS row is clicked, opens the BBS address from the activity's AboutConfig through the
 * activity's link opener.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class BbsClickListener implements View.OnClickListener
{
  final LenovoAboutActivity activity;
  
  BbsClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.linkOpener.openUrl(activity.aboutConfig.getBbsUrl());
  }
}
