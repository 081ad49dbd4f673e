/*
 * When the e-mail row is clicked, starts composing a message to the address stored in the
 * activity's AboutConfig.
 */
package com.lenovo.lenovoabout;

import android.view.View;

class EmailClickListener implements View.OnClickListener
{
  final LenovoAboutActivity activity;
  
  EmailClickListener(LenovoAboutActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.linkOpener.composeEmail(activity.aboutConfig.getEmail());
  }
}
